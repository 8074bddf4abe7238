/*
 * Shows freight payment totals for one supplier over a date range and opens the detail list for
 * any of six totals. loadData records the supplier and range and queues an RPC call to
 * LogisticsCheckService.checkPayForCargoBySupplier. On success, updateBottomInfo fills the text
 * views. A tap on a total row starts CheckAccountDedicatedlineFreightActivityNew with the stored
 * supplier id and range, a title and a status code. That status code picks the activity's payment
 * filter.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.checkaccount_dedicatedline_freight__fragment)
public class CheckAccountDedicatedlineFreightFragment extends BaseFragment {

	/**
	 * Starts as the fragment argument and is replaced on each loadData call; onClick forwards it
	 * to the detail screen.
	 */
	@FragmentArg long supplierId;

	@ViewById TextView tvGoodsPaymentsTotal;	//货款总额
	
	@ViewById TextView tvPayable;	//应付
	@ViewById TextView tvPaid;//实付
	@ViewById TextView tvUnpaid;	//未付

	@ViewById TextView tvReceivable;	//应收
	@ViewById TextView tvReceipt;//实收
	@ViewById TextView tvUnreceipt;	//未收

	/**
	 * One condition object is reused, and every loadData call overwrites its site and dates before
	 * sending it.
	 */
	private CommonCondition condition = new CommonCondition();
	private int status = 0;
	/**
	 * The range is kept as milliseconds so onClick can pass it as long extras; both stay 0 until
	 * loadData runs.
	 */
	private long startDate = 0L;
	private long endDate =0L;

	public void loadData(Date fromDate, Date toDate, long supplierId) {
		this.supplierId = supplierId;
		// fromDate and toDate must be non-null, because calling getTime on null throws a
		// NullPointerException.
		startDate = fromDate.getTime();
		endDate = toDate.getTime();
		condition.setSiteId(UserCache.getSiteId());
		condition.setFromDate(fromDate);
		condition.setToDate(toDate);
		// Sends the user id, supplier id and condition; only the success path is handled here, by
		// updateBottomInfo.
		getRpcTaskManager().addOperation(new RpcInvokeOperation<LogisticsCheckTotal>()
		.setService(LogisticsCheckService.class)
		.setMethod("checkPayForCargoBySupplier")
		.setParams(UserCache.getUserId(), supplierId, condition)
		.setCallback(new UICallBack<LogisticsCheckTotal>() {
			@Override
			public void onTaskSucceed(LogisticsCheckTotal result) {
				updateBottomInfo(result);
			}
		})).execute();
	}
	
	/**
	 * 更新底部统计信息
	 *
	 * @param info
	 */
	private void updateBottomInfo(LogisticsCheckTotal info) {
		if (null != info) {
			
		// Each total that comes back null is shown as 0, so a missing field still displays.
		long closeReceivableServiceFee = (info.getCloseReceivable() == null) ? 0 : info.getCloseReceivable();
		
		long closeUnReceivableServiceFee = (info.getOpenReceivable() == null) ? 0 : info.getOpenReceivable();
		
		long clostPayableServiceFee = (info.getClosePayable() == null) ? 0 : info.getClosePayable();
		
		long closeUnPayableServiceFee = (info.getOpenPayable() == null) ? 0 : info.getOpenPayable();

		long allTotal = (info.getAllTotal() == null) ? 0 : info.getAllTotal();

		
		tvGoodsPaymentsTotal.setText(UnitTransformUtil.cent2unit(allTotal)+"元");
			
			// The payable total is the closed (paid) amount plus the open (unpaid) amount, shown
			// next to each part. For example, 3000 closed and 2000 open give 5000 payable, 3000
			// paid and 2000 unpaid before cent2unit formatting. The receivable rows work the same
			// way.
			tvPayable.setText(UnitTransformUtil.cent2unit(clostPayableServiceFee + closeUnPayableServiceFee));
			tvPaid.setText(UnitTransformUtil.cent2unit(clostPayableServiceFee));
			tvUnpaid.setText(UnitTransformUtil.cent2unit(closeUnPayableServiceFee));
			
			tvReceivable.setText(UnitTransformUtil.cent2unit(closeReceivableServiceFee + closeUnReceivableServiceFee));
			tvReceipt.setText(UnitTransformUtil.cent2unit(closeReceivableServiceFee));
			tvUnreceipt.setText(UnitTransformUtil.cent2unit(closeUnReceivableServiceFee));

			
		}else{
			// With a null result only a toast is shown, and the views keep their earlier values.
			App.showToast("没有结账统计数据");
		}

	}
	
	
	
	@Click({R.id.layReceivable, R.id.layReceipt, R.id.layPayable, R.id.layPaid, R.id.layUnpaid, R.id.layUnreceipt}) public void onClick(View view) {
		Intent intent = new Intent(mContext, CheckAccountDedicatedlineFreightActivityNew.class);
		intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_CUSTOMERID, supplierId);
		// Passes the range saved by the last loadData, or 0 if loadData has not run yet.
		intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_STARTDATE, startDate);
		intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_ENDDATE, endDate);
		// Each row gets its own title and a status code that matches the activity's mapping:
		// unreceived 0, receivable 1, received 2, payable 3, paid 4, unpaid 5.
		switch (view.getId()) {
		case R.id.layUnreceipt:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "未收货款");
			status = 0;
			break;
		case R.id.layReceivable:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "应收货款");
			status = 1;
			break;
		case R.id.layReceipt:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "实收货款");
			status = 2;
			break;
		case R.id.layPaid:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "实付货款");
			status = 4;
			break;
		case R.id.layUnpaid:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "未付货款");
			status = 5;
			break;
		case R.id.layPayable:
			intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_TITLE, "应付货款");
			status = 3;
			break;
		}
		intent.putExtra(CheckAccountDedicatedlineFreightActivityNew.KEY_STATUS, status);
		startActivity(intent);
	}
}
