/*
 * Shows the tickets on one truck loading, page by page, with a keyword filter. onCreate reads the
 * loading id and route extras and closes with a toast if either is invalid. Otherwise initView
 * sets the title from the route's city names, wires the list, keyword box, clear icon and search
 * button, and loads page 1. Every load goes through loadData, which builds a condition from the
 * current keyword and loading id and requests page pageNo of 30 tickets. Results are merged into
 * the tickets list that the adapter also holds. pageNo is shared state: onRefresh and keyword
 * edits reset it to 1, and onLoadMore advances it.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TruckLoadingTicketCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在途management信息
 */
public class InventoryStoreInfoActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * Page to request next; it starts at 1 and is set back to 1 before every fresh query.
	 */
	private int pageNo = 1;
	private XListView listView;
	private DataAdapter adapter;
	/**
	 * The same list instance the adapter holds as datas, so filling it here changes what the
	 * adapter shows.
	 */
	private List<Ticket> tickets;
	private long truckLoadingId;

	private Route route;

	private EditText etKeyword;

	private ImageView imClean;

	private TextView tvSearch;

	/** 跳转到详情时使用 **/
	private List<Long> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_store_info_activity);
		// 0 is the default when the extra is absent, and it is treated as invalid.
		truckLoadingId = getIntent().getLongExtra("truckLoadingId", 0);
		if (truckLoadingId == 0) {
			App.showToast("参数错误");
			finish();
		} else {
			route = (Route) getIntent().getSerializableExtra("route");
			// The title needs both city codes, so a route with either code missing is rejected
			// like a missing id.
			if (route == null || route.getFromCode() == null
					|| route.getToCode() == null) {
				App.showToast("参数错误");
				finish();
			} else {
				initView();
			}
		}

	}

	private void initView() {
		setTitle(CityDbManager.getInstance().getCityName(route.getFromCode())
				+ "->"
				+ CityDbManager.getInstance().getCityName(route.getToCode()));
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		tickets = new ArrayList<Ticket>();
		adapter = new DataAdapter(this, tickets);
		listView.setAdapter(adapter);

		etKeyword = (EditText) findViewById(R.id.inputKeyword);
		etKeyword.addTextChangedListener(new TextWatcher() { 

			@Override 
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// imClean is assigned further down in initView; this callback runs only on later
				// edits, after it is set.
				if (!TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
					imClean.setVisibility(View.VISIBLE);
				} else {
					imClean.setVisibility(View.GONE);
				}

				// Progress is switched off just around this call, because loadData reads
				// isShowProgress when it builds the request; typing therefore reloads quietly, and
				// later loads show progress again.
				setIsShowProgress(false);
				// The query starts again from page 1, as onRefresh does.
				pageNo = 1;
				loadData();
				setIsShowProgress(true);
			}
		});

		imClean = (ImageView) findViewById(R.id.imClean);
		imClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher above, which hides this icon and reloads
				// page 1 with an empty keyword.
				etKeyword.setText("");
			}
		});

		tvSearch = (TextView) findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is closed in onTaskStopped of the request that onRefresh starts.
				UIUtil.showProgressDlg(InventoryStoreInfoActivity.this, null, "数据加载中", true);
				onRefresh();
			}
		});

		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadData();

		if (listView != null) {
			// Shows the time of this refresh on the list, formatted by DateTimeHelper.
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		// Moves one page forward; e.g. after pages 1 and 2 are shown, a load-more asks for page 3.
		pageNo++;
		loadData();
	}

	private void loadData() {
		TruckLoadingTicketCondition condition = new TruckLoadingTicketCondition();
		// The keyword is sent as typed, untrimmed; the trim in the text watcher only decides
		// whether the clear icon shows.
		condition.setKeyword(etKeyword.getText().toString());
		condition.setTruckLoadingId(truckLoadingId);
		ZxrApiUtil.queryTicketListByCondition(
				getRpcTaskManager().enableProgress(isShowProgress()),
				condition, pageNo, 30L, new UICallBack<Paginator<Ticket>>() {

					@Override
					public void onTaskSucceed(Paginator<Ticket> result) {
						UIUtil.addItem(listView, adapter, pageNo, tickets,
								result.getRecords());
					}

					@Override
					public void onTaskStopped() {
						// Closes the progress dialog the search button opens, then lets the base
						// callback finish its own stop handling.
						UIUtil.closeProgressDlg();
						super.onTaskStopped();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one jumpToBillDetail uses; an OK result reloads the list from page
		// 1.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}

	/**
	 * 跳转到单据详情页面
	 * 
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		List<Long> ids = new ArrayList<Long>();
		ids.add(ticket.getId());
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id",
				ticket.getId());
		intent.putExtra("whole_ticket_ids",
				(Serializable) ids);
		// Only this ticket's id is passed, so the detail screen opens at position 0 of a one-item
		// list.
		startActivityForResult(intent, 1);
	}

	private class DataAdapter extends BaseAdapter {

		private Context context;
		private List<Ticket> datas;

		public DataAdapter(Context context, List<Ticket> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 10;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Ticket ticket = datas.get(position);
			CommTicketItem item = new CommTicketItem(context);
			View view = item.getView(convertView, ticket);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开单据详情
					if (datas != null && !datas.isEmpty()) {
						// The ids of all loaded tickets are rebuilt on each tap, so the row
						// position indexes the same order as the list.
						ids = UIUtil.tickets2Ids(datas);
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(
								InventoryStoreInfoActivity.this, ids, position);
					}
				}
			});
			return view;
		}

		private final class ViewHolder {

			public TextView tvCargoInfo;
			public TextView tvInfo;
		}
	}

}
