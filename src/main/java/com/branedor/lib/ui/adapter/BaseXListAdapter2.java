/*
 * The loading flag ignores further refresh and load-more requests until stopRefreshing is called,
 * and refreshing records which kind the pending request is, so addData knows whether to replace or
 * append. stopRefreshing must therefore follow every request, successful or not, or later pulls
 * are ignored.
 */
package com.branedor.lib.ui.adapter;

import android.content.Context;

import com.branedor.lib.ui.view.xlist.XListView;

import java.util.List;

/**
 * 按起始id分页的列表适配器，绑定到XListView后由下拉刷新和加载更多驱动：
 * 刷新时从startId 0开始，加载更多时从已有最后一项的id（getItemId(T)）开始，
 * 子类在loadDataByStartId中发起请求，结果通过addData交回。刷新的数据替换原有数据，加载更多的追加；
 * 一次返回不满pageSize条时关闭加载更多。
 */
public abstract class BaseXListAdapter2<T> extends BaseListAdapter<T> implements XListView.IXListViewListener {
	public static final int DEFAULT_PAGE_SIZE = 20;

	private XListView listView;
	/**
	 * Final, so every request asks for 20 items.
	 */
	private final int pageSize = DEFAULT_PAGE_SIZE;
	/** 当前请求是否为刷新 */
	private boolean refreshing;
	/** 是否有请求尚未结束 */
	private boolean loading;

	public BaseXListAdapter2(Context context) {
		super(context);
	}

	/** 请求startId之后的size条，结果用addData交回，请求结束时调用stopRefreshing */
	public abstract void loadDataByStartId(long startId, int size);

	/** 数据项的id，作为下一次加载的startId */
	public abstract long getItemId(T item);

	public void bindToXListView(XListView listView) {
		this.listView = listView;
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(this);
	}

	/** 从头重新加载，列表头部显示刷新中 */
	public void refresh() {
		if (listView != null) {
			listView.showRefreshing();
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		if (loading) {
			return;
		}
		loading = true;
		refreshing = true;
		loadDataByStartId(0, pageSize);
	}

	@Override
	public void onLoadMore() {
		if (loading) {
			return;
		}
		loading = true;
		refreshing = false;
		// Example: when the last item's id is 57, this calls loadDataByStartId(57, 20); with no
		// items it starts from 0 like a refresh.
		loadDataByStartId(data.isEmpty() ? 0 : getItemId(data.get(data.size() - 1)), pageSize);
	}

	/** 交回本次请求的数据 */
	@Override
	public void addData(List<T> list) {
		if (refreshing) {
			data.clear();
		}
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
		if (listView != null) {
			// A full page of 20 keeps load-more on; fewer items, or null, turn it off.
			listView.setPullLoadEnable(list != null && list.size() >= pageSize);
		}
	}

	/** 结束刷新和加载更多的显示 */
	public void stopRefreshing() {
		loading = false;
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}
