/*
 * Lists the transfer freight tickets of one supplier for the payment state chosen on
 * CheckAccountDedicatedlineFreightFragment. The launching Intent supplies title, supplier id, a
 * date range in milliseconds and a status code from 0 to 5. loadListData turns that code into a
 * payment-status list on either the receive side or the pay side. It then limits the search to the
 * current site and passes the filter to ZxrApiUtil.queryBySupplier. Export and print send the
 * filter that was built last.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.customer.SupplyReconActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.SupplierCheck;
import com.branedor.xline.model.TicketSearchBySupplier;

import java.util.ArrayList;
import java.util.List;

public class CheckAccountDedicatedlineFreightActivityNew extends
		SupplyReconActivity {
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_CUSTOMERID = "CUSTOMERID";
	public static final String KEY_STARTDATE = "STARTDATE";
	public static final String KEY_ENDDATE = "ENDDATE";
	public static final String KEY_STATUS = "STATUS";

	public static final int TYPE_RECEIVABLE = 0;

	TicketSearchBySupplier ticketSearch = null;
	/**
	 * Codes as sent by the fragment: 0 unreceived, 1 receivable, 2 received, 3 payable, 4 paid, 5
	 * unpaid.
	 */
	public int status = 0;
	private String items[] = {"现付", "提付", "回单", "扣付","月结","全部"};
	private PaymentType paymentType = null;
	
	@Override
	protected void getIntentData() {
		String title = getIntent().getStringExtra(KEY_TITLE);
		titleBar.setLeftText(title);
		// The default is 0, so a missing or non-positive id shows a toast and closes the screen;
		// status is read only when the id is valid.
		supplierId = getIntent().getLongExtra(KEY_CUSTOMERID, 0);
		if (supplierId <= 0) {
			App.showToast("参数错误");
			finish();
		}else{
			status = getIntent().getIntExtra(KEY_STATUS, 0);
		}
	}

	@Override
	protected void initDate() {
		sp_check_count.setVisibility(View.GONE);
		tvOpenDate.setVisibility(View.VISIBLE);
		// Absent extras reach DateTimeHelper.getDate as -1; the range is applied only when both
		// dates come back non-null.
		startDate = DateTimeHelper.getDate(getIntent().getLongExtra(KEY_STARTDATE,
				-1));
		endDate = DateTimeHelper.getDate(getIntent().getLongExtra(KEY_ENDDATE, -1));
	}

	@Override
	protected void loadListData(long page, long size, UICallBack<SupplierCheck> callBack) {
		ticketSearch = new TicketSearchBySupplier();
		ticketSearch.setSupplierId(supplierId);
		if (startDate != null && endDate != null) {
			ticketSearch.setStartTime(startDate);
			ticketSearch.setEndTime(endDate);
		}
      // Codes 0 to 2 fill the receive-side list and codes 3 to 5 fill the pay side; for example, 3
      // gives a pay list of [NoPayment, HaveToPay]. Any other code leaves both lists unset.
      List<PaymentStatus> paymentStatus = new ArrayList<PaymentStatus>();
      if(status == 0){
    	  paymentStatus.add(PaymentStatus.NoPayment);
    	  ticketSearch.setTransferReceivePayStatusList(paymentStatus);
      }else if(status == 1){
    	  paymentStatus.add(PaymentStatus.NoPayment);
    	  paymentStatus.add(PaymentStatus.HaveToPay);
    	  ticketSearch.setTransferReceivePayStatusList(paymentStatus);
      }else if(status == 2){
    	  paymentStatus.add(PaymentStatus.HaveToPay);
    	  ticketSearch.setTransferReceivePayStatusList(paymentStatus);
      }else if(status == 3){
    	  paymentStatus.add(PaymentStatus.NoPayment);
    	  paymentStatus.add(PaymentStatus.HaveToPay);
    	  ticketSearch.setTransferPayStatusList(paymentStatus);
      }else if(status == 4){
    	  paymentStatus.add(PaymentStatus.HaveToPay);
    	  ticketSearch.setTransferPayStatusList(paymentStatus);
      }else if(status == 5){
    	  paymentStatus.add(PaymentStatus.NoPayment);
    	  ticketSearch.setTransferPayStatusList(paymentStatus);
      }
     
      ticketSearch.setPaymentType(paymentType);
  
      // Filters on the site held in UserCache as the transfer site, so results depend on the
      // logged-in user's site.
      ticketSearch.setTransferSiteId(UserCache.getSiteId());
      
		ZxrApiUtil.queryBySupplier(this, callBack, ticketSearch, page, size);
	}

	@Override
	protected void export() {
		// Exports using the filter from the most recent page load, which is null before the first
		// load.
		ZxrApiUtil.exportSupplierTicketXls(this, ticketSearch);
	}

	@Override
	protected void print() {
		ZxrApiUtil.generateSupplierTicketImageUrl(this, ticketSearch);
	}
}
