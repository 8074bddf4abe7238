package com.drarilin.androidapp.ui.views.RefreshLoadView;

/**
 * 
 * 下拉刷新/上拉加载更多控件的滑动事件接口，凡是期望与此控件配合的直接子view必须实现该接口
 * 
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return
	 * false
	 * 
	 * @return
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉，如果不需要上拉功能可以直接return
	 * false
	 * 
	 * @return
	 */
	boolean canPullUp();
}
