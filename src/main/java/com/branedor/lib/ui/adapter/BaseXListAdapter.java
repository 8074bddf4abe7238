/*
 * curPage is set before each loadData call, and putPage reads it when results arrive, so delivered
 * data is treated as belonging to the most recent request. loadedPage advances only when a page is
 * delivered, so a load-more that never delivers asks for the same page next time. Whether data is
 * empty also switches the list background when one is configured.
 */
package com.branedor.lib.ui.adapter;

import android.content.Context;

import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Paginator;

import java.util.List;

/**
 * 分页列表适配器，绑定到XListView后由下拉刷新和加载更多驱动：
 * 刷新时请求第1页，加载更多时请求已收到的最后一页的下一页（页码从1开始），
 * 子类在loadData中发起请求，结果通过addData交回。第1页的数据替换原有数据，其余页追加；
 * 已有条数达到总数（或一页不满pageSize）时关闭加载更多。
 */
public abstract class BaseXListAdapter<T> extends BaseListAdapter<T> implements XListView.IXListViewListener {
	public static final int DEFAULT_PAGE_SIZE = 20;

	private XListView listView;
	private int pageSize = DEFAULT_PAGE_SIZE;
	/** 正在请求（或最近请求）的页 */
	private int curPage;
	/** 数据已到达的最后一页 */
	private int loadedPage;
	private Long total;
	private int emptyBgResId;

	public BaseXListAdapter(Context context) {
		super(context);
	}

	/**
	 * 请求第pageNumber页（每页pageSize条），结果用addData交回，请求结束时调用stopRefreshing。
	 */
	public abstract void loadData(int pageNumber, int pageSize);

	public void bindToXListView(XListView listView) {
		this.listView = listView;
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(this);
	}

	/** 从第1页重新加载，列表头部显示刷新中 */
	public void refresh() {
		if (listView != null) {
			listView.showRefreshing();
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		loadData(curPage, pageSize);
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 and 2 arrive loadedPage is 2, so this requests page 3; if page 3
		// never arrives, the next attempt asks for page 3 again.
		curPage = loadedPage + 1;
		loadData(curPage, pageSize);
	}

	/** 交回当前请求页的数据和总条数 */
	public void addData(List<T> list, long totalCount) {
		total = totalCount;
		putPage(list);
		// Example with total 45 and pageSize 20: after pages 1 and 2 getCount is 40 < 45, so
		// load-more stays on; page 3 brings the count to 45 and turns it off. An empty or null
		// page also turns it off.
		setPullLoadEnable(list != null && !list.isEmpty() && getCount() < totalCount);
	}

	/** 交回当前请求页的分页结果（记录和总条数） */
	public void addData(Paginator<T> page) {
		if (page == null) {
			addData(null, 0);
		} else {
			// A missing total counts as 0, which turns load-more off.
			addData(page.getRecords(), page.getTotalCount() != null ? page.getTotalCount() : 0);
		}
	}

	/** 交回当前请求页的数据（总条数未知，一页不满时认为已全部加载） */
	@Override
	public void addData(List<T> list) {
		putPage(list);
		setPullLoadEnable(list != null && list.size() >= pageSize);
	}

	private void putPage(List<T> list) {
		// A curPage of 0, meaning data was delivered before any refresh or load-more, also
		// replaces the data as a first page.
		if (curPage <= 1) {
			data.clear();
		}
		if (list != null) {
			data.addAll(list);
		}
		// Clamped to at least 1 so the next load-more asks for page 2 or later.
		loadedPage = Math.max(curPage, 1);
		notifyDataSetChanged();
		// With no empty background set, the list background is left alone.
		if (listView != null && emptyBgResId != 0) {
			if (data.isEmpty()) {
				listView.setBackgroundResource(emptyBgResId);
			} else {
				listView.setBackgroundDrawable(null);
			}
		}
	}

	private void setPullLoadEnable(boolean enable) {
		if (listView != null) {
			listView.setPullLoadEnable(enable);
		}
	}

	/** 结束刷新和加载更多的显示 */
	public void stopRefreshing() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	public int getCurPage() {
		return curPage;
	}

	/** 最近一次交回的总条数，未交回过时为null */
	public Long getTotal() {
		return total;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 没有数据时列表显示的背景图 */
	public void setEmptyBgResId(int emptyBgResId) {
		this.emptyBgResId = emptyBgResId;
	}
}
