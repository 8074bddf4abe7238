/*
 * Abstract base screen for finance ticket modules: it lists tickets in a view that can switch
 * between list and table, lets the user select tickets, and sends the selected ids to a batch
 * receive or batch pay screen. Startup builds the views, then fetches the column config for the
 * model name; only when that config arrives are the adapters bound, click handlers set and the
 * first refresh run. Pages are loaded through FinanceCenter using the subclass's load method and
 * search object. Selection lives in selTicket, keyed by ticket id, and is shared by the list rows,
 * the table adapter, select-all and the reset done on each full refresh. Subclasses supply the
 * module, service method names, search criteria, selectability rules, condition popup and
 * bottom-bar refresh.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListTableActivity;
import com.drarilin.androidapp.ui.main.bill.IncomeStatisticsActivity_;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectTicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.ZxrTable.TicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableConfigSettingActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayoutV2;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableHSV;
import com.branedor.xline.enums.TableColumnModelType;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.model.UserTableColumnStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseFinanceModuleActivity extends
		XListTableActivity<PaginatorWithSum<Ticket, TicketChargeTotal>, Ticket>
		implements TableCenter.TableConfigListener, ZxrTable.SelectableListener<Ticket>,
		FinanceCenter.MethodListener {

	public static final String TAG = "BaseFinanceModuleActivity";
	/**
	 * Set to true only around the onRefresh(false) call in the keyword watcher; loadListData reads
	 * it to decide whether to show a progress indicator.
	 */
	private boolean searchByKeyWord = false;
	/**
	 * Only assigned through setTickets; its value is handed to bindAdapter when the column config
	 * arrives.
	 */
	private List<Ticket> tickets = null;
	/**
	 * Keyed by ticket id, so toggling the same ticket twice removes it rather than adding a
	 * duplicate. Its key set is the selected-id set read by the table adapter and by list row
	 * rendering, and reset clears it.
	 */
	public Map<Long, Ticket> selTicket = new HashMap<Long, Ticket>();
	public Button btn_selected, btn_confirm;
	/**
	 * Mirrors the select-all check icon; flipped by ll_selectAll and forced back to false by
	 * reset.
	 */
	public boolean selectAll = false;
	public LinearLayout ll_selectAll;
	public ImageView iv_selectAll;
	public ZxrConditionPopup condition_popup;
	ChoiceTimeForButtonLayout choice_time;
	ConditionLayoutV2 condition_layout;

	private ZxrListTable<Ticket> mListTable;

	private TicketTableAdapter tableAdapter;
	private CommAdapter<Ticket> listAdapter;

	private View v_stat, v_export;

	/**
	 * Label resource for the confirm button, chosen in initView from isReceiveMoney; reset writes
	 * it back onto btn_confirm.
	 */
	int confirmStrId;
	private UserProfile userProfile;
	/**
	 * Filled with the ids of the list adapter's current data on a list item click; if the data is
	 * empty, the ids from an earlier click are kept.
	 */
	private List<Long> ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_ticket);
		initView();
		// Must run after initView, because the config callback uses mListTable and the adapters
		// created there.
		getConfigAndRefreshData(getModelName());
	}

	protected void initView() {
		choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.choice_time);
		// Both ends start at the current date before initIntervalOfWeek adjusts the range. Any
		// later period choice runs a full refresh, which also clears the selection.
		choice_time.setStartTime(new Date());
		choice_time.setEndDate(new Date());
		choice_time.initIntervalOfWeek();
		choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

			@Override
			public void onPeriodSet(Date from, Date to) {
				onRefresh();
			}
		});

		condition_layout = (ConditionLayoutV2) findViewById(R.id.condition_layout);
		condition_layout.setOnFilterClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is whatever the subclass's createConditionPopup assigned; while it is
				// null, the filter click does nothing.
				if (condition_popup != null) {
					condition_popup.showAtLocation(getWindow().getDecorView(),
							Gravity.RIGHT, 0, 0);
				}

			}
		});
		mListTable = (ZxrListTable<Ticket>) findViewById(R.id.listtable_base_ticket);

		listAdapter = createListAdapter();
		// createTableAdapter reads getmListTable(), so mListTable has to be assigned above this
		// call.
		tableAdapter = createTableAdapter();
		createConditionPopup();
		// 初始化部分按钮
		{

			btn_selected = (Button) findViewById(R.id.btn_selected);
			btn_confirm = (Button) findViewById(R.id.btn_confirm);
			iv_selectAll = (ImageView) findViewById(R.id.iv_selectAll);
			ll_selectAll = (LinearLayout) findViewById(R.id.ll_selectAll);

			ll_selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag flips before selectAll runs. With an empty adapter, selectAll does
					// nothing, but the flag and icon still change.
					selectAll = !selectAll;
					selectAll(selectAll);
					if (selectAll) {
						iv_selectAll.setImageResource(R.drawable.ico_check_yes);
					} else {
						iv_selectAll.setImageResource(R.drawable.ico_check_no);
					}
				}
			});
			btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmButtonClick();
				}
			});
			// The receive or pay label is fixed once here; onCreate later goes on to reset the
			// button text to it.
			if (isReceiveMoney()) {
				confirmStrId = R.string.btn_getmoney;
			} else {
				confirmStrId = R.string.btn_paymoney;
			}
		}
		// Both title-bar actions can be hidden later through hideTitleButton.
		v_stat = getTitleBar().addRightText("统计");
		v_stat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stat();
			}
		});
		v_export = getTitleBar().addRightText("导出");
		v_export.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				export();
			}
		});

		condition_layout.getEt_keyword().addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The trimmed keyword only controls the clear icon. Every text change
						// triggers a reload, even when the result is empty.
						String keyword = condition_layout.getEt_keyword()
								.getText().toString().trim();
						if (!TextUtils.isEmpty(keyword)) {
							condition_layout.getIv_clean().setVisibility(
									View.VISIBLE);
						} else {
							condition_layout.getIv_clean().setVisibility(
									View.GONE);
						}

						searchByKeyWord = true;
						// Passing false keeps the current selection across keyword reloads, while
						// the flag around the call suppresses the progress indicator.
						onRefresh(false);
						searchByKeyWord = false;
					}
				});

		// needSwitch also caches the user profile that onTableSwitch later updates.
		if (needSwitch()) {
			mListTable.switchShow();
			mListTable.setOnSwitchListener(new ZxrListTable.OnSwitchListener() {

				@Override
				public void onSwitch() {

					boolean isTableShow = mListTable.isTableShow();
					listTableSwitch(isTableShow);
				}
			});
		}

	}

	protected void listTableSwitch(boolean isTableShow) {
	}

	protected void stat() {
		// Nothing happens when the subclass returns no search. Otherwise the search, both stat
		// method names, the subject id and the title go to the statistics screen.
		BillTicketSearch billTicketSearch = getBillTicketSearch();
		if (billTicketSearch != null) {
			IncomeStatisticsActivity_.intent(this)
					.billTicketSearch(billTicketSearch)
					.serviceMethod(getStatTicketMethod())
					.statisticsTabMethod(getStatTableMethod())
					.billSubjectId(getSubjectId()).title(getTitle().toString())
					.start();
		}

	}

	protected void export() {
		BillTicketSearch billTicketSearch = getBillTicketSearch();
		if (billTicketSearch != null) {
			ZxrApiUtil.freightManageCommonExport(this, getExportMethod(),
					billTicketSearch);
		}

	}

	/**
	 * Returns true whenever at least one ticket is selected, even if the module is neither a
	 * receive nor a pay module, in which case no screen opens. Example: selTicket {12→a, 30→b}
	 * sends ticketIdList [12, 30], in HashMap key order.
	 */
	protected boolean confirmButtonClick() {
		boolean result = false;
		if (selTicket != null && selTicket.size() != 0) {
			int module = getModule();
			if (FinanceCenter.isReceiveModule(module)) {// 判断当前的主题是否为收款主题
				Intent intent = new Intent(this, BatchReceiveActivity.class);
				List<Long> ticketIdList = new ArrayList<Long>(
						selTicket.keySet());
				intent.putExtra("ticketIdList",
						(Serializable) ticketIdList);
				intent.putExtra("module", getModule());
				// A RESULT_OK answer to REQ_BATCH makes onActivityResult run onRefresh, which
				// clears the selection.
				startActivityForResult(intent, REQ_BATCH);
			} else if (FinanceCenter.isPayModule(module)) {
				Intent intent = new Intent(this, BatchPayActivity.class);
				List<Long> ticketIdList = new ArrayList<Long>(
						selTicket.keySet());
				intent.putExtra("ticketIdList",
						(Serializable) ticketIdList);
				intent.putExtra("module", getModule());
				startActivityForResult(intent, REQ_BATCH);
			}
			result = true;
		} else {
			App.showToast("至少选择一单");
		}
		return result;
	}
	
	
	/**
	 * Opens the detail flipper with a single id at position 0. Request code 1 is not REQ_BATCH, so
	 * its result causes no refresh.
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		List<Long> ids = new ArrayList<>();
		long id = ticket.getId();
		ids.add(id);

		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids",
				(Serializable) ids);
		startActivityForResult(intent, 1);

	}

	public abstract int getModule();

	public ZxrListTable<Ticket> getmListTable() {
		return mListTable;
	}

	public TicketTableAdapter getTableAdapter() {
		return tableAdapter;
	}

	public CommAdapter<Ticket> getListAdapter() {
		return listAdapter;
	}

	public List<Ticket> getTickets() {
		return tickets;
	}

	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}

	@Override
	protected void loadListData(
			long page,
			long size,
			UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> callBack) {
		// Progress shows only for page 1 outside a keyword search. For example, a scroll load of
		// page 2 shows none, and a keyword reload of page 1 shows none either.
		RpcTaskManager manager = getRpcTaskManager().enableProgress(
				!searchByKeyWord && page == 1);
		FinanceCenter.loadData(manager, getLoadMethod(), getBillTicketSearch(), page, size,
				callBack);

	}
	
	
	/**
	 * Both result hooks are left empty; list updates come from the base class.
	 */
	@Override
	protected void onTaskSucceed(
			PaginatorWithSum<Ticket, TicketChargeTotal> data) {

	}

	@Override
	protected void onTaskFailure(String failReason) {

	}

	@Override
	protected void getConfigAndRefreshData(final String modelName) {
		TableCenter.getConfigByModelName(getRpcTaskManager(), modelName,
				new UICallBack<List<UserTableColumnStyle>>() {

					@Override
					public void onTaskSucceed(List<UserTableColumnStyle> result) {

						// A null or empty column config is treated as an error: a toast is shown
						// and the screen finishes without loading data.
						if (result != null && result.size() != 0) {
							bindAdapter(getmListTable(), getListAdapter(),
									getTableAdapter(), getTickets(), result);
							getmListTable().setOnTableSettingClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											startActivityForResult(
													new Intent(
															BaseFinanceModuleActivity.this,
															ZxrTableConfigSettingActivity.class)
															.putExtra(
																	"modelName",
																	modelName),
													ZxrTableConfigSettingActivity.DEFAULT_REQ_CODE);

										}
									});
							getmListTable().setOnItemClickListener(
									new ZxrListTable.ItemClickListener() {

										@Override
										public void itemClick(int position) {

											// Converts the whole adapter data to ids and passes
											// the clicked position, so the detail screen can flip
											// through every loaded ticket.
											Ticket item = getListAdapter()
													.getItem(position);
											if (item != null) {
												List<Ticket> list = getListAdapter()
														.getDatas();
												if (list != null
														&& !list.isEmpty()) {
													ids = UIUtil
															.tickets2Ids(list);
												}
												if (ids != null
														&& ids.size() > 0) {
													UIUtil.jump2BillDetail(
															BaseFinanceModuleActivity.this,
															ids, position);
												}
											}

										}
									});

							getmListTable().getTable().setOnItemClickListener(
									new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {

											// Row positions are offset by one from adapter
											// indexes, so position 3 maps to item 2. The
											// getCount() >= position check keeps position − 1 in
											// range: with a count of 3, position 3 is used and
											// position 4 is skipped. A row is acted on only when
											// the header scroll view reports isInvokeClick.
											if (position != 0) {
												ZxrTableHSV headHSV = (ZxrTableHSV) getmListTable()
														.getTable()
														.getHeadView()
														.findViewById(
																R.id.hsv_item);
												if (headHSV.isInvokeClick()) {
													// 点击了1～∞个单元格
													if (getListAdapter()
															.getCount() >= position) {
														Ticket ticket = getListAdapter()
																.getItem(
																		position - 1);
														if (canSelect(ticket)) {
															selectOne(getListAdapter()
																	.getItem(
																			position - 1));
														}

													}

												}
											}
										}
									});

							// The first data load waits until the adapters and listeners are
							// bound.
							onRefresh();
						} else {
							// 出错提示
							App.showToast("数据出错");
							finish();
						}

					}
				});

	}

	@Override
	public boolean needSwitch() {
		// Reads the profile from preferences and caches it for onTableSwitch. The result is true
		// only when getTicket is Boolean.TRUE; a missing profile or a null flag gives false.
		boolean result = false;
		userProfile = App.preferences.getUserProfile();
		if (userProfile != null) {
			Boolean temp = userProfile.getTicket();
			if (temp != null && userProfile != null) {
				if (temp) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public abstract boolean canSelect(Ticket ticket);

	@Override
	public String getModelName() {
		return TableColumnModelType.Ticket.toString();
	}

	@Override
	public void onTableSwitch() {
		// Does nothing unless needSwitch found a profile. The new mode is sent to the server
		// without progress or a callback, and also stored locally.
		if (userProfile != null) {
			if (mListTable.isTableShow()) {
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
	public abstract BillTicketSearch getBillTicketSearch();

	@Override
	public List<Ticket> getList(
			PaginatorWithSum<Ticket, TicketChargeTotal> data) {
		// A null page gives a null list instead of throwing.
		return data == null ? null : data.getRecordList();
	}

	protected CommAdapter<Ticket> createListAdapter() {
		// This is the default list adapter; subclasses can override it along with
		// createTableAdapter.
		return new OrderPayListAdapter(this);
	}

	protected TicketTableAdapter createTableAdapter() {
		return new TableAdapter(this, getmListTable().getTable().getHeadView(),
				this);
	}

	protected abstract void createConditionPopup();

	protected abstract void refreshBottomViewAndNotify();

	/**
	 * 选中某个item
	 * 
	 * @param item
	 */
	protected void selectOne(Ticket item) {
		// Toggles by id. If ticket 7 is already selected, it is removed; otherwise it is added.
		// The bottom bar and adapters are then notified.
		Set<Long> selId = selTicket.keySet();
		Long itemId = item.getId();
		if (selId.contains(itemId)) {
			selTicket.remove(itemId);
		} else {
			selTicket.put(itemId, item);
		}
		refreshBottomViewAndNotify();
	}

	/**
	 * 全选\不选中当前的全部item
	 */
	protected void selectAll(boolean isSelect) {
		// With an empty adapter this returns without notifying. Selecting adds only tickets that
		// pass canSelect and keeps existing entries. Deselecting clears every entry, including
		// ones not in the current data.
		if (getListAdapter().getCount() != 0) {

			if (!isSelect) {// 清空选择的数据
				selTicket.clear();
			} else {
				List<Ticket> datas = getListAdapter().getDatas();
				for (Ticket ticket : datas) {
					if (canSelect(ticket)) {
						selTicket.put(ticket.getId(), ticket);
					}
				}
			}

			refreshBottomViewAndNotify();
		}
	}

	@Override
	public void onRefresh() {
		// A plain refresh always clears the selection; the boolean overload clears it only when
		// asked.
		reset();
		super.onRefresh();
	}

	public void onRefresh(boolean resetData) {
		if (resetData) {
			reset();
		}
		super.onRefresh();
	}

	/**
	 * Uses buttons found in initView, so it must not run before initView. The selected-count text
	 * is formatted with 0.
	 */
	private void reset() {
		selTicket.clear();
		selectAll = false;
		iv_selectAll.setImageResource(R.drawable.ico_check_no);
		btn_selected
				.setText(getResources().getString(R.string.choice_ticket_yes, 0));
		btn_confirm.setText(getResources().getString(confirmStrId));
	}

	/**
	 * Exposes the live selTicket key set, so table rows reflect selection changes without copying.
	 */
	private class TableAdapter extends SelectTicketTableAdapter {

		public TableAdapter(Context mContext, View headView,
				ZxrTable.SelectableListener<Ticket> selectableListener) {
			super(mContext, headView, selectableListener);
		}

		@Override
		public Set<Long> getSelId() {
			return selTicket.keySet();
		}
	}

	protected class OrderPayListAdapter extends CommAdapter<Ticket> {

		public OrderPayListAdapter(Context context) {
			super(context);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row's check icon is computed from selTicket, and tapping the icon toggles that
			// ticket through selectOne.
			final Ticket item = getItem(position);
			View view = TicketInflater.inflate(BaseFinanceModuleActivity.this,
					convertView, item, BaseFinanceModuleActivity.this);
			TicketInflater.Holder holder = (TicketInflater.Holder) view
					.getTag();
			Long itemId = item.getId();
			holder.iv_selection
					.setImageResource(selTicket.keySet().contains(itemId) ? R.drawable.ico_check_yes
							: R.drawable.ico_check_no);
			holder.iv_selection.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectOne(item);
				}
			});
			return view;
		}

	}

	@Override
	public boolean selectable() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While the condition popup is showing, back closes it and consumes the key instead of
		// leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && condition_popup != null
				&& condition_popup.isShowing()) {
			condition_popup.dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Shared request code for both the batch receive and batch pay screens.
	 */
	private int REQ_BATCH = 100;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_BATCH) {
			onRefresh();
		}
	}

	@Override
	public abstract String getStatTicketMethod();

	@Override
	public abstract String getStatTableMethod();

	@Override
	public abstract String getLoadMethod();

	@Override
	public abstract String getExportMethod();

	@Override
	public abstract boolean isReceiveMoney();

	@Override
	public abstract long getSubjectId();

	/**
	 * Uses the title views created in initView, so it must be called after initView.
	 */
	protected void hideTitleButton() {
		v_export.setVisibility(View.GONE);
		v_stat.setVisibility(View.GONE);
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		// The help entry shown by isDisPlayHelp opens the finance help through HelpUtil.
		HelpUtil.intentFinance(this);
	}
}
