/*
 * Contract the main activity uses to hand its pages the title bar, their index and selection
 * events.
 */
package com.branedor.lib.ui.main;

interface MainPageInterface {

	void setTitleBar(MainTitleBar bar);

	void setPageIdx(int page);

	boolean isFocused();

	void onSelected();

	void updateRedPointVisible(boolean visible, int index);
}
