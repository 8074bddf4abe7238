/*
 * Shows cargo-payment totals for one customer company over a period: receivable and payable, each
 * split into settled and open amounts. The host activity calls loadData(Date,Date,long), which
 * stores the period in condition and in millisecond fields. The no-argument loadData then queues
 * the checkCustomerPayForCargo service call; on success the result goes into data and updateView
 * fills the text views. Clicking an amount row opens the list activity with a type code, title,
 * the displayed amount, the customer id and the period. The unreceived and unpaid rows wait for a
 * result, and returning triggers a reload.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.checkaccount_customer_cargopay_fragment)
public class CheckAccountCustomerCargoPayFragment extends BaseFragment
{
	/**
	 * Request code for the unreceived and unpaid list screens; onActivityResult reloads without
	 * checking it.
	 */
	private static final int REQ_FREIGHT = 1;
	private LogisticsCheckTotal data;
	@ViewById
	TextView tvPayable, tvPaid, tvUnReceipt, Unpaid,
			tvReceivable, tvReceipt,tvGoodsPaymentsTotal;
	@FragmentArg
	long customerCompanyId;
	@FragmentArg
	long customerId;

	/**
	 * Holds the period sent to the service; only loadData(Date,Date,long) sets its dates, and the
	 * no-argument reload reuses them.
	 */
	private final CommonCondition condition = new CommonCondition();
	/**
	 * Same period as condition, in epoch milliseconds, passed to the receivable list.
	 */
	private long startDate = 0;

	private long endDate = 0;

	
	/**
	 * Entry point for the host activity, which must set the period here first, since
	 * onActivityResult reloads with whatever condition already holds.
	 */
	public void loadData(Date beginDate,Date endDate,long customerCompanyId){
		this.customerCompanyId=customerCompanyId;
		this.startDate=beginDate.getTime();
		this.endDate=endDate.getTime();
		this.condition.setFromDate(beginDate);
		this.condition.setToDate(endDate);
		this.loadData();
	}
	
	private void loadData()
	{
		// Queues the call with the user id, company id and condition; on success the result
		// replaces data and the views are refreshed.
		getRpcTaskManager().addOperation(new RpcInvokeOperation<LogisticsCheckTotal>()
				.setService(LogisticsCheckService.class)
				.setMethod("checkCustomerPayForCargo")
				.setParams(UserCache.getUserId(), this.customerCompanyId, this.condition)
				.setCallback(new UICallBack<LogisticsCheckTotal>()
				{
					@Override
					public void onTaskSucceed(LogisticsCheckTotal result)
					{
						data = result;
						updateView();
					}
				})).execute();
	}

	private void updateView()
	{
		// A null result leaves every amount as it was and only shows a toast.
		if (data != null)
		{
			// A null grand total shows as zero through zeroIfNull.
			this.tvGoodsPaymentsTotal.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(data.getAllTotal()))+"元");
			
			// Each total is the settled plus the open amount in cents: closeReceivable 1200 and
			// openReceivable 300 show receivable from 1500, received from 1200 and unreceived from
			// 300.
			this.tvReceivable.setText("￥ " + UnitTransformUtil.cent2unit(data.getCloseReceivable() + data.getOpenReceivable()));
			this.tvReceipt.setText("￥ " + UnitTransformUtil.cent2unit(data.getCloseReceivable()));
			this.tvUnReceipt.setText("￥ " + UnitTransformUtil.cent2unit(data.getOpenReceivable()));
			this.tvPayable.setText("￥ " + UnitTransformUtil.cent2unit(data.getClosePayable() + data.getOpenPayable()));
			this.tvPaid.setText("￥ " + UnitTransformUtil.cent2unit(data.getClosePayable()));
			this.Unpaid.setText("￥ " + UnitTransformUtil.cent2unit(data.getOpenPayable()));
		}else{
			App.showToast("没有数据");
		}
	}
	
	/**
	 * Type codes matching the list activity's switch; the unreceived and unpaid rows send the
	 * literals 2 and 5 instead.
	 */
	private static final int TYPE_RECEIVABLE=0;
	private static final int TYPE_RECEIPT=1;
	private static final int TYPE_PAYABLE=3;
	private static final int TYPE_PAID=4;
	@Click({ R.id.layReceivable, R.id.layReceipt, R.id.layUnReceipt,
			R.id.layPayable, R.id.layPaid, R.id.layUnpaid })
	public void onClick(View v){
		// Clicks are ignored until a load has succeeded; data becomes non-null only after a
		// loadData(Date,Date,long) call, so the condition dates read below are set.
		if(this.data==null){
			return;
		}
		Intent intent;
		switch (v.getId())
		{
			case R.id.layReceivable:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "应收货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, TYPE_RECEIVABLE);
				// The list screen receives the amount already converted for display as its
				// left-hand value.
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getCloseReceivable() + data.getOpenReceivable()));
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);	
				// These millisecond fields hold the same period as the condition dates used by the
				// other rows.
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.startDate);	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.endDate);	
				this.startActivity(intent);
				break;
			case R.id.layReceipt:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "已收货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, TYPE_RECEIPT);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getCloseReceivable()));
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.condition.getFromDate().getTime());	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.condition.getToDate().getTime());	
				this.startActivity(intent);
				break;
			case R.id.layUnReceipt:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "未收货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, 2);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getOpenReceivable()));
				// Only the unreceived and unpaid rows also pass the company id, under a literal
				// key, and wait for a result.
				intent.putExtra("KEY_CUSTOMER_COMPANYID", customerCompanyId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.condition.getFromDate().getTime());	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.condition.getToDate().getTime());	
				this.startActivityForResult(intent, REQ_FREIGHT);
				break;
			case R.id.layPayable:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "应付货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, TYPE_PAYABLE);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getClosePayable() + data.getOpenPayable()));
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.condition.getFromDate().getTime());	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.condition.getToDate().getTime());	
				this.startActivity(intent);
				break;
			case R.id.layPaid:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "已付货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, TYPE_PAID);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getClosePayable()));
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.condition.getFromDate().getTime());	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.condition.getToDate().getTime());	
				this.startActivity(intent);
				break;
			case R.id.layUnpaid:
				intent = new Intent(getActivity(), CheckAccountCustomerCargoPayListActivity.class);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TITLE, "未付货款");
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_TYPE, 5);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_LEFT_VALUE, UnitTransformUtil.cent2unit(data.getOpenPayable()));
				intent.putExtra("KEY_CUSTOMER_COMPANYID", customerCompanyId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.KEY_CUSTOMER_ID, customerId);
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_BEGINDATE, this.condition.getFromDate().getTime());	
				intent.putExtra(CheckAccountCustomerCargoPayListActivity.PARA_KEY_ENDDATE, this.condition.getToDate().getTime());	
				this.startActivityForResult(intent, REQ_FREIGHT);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reloads the totals for any request code or result, so amounts changed on a list screen
		// show on return.
		loadData();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
