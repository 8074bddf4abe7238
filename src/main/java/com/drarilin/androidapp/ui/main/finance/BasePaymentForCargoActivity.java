/*
 * Lists tickets awaiting cargo payment collection or payout, and lets the user pick tickets while
 * the bottom buttons show the count and the summed payment for cargo. On create it first fetches
 * the table column configuration. Only after that succeeds are the adapters bound, the click
 * handlers attached and the first page requested through onRefresh. Each page request builds a
 * LogisticsCheckSearch from the sort choice in the condition popup, the keyword box, the chosen
 * period and the subclass's cargo status. Selection lives in selTicket, keyed by ticket id, and
 * every reset clears it; subclasses supply the status, an extra filter condition and what confirm
 * does after the count check.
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
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectTicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.ZxrTable.TicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableConfigSettingActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayoutV2;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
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
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.enums.TableColumnModelType;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.model.UserTableColumnStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as both the table configuration listener and the selection listener handed to the table
 * adapter, so the adapter calls back into canSelect and selectable here.
 */
public abstract class BasePaymentForCargoActivity extends XListTableActivity<Paginator<Ticket>, Ticket> implements TableCenter.TableConfigListener, ZxrTable.SelectableListener<Ticket> {

	public static final String EXTRA_START_DATE = "startDate",
			EXTRA_END_DATE = "endDate";
	/**
	 * True only while a keyword edit triggers a reload, so that loadListData can skip the progress
	 * indicator for typing.
	 */
	private boolean searchByKeyWord = false;
	
	private ZxrListTable<Ticket> mListTable;
    private CommAdapter<Ticket> listAdapter;
    private TicketTableAdapter tableAdapter;
    private List<Ticket> tickets = null;
    private UserProfile userProfile;

    public ZxrConditionPopup condition_popup;
    ConditionLayoutV2 condition_layout;
    ChoiceTimeForButtonLayout choice_time;
    /**
     * Selected tickets keyed by id, so toggling a row is a lookup and the same ticket can never be
     * counted twice; both adapters read its key set to draw check marks.
     */
    public Map<Long, Ticket> selTicket = new HashMap<Long, Ticket>();
    public boolean selectAll = false;
    public ImageView iv_selectAll;
    public LinearLayout ll_selectAll;
	public Button btn_selectedticket, btn_confirm;
	
	/**
	 * Format string for the confirm button, chosen in initView from the cargo status; the summed
	 * amount is filled in as its argument.
	 */
	int confirmStrId;
	/**
	 * Request code whose RESULT_OK result makes onActivityResult reload the list.
	 */
	public static final int REQ_BATCH = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests up to 200 tickets per page, the same number that confirmButtonClick allows in
		// one selection.
		PAGE_COUNT = 200;
		setContentView(R.layout.activity_base_ticket);
		// initView must run first, because the config callback uses the table, the adapters and
		// the buttons it sets up.
		initView();
		getConfigAndRefreshData(getModelName());
	}

	private void initView() {
		choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.choice_time);
		Date startDate=(Date)getIntent().getSerializableExtra(EXTRA_START_DATE);
		Date endDate=(Date)getIntent().getSerializableExtra(EXTRA_END_DATE);
		// The period from the intent is applied only when both dates are present; otherwise the
		// widget keeps the period it starts with.
		if(startDate!=null&endDate!=null){
			choice_time.setStartTime(startDate);
			choice_time.setEndDate(endDate);
		}
		choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			
			@Override
			public void onPeriodSet(Date startTime, Date endDate) {
				// getSearch reads the dates straight from choice_time, so a new period only needs
				// a full refresh, which also clears the selection.
				onRefresh();
			}
		});
		condition_layout = (ConditionLayoutV2) findViewById(R.id.condition_layout);
		condition_layout.setOnFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (condition_popup != null) {
                    condition_popup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
            }
        });
		mListTable = (ZxrListTable<Ticket>) findViewById(R.id.listtable_base_ticket);
		listAdapter = createListAdapter();
		// createTableAdapter reads the head view of mListTable, so the table must be looked up
		// before this call.
		tableAdapter = createTableAdapter();
		// Writes the condition summary into condition_layout and runs the subclass hook, so
		// condition_layout must already be set.
		createConditionPopup();
		btn_selectedticket = (Button) findViewById(R.id.btn_selected);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		iv_selectAll = (ImageView) findViewById(R.id.iv_selectAll);
		ll_selectAll = (LinearLayout) findViewById(R.id.ll_selectAll);
		ll_selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning select-all on adds every selectable row of the loaded data; turning it
				// off clears the whole map, including tickets picked one by one.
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
		
		// Only these two statuses set a label; confirmStrId is later read by reset and
		// refreshBottomViewAndNotify.
		if (getCargoStatus().equals(CargoStatus.OpenReceivable)) {
			confirmStrId = R.string.btn_getmoney;
		} else if (getCargoStatus().equals(CargoStatus.OpenPayable)) {
			confirmStrId = R.string.btn_paymoney;
		}
		condition_layout.getEt_keyword().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String keyword = condition_layout.getEt_keyword().getText().toString().trim();
				if (!TextUtils.isEmpty(keyword)) {
					condition_layout.getIv_clean().setVisibility(View.VISIBLE);
				} else {
					condition_layout.getIv_clean().setVisibility(View.GONE);
				}
				// The flag wraps a reload that passes false, so the current selection and
				// select-all state survive a keyword change.
				searchByKeyWord = true;
				onRefresh(false);
				searchByKeyWord = false;
			}
		});
		mListTable.setOnSwitchListener(new ZxrListTable.OnSwitchListener() {

            @Override
            public void onSwitch() {
                boolean isTableShow = mListTable.isTableShow();
                listTableShowForUmeng(isTableShow);
            }
        });
	}
	
	/**
	 * Empty hook, called with the new mode after each switch between list and table.
	 */
	protected void listTableShowForUmeng(boolean isTableShow) {
		
	}

	/**
	 * RPC method name passed to FinanceCenter.loadCargoData for every page.
	 */
	public String getLoadMethod() {
		return "queryPayForCargoList";
	}

	protected void createConditionPopup() {
		if (condition_popup == null) {
            String[] sorts = getResources().getStringArray(R.array.sort_3);
            condition_popup = new ZxrConditionPopup(this, new ZxrConditionPopup.IConditionListener() {

                @Override
                public void onConfirmClick() {
                	conditionFilterForUmeng();
                    onRefresh();
                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                }

            });
            // The sort item must stay the first child, because getSearch reads getChildAt(0) and
            // maps its position to a TicketSort.
            ZxrConditionSingleSortItem<String> item0 = new ZxrConditionSingleSortItem<String>(this, "排序", Arrays.asList(sorts), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                @Override
                public String getStringByBean(String s) {
                    return s;
                }
            });
            condition_popup.addChild(item0);
            // Subclass conditions are added after the sort item so they cannot take index 0.
            addCargoPaymentStatusCondition();
            condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
		}
	}
	
	/**
	 * Built fresh on every page load, so it always reflects the current widget state.
	 */
	public LogisticsCheckSearch getSearch() {
        LogisticsCheckSearch search = new LogisticsCheckSearch();
        if (condition_popup == null) {
            search.setTicketSort(TicketSort.CreateTimeDesc);
        } else {
            ZxrConditionSingleSortItem<String> item = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(0);
            TicketSort ticketSort = TicketSort.CreateTimeDesc;
            // Position mapping: 1 gives CreateTimeAsc, 2 PayCargoDesc, 3 PayCargoDescAsc, and 0 or
            // anything else CreateTimeDesc; for example, choosing the third entry of sort_3
            // (position 2) sorts by payment for cargo, descending.
            switch (item.getLastPosition()) {
                case 1:
                    ticketSort = TicketSort.CreateTimeAsc;
                    break;
                case 2:
                    ticketSort = TicketSort.PayCargoDesc;
                    break;
                case 3:
                    ticketSort = TicketSort.PayCargoDescAsc;
                    break;
                default:
                    ticketSort = TicketSort.CreateTimeDesc;
                    break;
            }
            search.setTicketSort(ticketSort);
        }
        if (condition_layout != null) {
            String KeyWord = condition_layout.getEt_keyword().getText().toString();
            // Empty text leaves the keyword unset, so no keyword filter is sent.
            if (!TextUtils.isEmpty(KeyWord)) {
            	search.setKeyword(KeyWord);
            }
        }
        search.setStartTime(choice_time.getStartDate());
        search.setEndTime(choice_time.getEndDate());
        // The subclass status limits the results to either receivable or payable tickets.
        search.setCargoStatus(getCargoStatus());
        return search;
    }
	
	/**
	 * Checks that between 1 and 200 tickets are selected.
	 */
	protected boolean confirmButtonClick() {
		// Subclasses continue only on true: with 0 selected it shows a toast, with 201 another
		// toast, and with 150 it returns true.
		boolean isGoNext = false;
		if (selTicket == null || selTicket.size() == 0) {
			App.showToast("至少选择一单");
		} else if (selTicket.size() > 200) {
			App.showToast("单次收款不能超过200单");
		} else {
			isGoNext = true;
		}
		return isGoNext;
	}
	
	/**
	 * Opens the detail screen for a single ticket, with a one-element id list at position 0 and
	 * request code 1.
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		List<Long> ids=new ArrayList<Long>();
    	long id=ticket.getId();
    	ids.add(id);
    	Intent intent = new Intent(this,BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable)ids);
		startActivityForResult(intent,1);
	}
	
	public ZxrListTable<Ticket> getmListTable() {
		return mListTable;
	}
	
    public TicketTableAdapter getTableAdapter() {
        return tableAdapter;
    }
    public CommAdapter<Ticket> getListAdapter() {
        return this.listAdapter;
    }
    public List<Ticket> getTickets() {
		return tickets;
	}
    public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}
    public abstract void addCargoPaymentStatusCondition();
    
	@Override
	protected void loadListData(long pageNo, long pageSize,
			UICallBack<Paginator<Ticket>> callBack) {
		// Progress is shown only for the first page of a non-keyword load; page 2, or any page
		// loaded after a keyword edit, loads quietly.
		FinanceCenter.loadCargoData(getRpcTaskManager().enableProgress(
				!searchByKeyWord && pageNo==1), getLoadMethod(), getSearch(), pageNo,
				pageSize, callBack);
	}

	@Override
	protected void onTaskSucceed(Paginator<Ticket> data) {
		
	}

	@Override
	protected void onTaskFailure(String failReason) {
		
	}

	/**
	 * 获取表格设置
	 * @param modelName
	 */
	@Override
	protected void getConfigAndRefreshData(final String modelName){
		// A null or empty configuration shows an error toast and closes the screen. Otherwise the
		// adapters are bound, and the click handlers exist only after this point.
		TableCenter.getConfigByModelName(getRpcTaskManager(), modelName, new UICallBack<List<UserTableColumnStyle>>() {
			@Override
			public void onTaskSucceed(List<UserTableColumnStyle> result) {
				if(result == null || result.size() == 0 ){
					App.showToast("数据出错");
					finish();
				} else {
					// getTickets() is null unless setTickets was called beforehand.
					bindAdapter(getmListTable(), getListAdapter(),
							getTableAdapter(), getTickets(), result);
					getmListTable().setOnTableSettingClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BasePaymentForCargoActivity.this, ZxrTableConfigSettingActivity.class);
							intent.putExtra("modelName", modelName);
							startActivityForResult(intent, ZxrTableConfigSettingActivity.DEFAULT_REQ_CODE);
						}
					});
					getmListTable().setOnItemClickListener(new ZxrListTable.ItemClickListener() {

						@Override
						public void itemClick(int position) {
							Ticket ticket = getListAdapter().getItem(position);
							if(ticket!=null){
								List<Ticket> tt = getListAdapter().getDatas();
					        	if(tt!=null && tt.size()>0){
					        		// Rebuilds the id list from every loaded ticket, so the detail
					        		// screen can flip through all of them starting at the tapped
					        		// position.
					        		ids = UIUtil.tickets2Ids(tt);
					        	}
					        	if(ids!=null&&ids.size()>0)
					        		UIUtil.jump2BillDetail(BasePaymentForCargoActivity.this, ids, position);
							}
							
						}
					});
					getmListTable().getTable().setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Position 0 is the header row, so data rows are offset by one; for
							// example, row 3 maps to adapter item 2.
							if (position == 0)
								return;
							ZxrTableHSV headHSV = (ZxrTableHSV) getmListTable().getTable().getHeadView().findViewById(R.id.hsv_item);
							// Clicks are ignored whenever the header's scroll view reports
							// isInvokeClick as false.
							if (!headHSV.isInvokeClick())
								return;
							// Row p needs item p-1, so the adapter must hold at least p items.
							if (getListAdapter().getCount() < position) {
								return;
							}
							Ticket item = getListAdapter().getItem(position - 1);
							if (canSelect(item)) {
								selectOne(getListAdapter().getItem(position - 1));
							}
						}
					});
					// The first data load starts only once the configuration is bound.
					onRefresh();
				}
			}
		});
	}
	/**
	 * Id list last built for the detail screen; it is kept between clicks and replaced on each tap
	 * when data is loaded.
	 */
	private List<Long> ids;

	@Override
	public String getModelName() {
		return TableColumnModelType.Ticket.toString();
	}

	@Override
	public void onTableSwitch() {
		// Stores the current display mode in the profile's ticket flag, saves it remotely without
		// progress and then locally; nothing happens when no profile is stored.
		userProfile = App.preferences.getUserProfile();
		if (userProfile != null) {
			if (getmListTable().isTableShow()) {
				userProfile.setTicket(true);
			} else {
				userProfile.setTicket(false);
			}
			RpcTaskManager rpcTaskManager = getRpcTaskManager().enableProgress(false);
			ZxrApiUtil.saveOrUpdateUserProfile(rpcTaskManager, userProfile, null);
			App.preferences.setUserProfile(userProfile);
		}
	}

	@Override
	public boolean needSwitch() {
		userProfile = App.preferences.getUserProfile();
		// Returns true only when a profile exists and its ticket flag is true; a missing profile
		// or a null flag gives false.
		Boolean temp = userProfile == null ? null : userProfile.getTicket();
		if (temp == null) {
			return false;
		} else if (userProfile != null && userProfile.getTicket()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<Ticket> getList(Paginator<Ticket> data) {
		// A null paginator yields a null list.
		return data == null? null : data.getRecords();
	}

	protected CommAdapter<Ticket> createListAdapter() {
		return new OrderPayListAdapter(this);
	}
	protected TicketTableAdapter createTableAdapter() {
		return new TableAdapter(this, getmListTable().getTable().getHeadView(), this);
	}

	/**
	 * Draws table check marks from the keys of selTicket, so both views show the same selection.
	 */
	private class TableAdapter extends SelectTicketTableAdapter {

		public TableAdapter(Context mContext, View headView,
				ZxrTable.SelectableListener<Ticket> ticket) {
			super(mContext, headView, ticket);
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			final Ticket item = getItem(i);
			// TicketInflater either fills the passed view or creates one, and the holder is read
			// back from its tag.
			view = TicketInflater.inflate(BasePaymentForCargoActivity.this, view, item, BasePaymentForCargoActivity.this);
			TicketInflater.Holder holder = (TicketInflater.Holder) view.getTag();
			Long itemId = item.getId();
			// Tapping the check icon toggles the ticket without consulting canSelect, unlike table
			// row taps and select-all.
			holder.iv_selection.setImageResource(selTicket.keySet().contains(itemId) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
			holder.iv_selection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectOne(item);
				}
			});
			return view;
		}

	}

	/**
	 * Toggles one ticket: a selected id is removed and an unselected one is added. The select-all
	 * flag and icon are left unchanged.
	 */
	private void selectOne(Ticket item) {
		Set<Long> selId = selTicket.keySet();
        Long itemId = item.getId();
        if (selId.contains(itemId)) {
			selTicket.remove(itemId);
		} else {
			selTicket.put(itemId, item);
		}
        refreshBottomViewAndNotify();
	}

	protected void selectAll(boolean isSelect) {
		// With no loaded rows nothing changes, not even the bottom labels.
		if (getListAdapter().getCount() == 0)
			return;
		if (!isSelect) {
			selTicket.clear();
		} else {
			for (Ticket item : getListAdapter().getDatas()) {
				if (canSelect(item)) {
					selTicket.put(item.getId(), item);
				}
			}
		}
		refreshBottomViewAndNotify();
	}
	
	@Override
	public void onRefresh() {
		// A full refresh always clears the selection before reloading.
		reset();
		super.onRefresh();
	}
	
	/**
	 * Passing false reloads while keeping the selection, as the keyword watcher does.
	 */
	public void onRefresh(boolean resetData){
		if(resetData){
			reset();
		}
		super.onRefresh();
	}
	
	public void refreshBottomViewAndNotify() {
		btn_selectedticket.setText(getResources().getString(R.string.choice_ticket_yes, selTicket.size()));
		// Payment for cargo is summed in cents over every selected ticket, including ones no
		// longer on screen; for example, 1500 and 2500 give 4000, which is passed through
		// cent2unit for display.
		Long totalPaymentForCargo = 0L;
		for (Long id : selTicket.keySet()) {
			Long money = selTicket.get(id).getTicketPrice().getPaymentForCargo();
			totalPaymentForCargo += money;
		}
		btn_confirm.setText(getResources().getString(confirmStrId, UnitTransformUtil.cent2unit(totalPaymentForCargo)));
		// Notifies the table so that the check marks redraw.
		getmListTable().notifyAdapterDataSetChanged();
	}

	protected abstract CargoStatus getCargoStatus();
	
	/**
	 * Writes zero straight into both labels instead of recomputing, since the map was just
	 * emptied.
	 */
	private void reset() {
		selTicket.clear();
		selectAll = false;
		iv_selectAll.setImageResource(R.drawable.ico_check_no);
		btn_selectedticket.setText(getResources().getString(R.string.choice_ticket_yes, 0));
		btn_confirm.setText(getResources().getString(confirmStrId, 0));
	}

	/**
	 * Allows every ticket here; an override limits table taps and select-all, but not the list
	 * check icon.
	 */
	@Override
	public boolean canSelect(Ticket ticket) {
		return true;
	}

	@Override
	public boolean selectable() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open condition popup; only when none is showing does it act
		// normally.
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				condition_popup != null &&
				condition_popup.isShowing()) {
			condition_popup.dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful batch result reloads the list here. Every result, including those from
		// the detail screen (1) and the column settings screen (10086), is passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshing also runs reset, so the previous selection is cleared after a successful
		// batch.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_BATCH) {
			onRefresh();
		}
	}
	
	/**
	 * Empty hook, run before the reload when the condition popup is confirmed.
	 */
	protected void conditionFilterForUmeng() {
		
	}
}
