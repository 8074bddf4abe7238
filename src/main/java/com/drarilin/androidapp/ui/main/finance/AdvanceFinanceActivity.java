/*
 * Configures the advance-payment payable screen on top of BaseFinanceModuleActivity by supplying
 * server method names, the bill subject id and a filter popup, and turns the popup's choices into
 * a BillTicketSearch. The popup is built asynchronously once the unload-ticket site list arrives.
 * Until then getBillTicketSearch returns null and stat does nothing. The popup's children are read
 * back by position (0 site spinner, 1 sort, 2 fee status), so the order they are added in
 * createConditionPopup is the order every reader relies on. Most user actions also log an
 * analytics event through ZxrUmengEventManager.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.bill.OutcomeStatisticsActivity_;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSpinnerItem;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应付板块 - 垫付款
 */
public class AdvanceFinanceActivity extends BaseFinanceModuleActivity{

	public static final String TAG = "AdvanceFinance";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean isReceiveMoney() {
		// Answers false, marking this module as money paid out rather than received.
		return false;
	}

	@Override
	public String getLoadMethod() {
		return "searchTickeListByAdvance";
	}

	@Override
	public String getStatTicketMethod() {
		// Uses the same server method as getLoadMethod, so the statistics screen works over the
		// same ticket query as the list.
		return "searchTickeListByAdvance";
	}

	@Override
	public String getStatTableMethod() {
		return "searchPayableByAdvance";
	}

	@Override
	public String getExportMethod() {
		return "searchPayableByAdvanceExport";
	}

	@Override
	public long getSubjectId() {
		return FinanceCenter.ADVANCE_BILLSUBJECTID;
	}

	@Override
	protected void createConditionPopup() {
		// The popup is built once; while it exists, further calls do nothing.
		if (condition_popup == null) {
			// Only onTaskSucceed builds the popup, so condition_popup stays null until the site
			// list has arrived.
			ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(), new UICallBack<List<Site>>() {

				@Override
				public void onTaskSucceed(List<Site> result) {
					condition_popup = new ZxrConditionPopup(AdvanceFinanceActivity.this,new ZxrConditionPopup.IConditionListener() {
							
						@Override
						public void onConfirmClick() {
							 // Confirming logs the filter event, reloads with the new conditions,
							 // and then updates the summary text under the condition bar.
							 ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_filter");
							 onRefresh();
							 condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
						}
					});
					// The spinner list holds the entries added by FinanceCenter.addAllSites first,
					// then the sites returned by the server.
					List<Site> sites = new ArrayList<Site>();
					FinanceCenter.addAllSites(sites);
					sites.addAll(result);
					// The same list is passed twice, with start positions getMySitePosition(sites)
					// and 0. These are the two values read back by getItemAt(0) and getItemAt(1)
					// as the from and to sites.
					ZxrConditionSpinnerItem<Site> site_item = new ZxrConditionSpinnerItem<Site>(AdvanceFinanceActivity.this, "发货站-到货站", sites ,FinanceCenter.getMySitePosition(sites) ,sites , 0 ,new ZxrConditionSpinnerItem.IMethod<Site>() {
						
						@Override
						public String getStringByBean(Site bean) {
							return bean.getName();
						}
					});
					// Positions in this array map to TicketSort in getBillTicketSearch: 0 is
					// creation time descending, 1 creation time ascending, 2 freight descending
					// and 3 freight ascending.
					String [] sort = getResources().getStringArray(R.array.sort_2);
					ZxrConditionSingleSortItem<String> sort_item = new ZxrConditionSingleSortItem<String>(AdvanceFinanceActivity.this, "排序",Arrays.asList(sort), 0, new ZxrConditionSingleSortItem.IMethod<String>() {

						@Override
						public String getStringByBean(String bean) {
							return bean;
						}
					});
					// Position 0 of this array maps to PaymentStatus.NoPayment and position 1 to
					// HaveToPay. canSelect allows selection only at position 0.
					String [] stats = getResources().getStringArray(R.array.freightStates);
					ZxrConditionSingleSortItem<String> stats_item = new ZxrConditionSingleSortItem<String>(AdvanceFinanceActivity.this, "费用状态",Arrays.asList(stats), 0, new ZxrConditionSingleSortItem.IMethod<String>() {

						@Override
						public String getStringByBean(String bean) {
							return bean;
						}
					});
					// This add order fixes the child indexes 0, 1 and 2 that getBillTicketSearch
					// and canSelect cast and read.
					condition_popup.addChild(site_item).addChild(sort_item).addChild(stats_item);
					// Shows the default condition summary as soon as the popup exists, before the
					// user opens it.
					condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
				}
			});
		}
	}

	@Override
	public BillTicketSearch getBillTicketSearch() {
		BillTicketSearch billTicketSearch = new BillTicketSearch();
		// A null result means the filters are not ready yet; stat checks for it before opening
		// statistics.
		if (condition_popup == null) {
			billTicketSearch = null;
		}else{
			
			if (condition_popup == null) {
				billTicketSearch.setTicketSort(TicketSort.CreateTimeDesc);
			} else {
				ZxrConditionSingleSortItem sort_item =(ZxrConditionSingleSortItem) condition_popup.getChildAt(1);
				TicketSort ticketSort = null;
				// For example, position 2 gives FreightDesc. Any position outside 0 to 3 falls
				// back to CreateTimeDesc, the same as position 0.
				switch (sort_item.getLastPosition()) {
					case 0:
						ticketSort = TicketSort.CreateTimeDesc;
						break;
					case 1:
						ticketSort = TicketSort.CreateTimeAsc;
						break;
					case 2:
						ticketSort = TicketSort.FreightDesc;
						break;
					case 3:
						ticketSort = TicketSort.FreightAsc;
						break;
					default:
						ticketSort = TicketSort.CreateTimeDesc;
						break;
				}
				billTicketSearch.setTicketSort(ticketSort);
			}
			
			if(condition_layout != null) {
				String keyWord = condition_layout.getEt_keyword().getText().toString();
				// An empty keyword box leaves the keyword unset rather than searching for an empty
				// string.
				if(!TextUtils.isEmpty(keyWord)) {
					billTicketSearch.setKeyword(keyWord);
				}
			}
			
			 ZxrConditionSpinnerItem<Site> site_item =(ZxrConditionSpinnerItem<Site>)condition_popup.getChildAt(0);
			 // The date range comes from the base class's time chooser, not from the popup.
			 billTicketSearch.setStartTime(choice_time.getStartDate());
			 billTicketSearch.setEndTime(choice_time.getEndDate());
			 // Item 0 of the spinner is the from site and item 1 the to site.
			 Site fromSite = site_item.getItemAt(0);
			 billTicketSearch.setFromSite(fromSite);
			 Site toSite = site_item.getItemAt(1);
			 billTicketSearch.setToSite(toSite);
			 PaymentStatus paymentStatus = null;
			 if (condition_popup == null) {
				 	paymentStatus = PaymentStatus.NoPayment;
				} else {
					ZxrConditionSingleSortItem stats_item =(ZxrConditionSingleSortItem) condition_popup.getChildAt(2);
					// Position 0 gives NoPayment and 1 gives HaveToPay. Any other position leaves
					// paymentStatus null, and that null is what gets stored.
					switch (stats_item.getLastPosition()) {
					case 0:
						paymentStatus = PaymentStatus.NoPayment;
						break;
					case 1:
						paymentStatus = PaymentStatus.HaveToPay;
						break;
					}
		
				}
			 billTicketSearch.setPaymentStatus(paymentStatus);
		}
		return billTicketSearch;
	}

	@Override
	public int getModule() {
		// Must match the MODULE_ADVANCE case in BaseBatchActivity so the batch screen picks the advance load
		// and pay methods.
		return FinanceCenter.MODULE_ADVANCE;
	}

	@Override
	public void refreshBottomViewAndNotify() {
		// The button label shows how many tickets are selected. The table is then notified so its
		// rows redraw with the new selection.
		btn_selected.setText(getResources().getString(R.string.choice_ticket_yes , selTicket.size() ));
		getmListTable().notifyAdapterDataSetChanged();
	}

	@Override
	public boolean canSelect(Ticket ticket) {
		boolean res = false;
		// Reads the fee-status child at index 2; none while the popup is not built yet (rows drawn before the site list arrived).
		ZxrConditionSingleSortItem stats_item = condition_popup == null ? null : (ZxrConditionSingleSortItem)condition_popup.getChildAt(2);
		if(stats_item != null) {
			// The decision depends only on the fee-status filter, not on the ticket: tickets are
			// selectable only while the filter is at position 0 (unpaid).
			switch (stats_item.getLastPosition()) {
				case 0:
					res = true;
					break;	
			}
			
		}
		return res;
	}
	//------------umeng事件------------------//
	@Override
	protected void onResume() {
	    super.onResume();
	    // Logged on every resume, so returning from another screen counts as another entry.
	    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_entry");
	}
	
	@Override
	protected void selectAll(boolean isSelect) {
		super.selectAll(isSelect);
		if(isSelect) {
			// Only selecting all is logged; clearing the selection is not.
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_selectAll");
		}
	}
	
	@Override
	protected void jumpToBillDetail(Ticket ticket) {
		super.jumpToBillDetail(ticket);
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_billDetails");
	}
	
	@Override
	protected boolean confirmButtonClick() {
		boolean res = super.confirmButtonClick();
		// The event is logged only when the base confirm reports success, and that result is
		// passed through unchanged.
		if(res) {
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_receipt");
		}
		return res;
	}
	@Override
	protected void listTableSwitch(boolean isTableShow) {
		// Only logs which view the user switched to.
		if(isTableShow) {
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_switchToTable");
		}else {
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_switchToList");
		}
	}
	@Override
	protected void configForUmengEvent() {
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_userDefinedTable_save");
	}
	
	@Override
	protected void stat() {
		// getBillTicketSearch is called twice: once as a readiness check, then again to build the
		// search that is actually sent. The statistics screen receives this module's ticket
		// method, table method, subject id and title.
		if (getBillTicketSearch() != null) {
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_statistics");
			OutcomeStatisticsActivity_.intent(AdvanceFinanceActivity.this).billTicketSearch(getBillTicketSearch()).serviceMethod(getStatTicketMethod()).statisticsTabMethod(getStatTableMethod()).billSubjectId(getSubjectId()).title(getTitle().toString()).start();
		}
	}
	
	@Override
	protected void export() {
		super.export();
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payDisbursementsFees_export");
	}
	
}
