/*
 * Lists one customer's tickets filtered by cargo-payment state, filling the hooks of
 * CustomerTicketReconAct. getIntentData reads the title, type code and ids, and closes the screen
 * when the customer id is missing. initDate turns the millisecond period extras into startDate and
 * endDate. Each loadListData builds a new search from the customer id, the type's status and the
 * stored dates, then queries one page. print and export pass the last search built, so they follow
 * the most recent page request.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.model.CustomerCheck;
import com.branedor.xline.model.TicketSearchByCustomer;

public class CheckAccountCustomerCargoPayListActivity extends CustomerTicketReconAct
{
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_LEFT_VALUE = "KEY_LEFT_VALUE";
	
	public static final String KEY_SUPPLIER_ID = "KEY_SUPPLIER_ID";
	/**客户ID*/
	public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";
	
	/**0应收货款*/
	public static final int TYPE_RECEIVABLE= 0;
	/**1已收货款*/
	public static final int TYPE_RECEIPT=1;
	/**3应付货款*/
	public static final int TYPE_PAYABLE=3;
	/**4已付货款*/
	public static final int TYPE_PAID=4;
	
	public static final String PARA_KEY_BEGINDATE = "BEGINDATE";
	public static final String PARA_KEY_ENDDATE = "ENDDATE";
	
	private  int type;	
	private Long supplierId;
	private Long customerId;
	
    public static final int REQUEST_MOVE = 11;

    TicketSearchByCustomer ticketSearch=null;
	
	/**获取赋值参数*/
	@Override
	protected void getIntentData()
	{
		String title = getIntent().getStringExtra(KEY_TITLE);
		this.setTitle(title);
		// Defaults to -1 when absent; a type outside the four constants falls to the switch's
		// default.
		this.type=getIntent().getIntExtra(KEY_TYPE, -1);
		this.customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
		this.supplierId = getIntent().getLongExtra(KEY_SUPPLIER_ID, -1);
		// No return follows finish because it is the method's last step.
		if (this.customerId == -1)
		{
			App.showToast("参数错误,客户ID(-1)");
			finish();
		}
	}

	@Override
	protected void initDate()
	{
		this.sp_check_count.setVisibility(View.GONE);
		this.tvOpenDate.setVisibility(View.VISIBLE);
		// The period arrives as epoch milliseconds, defaulting to -1 when absent.
		startDate=DateTimeHelper.getDate(getIntent().getLongExtra(PARA_KEY_BEGINDATE, -1));
		endDate=DateTimeHelper.getDate(getIntent().getLongExtra(PARA_KEY_ENDDATE, -1));
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<CustomerCheck> callBack)
	{
		// A fresh search is built per page request; print and export reuse the last one.
		ticketSearch=new TicketSearchByCustomer();
		// Writing the stored dates into the picker first means the query reads back startDate and
		// endDate.
		choice_time.setStartTime(startDate);
		choice_time.setEndDate(endDate);
		ticketSearch.setCustomerId(this.customerId);
		
		switch (this.type)
		{
			case TYPE_RECEIVABLE:
				ticketSearch.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.AllReceivable);
				// Receivable types search with the pay flag true, payable types with false.
				ticketSearch.setIsOnlySearchPayPaymentForCargo(true);							
				break;
			case TYPE_RECEIPT:
				ticketSearch.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.CloseReceivable);
				ticketSearch.setIsOnlySearchPayPaymentForCargo(true);							
				break;
			case TYPE_PAYABLE:
				ticketSearch.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.AllPayable);
				ticketSearch.setIsOnlySearchPayPaymentForCargo(false);							
				break;
			case TYPE_PAID:
				ticketSearch.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.ClosePayable);
				ticketSearch.setIsOnlySearchPayPaymentForCargo(false);							
				break;
			// The codes 2 and 5 sent for the unreceived and unpaid rows land here, leaving status
			// and flag unset.
			default:
				break;
		}
		ticketSearch.setStartTime(choice_time.getStartDate());
		ticketSearch.setEndTime(choice_time.getEndDate());
		// Progress is shown only when the base reports an initial load.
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
