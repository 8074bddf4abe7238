/*
 * Base for bill child fragments: each subclass must supply loadData, while refreshUI is an
 * optional hook that does nothing by default.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.drarilin.androidapp.ui.base.BaseFragment;

public abstract class AbsChildBillFragment extends BaseFragment {
    /**
     * 加载数据
     */
    public abstract void loadData();

    public void refreshUI(){}

}
