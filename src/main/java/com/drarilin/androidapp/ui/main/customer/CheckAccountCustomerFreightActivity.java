/*
 * Lists one customer's freight tickets by payment status over a period, filling the hooks of
 * CustomerTicketReconAct. getIntentData requires a positive customer id, or it shows a toast and
 * closes, and reads the status code. initDate seeds the period from millisecond extras into the
 * picker, and each period the user picks is stored and triggers onRefresh. loadListData builds a
 * search from the customer, pay status, picker dates and an own-payment flag, then queries one
 * page. print and export reuse the last search.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.model.CustomerCheck;
import com.branedor.xline.model.TicketSearchByCustomer;

import java.util.Date;

public class CheckAccountCustomerFreightActivity extends CustomerTicketReconAct
{
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_STATUS = "STATUS";
	public static final String KEY_STARTDATE = "STARTDATE";
	public static final String KEY_ENDDATE = "ENDDATE";
	public static final String KEY_CUSTOMERID = "CUSTOMERID";
	private int status = 0;

    public static final int REQUEST_MOVE = 11;
	private static final String TAG="CheckAccountCustomerFreightActivity";
  
    TicketSearchByCustomer ticketSearch=null;
	
	/**获取赋值参数*/
	@Override
	protected void getIntentData()
	{
		String title = getIntent().getStringExtra(KEY_TITLE);
		this.setTitle(title);
		// The default of 0 and the check below reject missing, zero or negative ids.
		this.customerId = getIntent().getLongExtra(KEY_CUSTOMERID, 0);
		if (this.customerId <= 0 )
		{
			App.showToast("参数错误");
			finish();
			return;
		}
		// 0 means unpaid, 1 all statuses and 2 paid; any other value leaves the pay status unset.
		status = getIntent().getIntExtra(KEY_STATUS, 0);
	}

	@Override
	protected void initDate()
	{
		this.sp_check_count.setVisibility(View.GONE);
		this.tvOpenDate.setVisibility(View.VISIBLE);
		this.startDate = DateTimeHelper.getDate(getIntent().getLongExtra(KEY_STARTDATE, 0));
		this.endDate = DateTimeHelper.getDate(getIntent().getLongExtra(KEY_ENDDATE, 0));
		this.choice_time.setStartTime(this.startDate);
		this.choice_time.setEndDate(this.endDate);
		// A picked period is stored and refreshed, and loadListData then writes it back into the
		// picker before reading it.
		this.choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener(){
			@Override
			public void onPeriodSet(Date from, Date to){
				startDate=from;
				endDate=to;
				onRefresh();
			}
		});
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<CustomerCheck> callBack)
	{
		this.choice_time.setEndDate(this.endDate);
		this.choice_time.setStartTime(this.startDate);

		ticketSearch=new TicketSearchByCustomer();		
		ticketSearch.setCustomerId(this.customerId);

		if(status==0){
			ticketSearch.setTicketPayStatus(PaymentStatus.NoPayment);
		}else if(status==1){
			ticketSearch.setTicketPayStatus(null);
		}else if(status==2){
			ticketSearch.setTicketPayStatus(PaymentStatus.HaveToPay);
		}
		if(choice_time!=null ){
			ticketSearch.setStartTime(choice_time.getStartDate());
			ticketSearch.setEndTime(choice_time.getEndDate());
		}
		
		// Restricts results to the current user's own payments.
		ticketSearch.setIsOnlySearchMyPayment(true);		
		ZxrApiUtil.queryByCustomer(getRpcTaskManager().enableProgress(isInitLoad()), callBack, ticketSearch, page, size);
	}

	@Override
	protected void print()
	{
		ZxrApiUtil.generateCustomerTicketImageUrl(this, ticketSearch);
	}
	
	@Override
	protected void export()
	{
		ZxrApiUtil.exportCustomerTicketImageUrl(this, ticketSearch);
	}
}
