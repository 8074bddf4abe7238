/*
 * Switchable widget that shows the same rows either as an XListView list or as a ZxrTable table,
 * with one visible at a time. bindAdapter gives both adapters the same data list. The
 * pull-refresh, load-more, refresh-time and stop calls are forwarded to both views, so they stay
 * in step whichever view is shown. showWhat tracks the visible view and is flipped by switchShow,
 * which is wired to the switch icon.
 */
package com.branedor.lib.ui.view.zxrtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branedor.lib.R;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.List;

public class ZxrListTable<T> extends LinearLayout {
	XListView mListView;
	ZxrTable mTable;
	ImageView iv_switch;
	public static final int SHOW_LISTVIEW = 0;
	public static final int SHOW_TABLE = 1;
	/**
	 * Holds SHOW_LISTVIEW or SHOW_TABLE. It is changed only by switchShow and read by isTableShow.
	 */
	public int showWhat = SHOW_LISTVIEW;
	ImageView iv_setting;
	CommAdapter<T> mListAdapter;
	ZxrTableAdapter<T> mTableAdapter;
	OnSwitchListener onSwitchListener;

	public ZxrListTable(Context context) {
		this(context, null);
	}

	public ZxrListTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zxr_listtable, this, true);
		mListView = (XListView) findViewById(R.id.listview);
		mTable = (ZxrTable) findViewById(R.id.table);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		// Field initializers have already run here, so this always takes the list branch and the
		// table starts hidden.
		if (showWhat == SHOW_LISTVIEW) {
			mListView.setVisibility(View.VISIBLE);
			mTable.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mTable.setVisibility(View.VISIBLE);
		}
		iv_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchShow();
			}
		});
	}

	/**
	 * 给列表和表格绑定同一个数据源
	 * 
	 * @param listAdapter
	 * @param tableAdapter
	 * @param datas
	 */
	public void bindAdapter(CommAdapter<T> listAdapter, ZxrTableAdapter<T> tableAdapter, List<T> datas,
			List<UserTableColumnStyle> tableconfig) {
		// Must be called before notifyAdapterDataSetChanged or setOnItemClickListener, because
		// both dereference the stored adapters.
		mListAdapter = listAdapter;
		mTableAdapter = tableAdapter;
		mListView.setAdapter(listAdapter);
		mTable.setAdapter(tableAdapter);
		// The same list instance goes to both adapters, so changes made through it appear in both
		// views after a notify.
		listAdapter.setDatas(datas);
		tableAdapter.setDataList(datas, tableconfig);
	}

	public ZxrTable getTable() {
		return mTable;
	}

	public XListView getListView() {
		return mListView;
	}

	/**
	 * 设置是否允许下拉刷新
	 * 
	 * @param flag
	 */
	public void setPullRefreshEnable(boolean flag) {
		mListView.setPullRefreshEnable(flag);
		mTable.setPullRefreshEnable(flag);
	}

	/**
	 * 设置是否允许上拉载入
	 * 
	 * @param flag
	 */
	public void setPullLoadEnable(boolean flag) {
		mListView.setPullLoadEnable(flag);
		mTable.setPullLoadEnable(flag);
	}

	/**
	 * 设置下拉刷新和上拉载入更多监听
	 * 
	 * @param listener
	 */
	public void setXListViewListener(XListView.IXListViewListener listener) {
		mListView.setXListViewListener(listener);
		mTable.setXListViewListener(listener);
	}

	/**
	 * 切换显示监听
	 * 
	 * @param onSwitchListener
	 */
	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	/**
	 * 设置刷新时间显示，请在调用{@link #notifyAdapterDataSetChanged}方法前调用
	 * 
	 * @param timeFormat
	 */
	public void setRefreshTime(String timeFormat) {
		mListView.setRefreshTime(timeFormat);
		mTable.setRefreshTime(timeFormat);
	}

	/**
	 * 通知数据变更列表和表格一起变更
	 */
	public void notifyAdapterDataSetChanged() {
		// -1 is the marker for a full table refresh. It also means no row can be targeted whose id
		// is -1.
		notifyAdapterDataSetChanged(-1);
	}

	/**
	 * 通知数据变更，指定id的数据刷新，其它view仍保持原有状态，用于减少不必要的计算
	 * 
	 * @param pid
	 */
	public void notifyAdapterDataSetChanged(long pid) {
		// 需要同时通知两个Adapter变更
		mListAdapter.notifyDataSetChanged();
		// The list adapter is always fully notified. Only the table side can be limited to one
		// row.
		if (pid == -1) {
			// 不带参数的刷新，默认整体刷新
			mTableAdapter.notifyDataSetChanged();
		} else {
			// 带指定id的刷新，刷新指定行
			XListView listView = mTable.getXListView();
			if (listView != null) {
				// Only rows currently on screen are searched. A matching row that is scrolled off
				// is not redrawn here and is rebuilt by the adapter when it comes back into view.
				int start = listView.getFirstVisiblePosition();
				int end = listView.getLastVisiblePosition();
				for (int i = start; i <= end; i++) {
					// The cast assumes the table rows are Ticket objects. Items of another type
					// throw ClassCastException.
					Ticket temp = (Ticket) listView.getItemAtPosition(i);
					if (temp != null && pid == temp.getId()) {
						// Child views are indexed from the first visible position. For example,
						// with start at 5 and a match at position 7, the child at index 2 is
						// rebound.
						View view = listView.getChildAt(i - start);
						// The existing row view is passed as convertView so the table adapter
						// redraws it in place. The adapter position is taken as one less than the
						// list position, the same offset used for list clicks below.
						mTableAdapter.getView(i - 1, view, listView);
						// 有可能有多项相同ID，目前不需要扩展,直接break
						break;
					}
				}
			}
		}
	}

	/**
	 * 停止上拉载入
	 */
	public void stopLoadMore() {
		mListView.stopLoadMore();
		mTable.stopLoadMore();
	}

	/**
	 * 停止下拉刷新
	 */
	public void stopRefresh() {
		mListView.stopRefresh();
		mTable.stopRefresh();
	}

	/**
	 * 设置表格的设置页监听事件
	 * 
	 * @param onTableSettingClickListener
	 */
	public void setOnTableSettingClickListener(OnClickListener onTableSettingClickListener) {
		this.iv_setting.setOnClickListener(onTableSettingClickListener);
	}

	/**
	 * 设置点开全屏明细的监听
	 * 
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(final ItemClickListener itemClickListener) {
		mTableAdapter.setFirstColumnClickListener(new ZxrTableAdapter.OnFirstColumnClickListener() {
			@Override
			public void onItemClick(int position) {
				// The table reports positions that are passed on unchanged, while list positions
				// are shifted down by one. Both paths therefore hand the same index to itemClick.
				itemClickListener.itemClick(position);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemClickListener.itemClick(position - 1);
			}
		});
	}

	public void setOnTableTitleClickListener(OnTableTitleClickListener onTableTitleClickListener) {
		// 暂未实现
	}

	/**
	 * 切换显示明细列表或表格
	 */
	public void switchShow() {
		// Besides swapping visibility, each branch swaps the switch icon and shows the settings
		// icon only in table mode.
		switch (showWhat) {
		case SHOW_LISTVIEW:
			mListView.setVisibility(View.GONE);
			mTable.setVisibility(View.VISIBLE);
			iv_switch.setBackgroundResource(R.drawable.tablelist_icon_list);
			iv_setting.setVisibility(View.VISIBLE);
			showWhat = SHOW_TABLE;
			break;
		case SHOW_TABLE:
			mTable.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			iv_switch.setBackgroundResource(R.drawable.tablelist_icon_table);
			iv_setting.setVisibility(View.GONE);
			showWhat = SHOW_LISTVIEW;
			break;
		default:
			break;
		}
		// The listener is notified after the views and showWhat are updated, so isTableShow
		// already reflects the new state inside onSwitch.
		if (onSwitchListener != null) {
			onSwitchListener.onSwitch();
		}

	}

	/**
	 * 是否是显示表格
	 * 
	 * @return
	 */
	public boolean isTableShow() {
		return showWhat == SHOW_TABLE;
	}

	/**
	 * 切换显示的监听
	 * 
	 */
	public interface OnSwitchListener {
		public void onSwitch();
	}

	/**
	 * 表格显示时，表头单击监听事件 监听事件未实现，暂时没有使用
	 * 
	 */
	public interface OnTableTitleClickListener {
		public void titleClick(UserTableColumnStyle column);
	}

	/**
	 * 设置列表或表格item点击查看明细的监听事件
	 * 
	 * 
	 */
	public interface ItemClickListener {
		public void itemClick(int postion);
	}
}
