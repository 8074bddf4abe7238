/*
 * Shows nine goods-payment totals for a chosen time range and opens detail or payment screens from
 * them. onCreate binds the views and the time selector, sets the default range to the last month,
 * then builds the nine grid rows. Each onResume and each new period re-queries the totals, and the
 * callback writes amounts into rows 1 to 8. Tapping a row passes the row object and the current
 * range to a detail screen. The receive and pay branches pass the range to their own screens.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.PayGoodsManageAdapter;
import com.drarilin.androidapp.ui.main.finance.PayPaymentForCargoActivity;
import com.drarilin.androidapp.ui.main.finance.ReceivePaymentForCargoActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.MyGridView;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.LogisticsCheckTotal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayGoodsManageAct extends BaseActivity implements View.OnClickListener{
	private PayGoodsManageAdapter customerAdapter;
	private MyGridView customerCargoGv;
	
	public Date beginDate;
	public Date endDate;
	TextView tv_pay;
	TextView tv_receive;
	private ChoiceTimeForButtonLayout timeSelected;
	/**
	 * Rebuilt on every loadData and holds the last query's range.
	 */
	LogisticsCheckSearch logisticsCheckSearch;
	/**
	 * Intent extra keys used when opening PaymentDetailAct with the range and the selected row.
	 */
	public final static String PAY_START_TIME="PAY_START_TIME";
	public final static String PAY_END_TIME="PAY_END_TIME";
	public final static String CARGO_STATUS="CargoStatus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_goods_manage);
		
		findView();
		
		initDateView();
		
		init();
	}
	
	private void loadData(){
		 // The range comes from the selector; beginDate and endDate only seed it.
		 logisticsCheckSearch = new LogisticsCheckSearch();
		 logisticsCheckSearch.setStartTime(timeSelected.getStartDate());
		 logisticsCheckSearch.setEndTime(timeSelected.getEndDate());
		 ZxrApiUtil.querySitePayForCargo(this, new UICallBack<LogisticsCheckTotal>() {
			@Override
			public void onTaskSucceed(LogisticsCheckTotal result) {
				processCustomerResponse(result);
			}
		}, logisticsCheckSearch);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, so the totals are reloaded after the detail or
		// payment screens close.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_GoodsPayment_GoodsPayment_entry");
		loadData();
	}
	
	/**
	 * Writes amounts into the adapter's existing rows by fixed position, and the guard skips this
	 * unless all nine rows exist. Row 0, the overall ledger, gets no amount here. Null fields
	 * become 0.
	 */
	private void processCustomerResponse(LogisticsCheckTotal response) {
		List<PayManager> adapterDatas = customerAdapter.getDatas();
		if(adapterDatas.size()>=9){
			adapterDatas.get(1).money=LongUtil.zeroIfNull(response.getAllReceivable());
			adapterDatas.get(2).money=LongUtil.zeroIfNull(response.getAllPayable());
			adapterDatas.get(3).money=LongUtil.zeroIfNull(response.getOpenReceivableClosePayable());
			adapterDatas.get(4).money=LongUtil.zeroIfNull(response.getOpenReceivable());
			adapterDatas.get(5).money=LongUtil.zeroIfNull(response.getOpenPayable());
			adapterDatas.get(6).money=LongUtil.zeroIfNull(response.getCloseReceivableClosePayable());
			adapterDatas.get(7).money=LongUtil.zeroIfNull(response.getCloseReceivable());
			adapterDatas.get(8).money=LongUtil.zeroIfNull(response.getClosePayable());
		}
		customerAdapter.notifyDataSetChanged();	
	}
	
	private void init() {
		List<PayManager> customerDatas=new ArrayList<PayManager>();
		// Parallel arrays: index i pairs a status with its label, and the loop bound of 9 matches
		// both lengths. processCustomerResponse relies on this order.
		CargoStatus[] cargoStautses={CargoStatus.Total,CargoStatus.AllReceivable,CargoStatus.AllPayable,
				CargoStatus.OpenReceivableClosePayable,CargoStatus.OpenReceivable,CargoStatus.OpenPayable,
				CargoStatus.CloseReceivableClosePayable,CargoStatus.CloseReceivable,CargoStatus.ClosePayable};
		String[] names={"货款总账","应收货款","应付货款","未收已付","未收货款","未付货款",
				"已收已付","已收货款","已付货款"};
		for(int index=0;index<9;index++){
			PayManager payManager=new PayManager();
			payManager.cargoStatus=cargoStautses[index];
			payManager.name=names[index];
			customerDatas.add(payManager);
		}
		customerAdapter = new PayGoodsManageAdapter(this, customerDatas);
		customerCargoGv.setAdapter(customerAdapter);
		customerCargoGv.setOnItemClickListener(customerItemClickListener);
		customerAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击某个列表
	 */
	private AdapterView.OnItemClickListener customerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row object is sent whole as a Serializable extra under CARGO_STATUS.
			PayManager payManager = (PayManager)parent.getItemAtPosition(position);
			if(payManager!=null){
				Intent intent = new Intent(PayGoodsManageAct.this,PaymentDetailAct.class);
				intent.putExtra(CARGO_STATUS,payManager);
				intent.putExtra(PayGoodsManageAct.PAY_START_TIME,timeSelected.getStartDate());
				intent.putExtra(PayGoodsManageAct.PAY_END_TIME,timeSelected.getEndDate());
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Routes by view id; each branch forwards the selector's current range under startDate and
		// endDate.
		switch (v.getId()) {
			case R.id.paygoods_receive:
				Intent intent = new Intent(this, ReceivePaymentForCargoActivity.class);
				intent.putExtra("startDate", timeSelected.getStartDate());
				intent.putExtra("endDate", timeSelected.getEndDate());
				startActivity(intent);
				break;
			case R.id.paygoods_pay:
				Intent payIntent = new Intent(this, PayPaymentForCargoActivity.class);
				payIntent.putExtra("startDate", timeSelected.getStartDate());
				payIntent.putExtra("endDate", timeSelected.getEndDate());
				startActivity(payIntent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Default range is one calendar month back from now up to now. When the previous month is
	 * shorter, Calendar clamps the start to that month's last day.
	 */
	private void initDateView(){
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.add(Calendar.MONTH, -1);
		beginDate = beginCalendar.getTime();
		Calendar endCalendar = Calendar.getInstance();
		endDate = endCalendar.getTime();
		timeSelected.setEndDate(endDate);
		timeSelected.setStartTime(beginDate);
	}
	
	private void findView() {
		tv_pay=(TextView) findViewById(R.id.paygoods_pay);
		tv_receive=(TextView) findViewById(R.id.paygoods_receive);
		customerCargoGv = (MyGridView) findViewById(R.id.customer_cargo_gv);
		// The selector is found inside the bill_centre_layout container. Its period listener only
		// reloads, because loadData reads the range back from the selector.
		timeSelected=(ChoiceTimeForButtonLayout)findViewById(R.id.bill_centre_layout).findViewById(R.id.time_selected);
		timeSelected.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				loadData();
			}
		});
	}
}
