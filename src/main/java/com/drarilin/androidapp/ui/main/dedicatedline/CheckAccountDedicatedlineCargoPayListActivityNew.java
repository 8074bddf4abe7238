/*
 * Adapts the shared supplier reconciliation list screen to cargo-payment tickets for a single
 * supplier. Title, list type, supplier id and a date range in epoch milliseconds arrive as Intent
 * extras. Each page load builds a fresh TicketSearchBySupplier from them and hands it to
 * ZxrApiUtil.queryBySupplier. Export and print send whichever filter the most recent page load
 * built.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.text.TextUtils;
import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.customer.SupplyReconActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.model.SupplierCheck;
import com.branedor.xline.model.TicketSearchBySupplier;

public class CheckAccountDedicatedlineCargoPayListActivityNew extends
		SupplyReconActivity {

	public static final String PARA_KEY_BEGINDATE = "BEGINDATE";
	public static final String PARA_KEY_ENDDATE = "ENDDATE";

	public static final int TYPE_RECEIVABLE = 0;
	public static final int TYPE_RECEIPT = 1;
	public static final int TYPE_UNRECEIPT = 2;
	public static final int TYPE_PAYABLE = 3;
	public static final int TYPE_PAID = 4;

	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_SUPPLIER_ID = "KEY_SUPPLIER_ID";
	public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";
	public static final String KEY_CUSTOMER_COMPANYID = "KEY_CUSTOMER_COMPANYID";
	public static final String KEY_LEFT_VALUE = "KEY_LEFT_VALUE";

	private int type;
	private TicketSearchBySupplier ticketSearch = null;
	private String title = "";

	@Override
	protected void getIntentData() {
		title = getIntent().getStringExtra(KEY_TITLE);
		// Defaults to -1 when the extra is absent; loadListData sets a cargo-payment status only
		// for TYPE_RECEIVABLE and TYPE_RECEIPT, and any other value leaves that status unset.
		type = getIntent().getIntExtra(KEY_TYPE, -1);
		supplierId = getIntent().getLongExtra(KEY_SUPPLIER_ID, -1);

		// A missing supplier id comes back as the -1 default, so the screen shows a toast and
		// closes instead of querying.
		if (supplierId == -1) {
			App.showToast("参数错误,客户ID(-1)");
			finish();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// With no title extra, the title bar keeps whatever text the base class gave it.
		if (!TextUtils.isEmpty(title)) {
			titleBar.setLeftText(title);
		}
	}

	@Override
	protected void initDate() {
		sp_check_count.setVisibility(View.GONE);
		tvOpenDate.setVisibility(View.VISIBLE);
		// A missing date extra reaches DateTimeHelper.getDate as -1; loadListData applies the
		// range only when both resulting dates are non-null.
		startDate = DateTimeHelper.getDate(getIntent().getLongExtra(
				PARA_KEY_BEGINDATE, -1));
		endDate = DateTimeHelper.getDate(getIntent().getLongExtra(
				PARA_KEY_ENDDATE, -1));
	}

	@Override
	protected void loadListData(long page, long size,
			UICallBack<SupplierCheck> callBack) {
		UserCache.getUserId();
		// A new filter is built on every page request, so nothing carries over between calls; the
		// field keeps the latest one for export and print.
		ticketSearch = new TicketSearchBySupplier();
		if (startDate != null && endDate != null) {
			ticketSearch.setStartTime(startDate);
			ticketSearch.setEndTime(endDate);
		}

		ticketSearch.setSupplierId(supplierId);

		switch (type) {
		case TYPE_RECEIVABLE:
			ticketSearch
					.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.AllReceivable);
			break;
		case TYPE_RECEIPT:
			ticketSearch
					.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.CloseReceivable);
			break;
		}

		ZxrApiUtil.queryBySupplier(this, callBack, ticketSearch, page, size);
	}

	@Override
	protected void export() {
		// Sends the filter from the last loadListData call; the field is null until a page has
		// been loaded.
		ZxrApiUtil.exportSupplierTicketXls(this, ticketSearch);
	}

	@Override
	protected void print() {
		ZxrApiUtil.generateSupplierTicketImageUrl(this, ticketSearch);
	}

}
