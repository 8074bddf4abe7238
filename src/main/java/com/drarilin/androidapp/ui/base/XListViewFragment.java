/*
 * Drives a pull-to-refresh, paged list: a subclass calls initXlistViewParams once with its list
 * view and adapter, then the list view's pull gestures call onRefresh or onLoadMore, which set the
 * mode and page and pass them to the subclass's loadListData together with the shared uiCallBack.
 * That callback stops the pull indicator for the current mode, replaces the adapter data on
 * refresh or appends it on load-more, then forwards the outcome to the subclass's own success or
 * failure hook. isLoad is true from a request's start until its callback finishes.
 */
package com.drarilin.androidapp.ui.base;

import com.drarilin.androidapp.ui.main.business.ILoad;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class XListViewFragment<T, L> extends BaseFragment implements XListView.IXListViewListener, ILoad {

	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOAD = 2;
	/**
	 * Records which gesture started the pending request; the callback reads it to pick the stop
	 * animation and to choose between replacing and appending rows.
	 */
	private int state = STATE_REFRESH;

	private long preTime = 0;
	private SimpleDateFormat format = null;
	private CommAdapter<L> mCommAdapter = null;
	private XListView xListView = null;
	private int page = 1;
	private Boolean isLoad = false;
	protected long PAGE_SIZE = 200;

	/**
	 * Runs first in initXlistViewParams, so a subclass override can change PAGE_SIZE before any
	 * request is made.
	 */
	protected void setPageSize() {
		PAGE_SIZE = 200;
	}

	public void initXlistViewParams(XListView xListView, CommAdapter<L> commAdapter) {
		setPageSize();
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setAdapter(commAdapter);
		UIUtil.setListEmptyView(xListView);
		// 上次更新时间
		preTime = System.currentTimeMillis();
		format = new SimpleDateFormat("HH:mm:ss");
		this.mCommAdapter = commAdapter;
		this.xListView = xListView;
	}

	@Override
	public void onRefresh() {
		isLoad = true;
		this.state = STATE_REFRESH;
		long nowTime = System.currentTimeMillis();
		// The label shows the time of the previous refresh, or of initialisation, and preTime then
		// moves to now, so each pull displays when the last one happened.
		xListView.setRefreshTime(format.format(new Date(preTime)));
		preTime = nowTime;
		page = 1;
		loadListData(page, PAGE_SIZE, uiCallBack);
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		this.state = STATE_LOAD;
		// The page advances before the request and is rolled back on failure, so a failed
		// load-more is asked for again on the next try.
		page++;
		loadListData(page, PAGE_SIZE, uiCallBack);
	}

	public abstract List<L> getList(T t);

	protected abstract void loadListData(long page, long pageSize, UICallBack<T> callBack);

	protected abstract void onTaskFailure(String failReason);

	protected abstract void onTaskSucceed(T t);

	protected void listStopAction() {

		if (this.state == STATE_LOAD) {
			xListView.stopLoadMore();
		} else if (this.state == STATE_REFRESH) {
			xListView.stopRefresh();
		}
	}

	// 绑定listView加载数据的结果回调
	UICallBack<T> uiCallBack = new UICallBack<T>() {

		@Override
		public void onTaskSucceed(T t) {
			// 空的listView初始化
			UIUtil.setListEmptyView(xListView);
			// 停止列表的数据读取状态
			listStopAction();
			List<L> list = getList(t);
			if (list != null) {
				// Refresh replaces the rows and load-more appends them; a null list leaves the
				// adapter untouched, but the subclass hook below still runs.
				if (state == STATE_REFRESH) {
					mCommAdapter.setDatas(list);
				} else {
					mCommAdapter.addDatas(list);
				}
				mCommAdapter.notifyDataSetChanged();
				UIUtil.isLoadFinishToast(list.size(), (int) PAGE_SIZE, xListView);
			}
			// 数据操作成功操作
			XListViewFragment.this.onTaskSucceed(t);
			XListViewFragment.this.isLoad = false;
		}

		@Override
		public void onTaskStopped() {
			super.onTaskStopped();
			listStopAction();
			XListViewFragment.this.isLoad = false;
		}

		@Override
		public void onTaskFailure(String failReason) {
			super.onTaskFailure(failReason);
			// For example, a failed load-more for page 3 leaves page at 2, so the next pull asks
			// for 3 again; page 1 is never lowered.
			if (state == STATE_LOAD && XListViewFragment.this.page > 1) {
				XListViewFragment.this.page--;
			}
			// 数据操作失败操作
			XListViewFragment.this.onTaskFailure(failReason);
			listStopAction();
			XListViewFragment.this.isLoad = false;
		}
	};

	// 在加载和刷新数据的时候不允许做刷新的动作
	@Override
	public boolean isLoad() {
		synchronized (this.isLoad) {
			return isLoad;
		}
	}
}
