/*
 * Lists the tickets the current user created within a date range, shown either as a plain list or
 * as a configurable table. onCreate sets the range to today, builds the views, then fetches the
 * column configuration; only when that succeeds are the adapters and click handlers bound and the
 * first refresh started. Refreshes page through loadListData using the shared startDate and
 * endDate. Each result's total goes to refreshTotal, which picks the title-button label from
 * index. Every path that changes the range therefore sets index before calling onRefresh, so the
 * label matches the range.
 */
package com.drarilin.androidapp.ui.main.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListTableActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.ZxrTable.TicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableConfigSettingActivity;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.TableColumnModelType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.model.UserTableColumnStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketRecordActivity extends XListTableActivity<Paginator<Ticket>, Ticket> {

	private List<Ticket> tickets = null;
	private PopMenu popMenu = null;
	private ChoiceTimeForButtonLayout dateSelect= null;
	/**
	 * Both bounds go unchanged to the time-range query; the "all" menu choice sets both to null.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Title-bar button that shows the current range mode with its total and opens the range menu.
	 */
	private Button switchBtn = null;
	private ListAdapter listAdapter;
	private ZxrListTable<Ticket> listTable;
	private TicketTableAdapter tableAdapter;

	private UserProfile userProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Today for both bounds matches index's initial REFRESH_TODAY.
		startDate = new Date();
		endDate = new Date();
		setContentView(R.layout.ticket_record_layout);
		initView();
		// Called after initView because its callback binds listTable, listAdapter and
		// tableAdapter.
		getConfigAndRefreshData(getModelName());
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		dateSelect = (ChoiceTimeForButtonLayout)findViewById(R.id.ticket_record_choice_time);
		dateSelect.setStartTime(new Date());
		dateSelect.setEndDate(new Date());

		dateSelect.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				startDate = from;
				endDate = to;
				// A custom period from the date selector switches the label to the record_auto
				// form.
				index = REFRESH_AUTO;
				onRefresh();
			}
		});

		listTable = (ZxrListTable<Ticket>) findViewById(R.id.ticket_record_listTable);
		tableAdapter = new TicketTableAdapter(this, listTable.getTable().getHeadView());
		listAdapter = new ListAdapter(this);
		switchBtn = new Button(this);
		// The label shows a count of 0 until the first page reports a total.
		switchBtn.setText(getString(R.string.record_today, 0));
		switchBtn.setBackgroundResource(R.color.transparent);
		switchBtn.setTextColor(Color.WHITE);
		titleBar.getRight().addUnknownAction(switchBtn);
		switchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new menu is built on each click; popMenu keeps only the latest, which is the
				// one dismissPopMenu closes.
				popMenu = new PopMenu(TicketRecordActivity.this);
				String[] menu = getResources().getStringArray(R.array.record_list);
				popMenu.addItems(menu); 
				popMenu.setOnItemClickListener(popMenuItemClickListener);	
				popMenu.showAsDropDown(v);
			}
		});

		// needSwitch also caches userProfile, which onTableSwitch later updates.
		if (needSwitch()) {
			listTable.switchShow();
		}
	}

	@Override
	protected void getConfigAndRefreshData(final String modelName) {
		TableCenter.getConfigByModelName(getRpcTaskManager(), modelName,
			new UICallBack<List<UserTableColumnStyle>>() {
				@Override
				public void onTaskSucceed(List<UserTableColumnStyle> result) {
					// With no column configuration the screen cannot be drawn, so it shows an
					// error toast and closes.
					if (result == null || result.size() == 0) {
						App.showToast("数据出错");
						finish();
					} else {
						bindAdapter(listTable, listAdapter,
							tableAdapter, tickets, result);
						listTable.setOnTableSettingClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The settings screen receives the same model name, so it edits
								// this screen's column configuration.
								startActivityForResult(
									new Intent(TicketRecordActivity.this, ZxrTableConfigSettingActivity.class)
										.putExtra("modelName", modelName), ZxrTableConfigSettingActivity.DEFAULT_REQ_CODE);
							}
						});

						listTable.setOnItemClickListener(new ZxrListTable.ItemClickListener() {
							@Override
							public void itemClick(int position) {
								Ticket ticket = listAdapter.getItem(position);
								if (ticket != null) {
									// The whole loaded list is passed so the detail screen can
									// page across it.
									jumpToFlipBillDetail(listAdapter.getDatas(), ticket, position);
								}
							}
						});
						// The first data load waits until the adapters are bound.
						onRefresh();
					}
				}
			});
	}

	private void dismissPopMenu() {
		if (popMenu != null) {
			popMenu.dismiss();
		}
	}

	private AdapterView.OnItemClickListener popMenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions follow the order of the record_list string array; each case sets index and
			// the range, updates the selector, closes the menu and refreshes.
			switch (position) {
			case 0:// 今天
				index = REFRESH_TODAY;
				startDate = new Date();
				endDate = new Date();
				dateSelect.setVisibility(View.VISIBLE);
				dateSelect.setStartTime(startDate);
				dateSelect.setEndDate(endDate);
				dismissPopMenu();
				onRefresh();
				break;
			case 1:// 昨天
				index = REFRESH_YESTERDAY;
				// Both bounds are yesterday, giving a one-day range.
				startDate = DateTimeHelper.getYesterdayDate(System
						.currentTimeMillis());
				endDate = DateTimeHelper.getYesterdayDate(System
						.currentTimeMillis());
				dateSelect.setStartTime(startDate);
				dateSelect.setEndDate(endDate);
				dateSelect.setVisibility(View.VISIBLE);
				dismissPopMenu();
				onRefresh();
				break;
			case 2:// 全部

				index = REFRESH_ALL;
				// Null bounds are sent to the query as they are and also cleared from the
				// selector.
				startDate = null;
				endDate = null;
				dateSelect.setVisibility(View.VISIBLE);
				dateSelect.setStartTime(startDate);
				dateSelect.setEndDate(endDate);
				dismissPopMenu();
				onRefresh();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void loadListData(long page, long size, UICallBack<Paginator<Ticket>> callBack) {
			ZxrApiUtil.queryMyCreateTicketListByTimeRange(getRpcTaskManager(), startDate, endDate, page, size, callBack);
	}

	@Override
	protected void onTaskSucceed(Paginator<Ticket> data) {
		if (data != null) {
			// A null page leaves the button label unchanged.
			refreshTotal(data.getTotalCount());
		}
	}

	@Override
	protected void onTaskFailure(String failReason) {

	}

	@Override
	protected void onTableSwitch() {

		// Saves the list/table choice both on the server, without a progress indicator or
		// callback, and in local preferences, so needSwitch restores it next time.
		if (userProfile != null) {
			if (listTable.isTableShow()) {
				userProfile.setTicket(true);
			} else {
				userProfile.setTicket(false);
			}
			RpcTaskManager manager = getRpcTaskManager().enableProgress(false);
			ZxrApiUtil.saveOrUpdateUserProfile(manager, userProfile, null);
			App.preferences.setUserProfile(userProfile);
		}
	}

	@Override
	public List<Ticket> getList(Paginator<Ticket> data) {
		// Returns null for a null page so the base class gets no records instead of an exception.
		return data == null ? null : data.getRecords();
	}

	@Override
	protected String getModelName() {
		return TableColumnModelType.Ticket.toString();
	}

	@Override
	protected boolean needSwitch() {
		userProfile = App.preferences.getUserProfile();
		if (userProfile != null) {
			Boolean temp = userProfile.getTicket();
			// The null check comes before unboxing; otherwise a missing ticket flag would throw a
			// NullPointerException, so a missing flag means list view.
			return temp != null && userProfile != null && userProfile.getTicket();
		}
		return false;
	}

	/**
	 * For example, index REFRESH_YESTERDAY with total 12 formats record_yesterday with 12; any
	 * other index leaves the text as it is.
	 */
	public void refreshTotal(long total) {

		switch (index) {
			case REFRESH_TODAY :
				switchBtn.setText(getString(R.string.record_today, total));
				break;
			case REFRESH_YESTERDAY:
				switchBtn.setText(getString(R.string.record_yesterday, total));
				break;
			case REFRESH_ALL:
				switchBtn.setText(getString(R.string.record_all, total));
				break;
			case REFRESH_AUTO:
				switchBtn.setText(getString(R.string.record_auto, total));
				break;
		}
	}

	private static final int REFRESH_TODAY    = 0;
	private static final int REFRESH_YESTERDAY = 1;
	private static final int REFRESH_ALL        = 2;
	private static final int REFRESH_AUTO     = 3;
	/**
	 * Starts at REFRESH_TODAY to match the initial range.
	 */
	private int index = 0;

	/**
	 * Rows are drawn by TicketInflater with a listener that turns selection off for every ticket.
	 */
	private class ListAdapter extends CommAdapter<Ticket> {

		public ListAdapter(Context context) {
			super(context);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			final Ticket ticket = getItem(position);
			return TicketInflater.inflate(TicketRecordActivity.this, convertView, ticket,
				new ZxrTable.SelectableListener() {

					@Override
					public boolean selectable() {
						return false;
					}

					@Override
					public boolean canSelect(Object o) {
						return false;
					}
				});
		}
	}

	/**
	 * Collects the IDs of all loaded tickets in list order, together with the clicked position and
	 * ID, and opens the detail screen with request code 1.
	 */
	private void jumpToFlipBillDetail(List<Ticket> tickets, Ticket ticket, int position) {

		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < tickets.size(); i++) {
			ids.add(tickets.get(i).getId());
		}

		Intent it = new Intent(this, BillDetailFlipActivity.class);
		it.putExtra("click_position", position);
		it.putExtra("click_item_id", ticket.getId());
		// Cast to Serializable so the putExtra overload that takes a Serializable is chosen.
		it.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(it , 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list only when the detail screen opened with request code 1 returns
		// RESULT_OK.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}
}
