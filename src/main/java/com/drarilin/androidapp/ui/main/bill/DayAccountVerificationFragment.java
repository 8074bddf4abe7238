/*
 * List fragment for checked day-account history, paged through XListViewFragment. After the views
 * are bound it first fetches the site's company accounts, and it refreshes the list only when that
 * request succeeds. Every page request then builds its condition from the picker's dates and the
 * first account's id. Each successful page also updates three balance totals at the top, shown red
 * when zero or positive and blue when negative. Tapping a row without a bill id but with several
 * notes opens that row's voucher tickets.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.main.bill.adapter.DayAccountAdapter;
import com.drarilin.androidapp.ui.views.dialog.ChoiceTimeForButtonLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CompanyAccount;
import com.branedor.xline.model.CompanyAccountBalance;
import com.branedor.xline.model.CompanyAccountHistory;
import com.branedor.xline.model.CompanyAccountHistoryCondition;
import com.branedor.xline.model.PaginatorWithSum;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：已审单据
 */
@EFragment(R.layout.day_account_layout)
public class DayAccountVerificationFragment extends XListViewFragment<PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance>, CompanyAccountHistory>{

	@ViewById
	TextView tv_cur_money , tv_cur_balance_money , tv_pre_money;
	
	@ViewById
	XListView xlistView;

	@ViewById
	ChoiceTimeForButtonLayout choice_time;
	
	private DayAccountAdapter dayAccountAdapter = null;
	
	/**
	 * Reused for every request: getHistoryCondition overwrites its dates and, when accounts are
	 * known, its account id.
	 */
	private CompanyAccountHistoryCondition condition = null;
	
	/**
	 * Accounts returned for the site, null until the account request succeeds; queries use only
	 * the first entry.
	 */
	private List<CompanyAccount> companyAccounts = null ;
	
	
	@AfterViews
	void afterInjectViews(){
	    // Created here so a condition exists from the start; getHistoryCondition also creates one
	    // if it is still null.
	    condition = new CompanyAccountHistoryCondition();
	    choice_time.initIntervalOfWeek();
	    choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            
            @Override
            public void onPeriodSet(Date fromDate, Date untilDate) {
                onRefresh();
            }
        });

        dayAccountAdapter = new DayAccountAdapter(getActivity());
		initXlistViewParams(xlistView, dayAccountAdapter);
		
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CompanyAccountHistory item = (CompanyAccountHistory) parent.getItemAtPosition(position);
				if (item != null) {
					// Same rule as the unchecked list, except that the ticket screen receives the
					// row's financial voucher id rather than the row id.
					Long billId = item.getBillId();
					if (billId != null) {
						// 普通单据
						
					} else if (item.getNoteCount() > 1) {
						// 有多个父单据
						NoVerficationTicketsActivity_.intent(getActivity()).financialVoucherId(item.getFinancialVoucherId()).start();
					}
				}
			}
		});
		
	    // The account request comes last, after the list view and click handler are ready, because
	    // its success callback triggers the refresh.
	    loadData();
	}
	private void loadData(){
	    if (getActivity() instanceof RpcActivity) {
	        ZxrApiUtil.queryAccountListBySiteId((RpcActivity)getActivity(), new UICallBack<List<CompanyAccount>>() {

                @Override
                public void onTaskSucceed(List<CompanyAccount> result) {
                    // A null result shows a toast and closes the host activity. Otherwise the
                    // accounts are stored before onRefresh, so the query can use them.
                    if (result != null) {
                        companyAccounts = result ;
                        onRefresh();
                    } else {
                        App.showToast("获取参数失败");
                        getActivity().finish();
                    }
                }
            });
        }
	}
    /**
     * Does nothing when the host is not an RpcActivity, so the callback is never called in that
     * case.
     */
    @Override
    protected void loadListData(long index, long pageSize, UICallBack<PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance>> callBack) {
        if (getActivity() instanceof RpcActivity) {
            ZxrApiUtil.queryDayAccountHistory((RpcActivity)getActivity(), getHistoryCondition(), index, pageSize, callBack);
        }
    }

    public CompanyAccountHistoryCondition getHistoryCondition(){
        if (condition == null) {
            condition = new CompanyAccountHistoryCondition();
        }
        condition.setStartTime(choice_time.getStartDate());
        condition.setEndTime(choice_time.getEndDate());
        // With no accounts the account id stays as it was: unset on a fresh condition, or the
        // value from an earlier request, because the object is reused.
        if (companyAccounts == null || companyAccounts.isEmpty()) {
        } else {
            long id = companyAccounts.get(0).getId();
            condition.setAccountId(id);
        }
        return condition ;
    }
    
    /**
     * Only the summary totals are handled here; a null page or a null total leaves the three views
     * unchanged. Each null amount counts as 0, so a missing previous balance shows as zero in red,
     * while a current balance of -1500 cents shows in blue.
     */
    @Override
    protected void onTaskSucceed(PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance> data) {
        if (data != null) {
            final CompanyAccountBalance balance = data.getTotal();
            if (balance != null) {
                Long actAmount = balance.getActAmount();
                if (actAmount == null) {
                    actAmount = 0L;
                }
                if (actAmount >= 0) {
                    tv_cur_money.setTextColor(getResources().getColor(R.color.red));
                }else {
                    tv_cur_money.setTextColor(getResources().getColor(R.color.blue));
                }
                tv_cur_money.setText(UnitTransformUtil.cent2unit(actAmount));
                Long curBalance = balance.getCurrentBalance();
                if (curBalance == null) {
                    curBalance = 0L;
                }
                if (curBalance >= 0) {
                    tv_cur_balance_money.setTextColor(getResources().getColor(R.color.red));
                }else {
                    tv_cur_balance_money.setTextColor(getResources().getColor(R.color.blue));
                }
                tv_cur_balance_money.setText(UnitTransformUtil.cent2unit(curBalance));
                Long preBalance = balance.getPreviousBalance();
                if (preBalance == null) {
                    preBalance = 0L;
                }
                
                if (preBalance >= 0) {
                    tv_pre_money.setTextColor(getResources().getColor(R.color.red));
                }else {
                    tv_pre_money.setTextColor(getResources().getColor(R.color.blue));
                }
                tv_pre_money.setText(UnitTransformUtil.cent2unit(preBalance));
            }
        }
    }
    
    
    @Override
    public List<CompanyAccountHistory> getList(PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance> data) {
    	// A null page gives a null list.
    	return data == null ? null : data.getRecordList();
    }

    
    @Override
    protected void onTaskFailure(String failReason) {
        
    }
}
