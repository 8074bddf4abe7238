/*
 * Contract between the main-page host and each page fragment: title bar and page index injection,
 * focus query, selection callback and red-dot visibility.
 */
package com.drarilin.androidapp.ui.base;

interface MainPageInterface {
    void setTitleBar(MainTitleBar titleBar);
    
    /**
     * Fragment加到Activity中时会传入相应参数，用以记录当前的fragment是第几个page
     * 
     * @param idx
     */
    void setPageIdx(int idx);
    
    /**
     * 是否被选中
     * @return
     */
    boolean isFocused();
    
    /**
     * 切换当前fragment时作处理用
     */
    void onSelected();
    
    void updateRedPointVisible(boolean visible, int pageIndex);
}
