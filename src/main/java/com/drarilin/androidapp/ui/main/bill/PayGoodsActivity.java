/*
 * Shows cargo-payment totals in two grids, one for the customer side and one for the site side,
 * for a date range and site passed in the launching Intent. onCreate reads those extras, wires
 * each grid to its own list and adapter, sets up the title bar, then calls loadData. loadData
 * chooses its RPCs by whether a site with a nonzero id is set: either two calls, one per grid, or
 * one ByBoss call whose callback fills the customer grid and gives the site grid the null case.
 * Each result passes through buildDatas, and a tap opens TicketSearchPayment4CargoActivity for
 * that grid and cell.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.MyGridView;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class PayGoodsActivity extends BillLeve2BaseActivity implements 
		android.view.View.OnClickListener {
	private TextView tvCompanyCheck;
	private MyGridView customerCargoGv;
	private MyGridView siteCargoGv;
	
	/**
	 * Each list is the one its CargoGridViewAdapter holds; responses clear it and refill it in
	 * place rather than replacing it.
	 */
	private List<Cargo> customerDatas = new ArrayList<>();
	private List<Cargo> siteDatas = new ArrayList<>();
	
	private CargoGridViewAdapter customerAdapter;
	private CargoGridViewAdapter siteAdapter;
	
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_categore_pay_goods_fragment);

		tab = getIntent().getIntExtra("tab", 0);
		// Missing date extras fall back to the current time.
		beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
		endDate = getIntent().getLongExtra("ENDDATE",System.currentTimeMillis());
		mSite = (Site) getIntent().getSerializableExtra("SITE");
		Gson gson = new Gson();
		// SITELIST arrives as a JSON string and is parsed with Gson into a list of Site; if the
		// extra is absent, Gson returns null and mSiteList is null.
		mSiteList = gson.fromJson(getIntent().getStringExtra("SITELIST"), new TypeToken<List<Site>>() {
		}.getType());
	
		initToolBar();

		titleName = getResources().getString(R.string.titletext_bill_branch_name); 
		customerCargoGv = (MyGridView) findViewById(R.id.customer_cargo_gv);
		siteCargoGv = (MyGridView) findViewById(R.id.site_cargo_gv);
		tvCompanyCheck = (TextView) findViewById(R.id.tv_company_check);
		
		
		
		//设置标题提示
		if(mSite != null && mSite.getId() != null && mSite.getId() != 0){
			// A site with a nonzero id gets the site cargo caption, while no site, a null id or an
			// id of 0 gets the prompt to select one.
			tvCompanyCheck.setText(R.string.formtext_bill_site_cargo);
		} else {
			tvCompanyCheck.setText(R.string.formtext_bill_site_cargo_to_select);
		}
		
		//初始化
		customerAdapter = new CargoGridViewAdapter(this, customerDatas);
		customerCargoGv.setAdapter(customerAdapter);
		customerCargoGv.setOnItemClickListener(customerItemClickListener);
		
		siteAdapter = new CargoGridViewAdapter(this, siteDatas);
		siteCargoGv.setAdapter(siteAdapter);
		siteCargoGv.setOnItemClickListener(siteItemClickListener);

		
		// Runs after both adapters are assigned, because the callbacks started by loadData call
		// notifyDataSetChanged on them.
		initTitlebar();
		loadData();

	}
	
	private void initTitlebar() {
		titleBar.setLeftText("货款"); 
		
		initTitleSiteSelect(mSite, titleViewListener);
		setSiteList(mSiteList);
		
	}
	
	@Override
	public void loadData() {
		CommonCondition condition = new CommonCondition();

		// If either end of the range is missing, both ends become the current time.
		if(beginDate == null || endDate == null){
			beginDate = new Date().getTime();
			endDate = new Date().getTime();
		}
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));
		setRpcTaskMode(3);
		
		// With a real site, the customer and site totals come from two separate calls. Each
		// callback touches only its own list and adapter, so the order in which they return does
		// not matter.
		if (mSite!= null && mSite.getId() != null && mSite.getId() != 0) {
			condition.setSiteId(mSite
					.getId());
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargo")
					.setParams(UserCache.getUserId(), null, condition)
					.setCallback(
							new UICallBack<LogisticsCheckTotal>() {

								@Override
								public void onTaskSucceed(LogisticsCheckTotal result) {
									processCustomerResponse(result);
								}
							}));
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkSitePayForCargo")
					.setParams(UserCache.getUserId(), null, condition)
					.setCallback(
							new UICallBack<LogisticsCheckTotal>() {

								@Override
								public void onTaskSucceed(LogisticsCheckTotal result) {
									processSiteResponse(result);
								}
							}));
		} else {// 说明是老板
			// Without a site, only the customer call is made, and it passes the dates directly
			// instead of the condition. The site grid is then filled from the null case of
			// buildDatas.
			executeOperation(new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargoByBoss")
					.setParams(UserCache.getUserId(), null,
							condition.getFromDate(), condition.getToDate())
					.setCallback(
							new UICallBack<LogisticsCheckTotal>() {

								@Override
								public void onTaskSucceed(
										LogisticsCheckTotal result) {
									processCustomerResponse(result);
									processSiteResponse(null);
								}
							}));
		}
	}
	
	/**
	 * Clearing before adding makes each response replace the grid's rows rather than append to
	 * them, and the list object is kept because the adapter holds it.
	 */
	private void processCustomerResponse(LogisticsCheckTotal response) {
		customerDatas.clear();
		customerDatas.addAll(buildDatas(response));
		customerAdapter.notifyDataSetChanged();
	}
	
	private void processSiteResponse(LogisticsCheckTotal response) {
		siteDatas.clear();
		siteDatas.addAll(buildDatas(response));
		siteAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putLong("BEGINDATE", beginDate);
		bundle.putLong("ENDDATE", endDate);
		view.getId();
	}

	/**
	 * 设置中间标题的点击事件
	 */
	private View.OnClickListener titleViewListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// popup is created here on the first tap if nothing has set it yet.
			if (popup == null) {
				popup = new PopMenu(PayGoodsActivity.this);
			}
			popup.showAsDropDownForBelow(v);
		}
	};
	/**
	 * The site grid sends customer_or_site SITE, and the customer grid below sends CUSTOMER. The
	 * target screen receives the tapped item id as search_status.
	 */
	private AdapterView.OnItemClickListener siteItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(PayGoodsActivity.this, TicketSearchPayment4CargoActivity.class);
			intent.putExtra("BEGINDATE", beginDate);
			intent.putExtra("ENDDATE", endDate);
			// site_id is 0 when there is no site or its id is null. site_name is titleName, which
			// this class sets only to the default branch-name string.
			intent.putExtra("site_id", mSite != null && mSite.getId() != null ? mSite.getId(): 0);
			intent.putExtra("site_name", titleName);
			intent.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.SITE);
			// The grid's long row id is narrowed to int for search_status.
			intent.putExtra("search_status", (int)id);
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener customerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(PayGoodsActivity.this, TicketSearchPayment4CargoActivity.class);
			intent.putExtra("BEGINDATE", beginDate);
			intent.putExtra("ENDDATE", endDate);
			intent.putExtra("site_id", mSite != null && mSite.getId() != null ? mSite.getId(): 0);
			intent.putExtra("site_name", titleName);
			intent.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.CUSTOMER);
			intent.putExtra("search_status", (int)id);
			startActivity(intent);
		}
	};
	
	/**
	 * Returns nine entries in a fixed order, each with a total of 0: Total, Receivable, Payable,
	 * UnrecePaid, Unreceived, Unpaid, RecePaid, Received, Paid.
	 */
	private List<Cargo> buildDatas(LogisticsCheckTotal response) {
		List<Cargo> datas = new ArrayList<>();
		// A null response, which the site grid gets in the ByBoss case, takes this branch. The
		// else branch builds the same nine zero-total entries, so the grid has nine cells either
		// way.
		if (response == null) {
			Cargo cargo0 = new Cargo();
			cargo0.setBillPayType(EnumCargoBillPayType.Total);
			Cargo cargo1 = new Cargo();
			cargo1.setBillPayType(EnumCargoBillPayType.Receivable);
			cargo1.setTotal(0L);
			Cargo cargo2 = new Cargo();
			cargo2.setBillPayType(EnumCargoBillPayType.Payable);
			cargo2.setTotal(0L);
			cargo0.setTotal(0L);
			datas.add(cargo0);
			datas.add(cargo1);
			datas.add(cargo2);
			
			Cargo cargo3 =new Cargo();
			cargo3.setBillPayType(EnumCargoBillPayType.UnrecePaid);
			cargo3.setTotal(0L);
			Cargo cargo4 =new Cargo();
			cargo4.setBillPayType(EnumCargoBillPayType.Unreceived);
			cargo4.setTotal(0L);
			Cargo cargo5 =new Cargo();
			cargo5.setBillPayType(EnumCargoBillPayType.Unpaid);
			cargo5.setTotal(0L);
			datas.add(cargo3);
			datas.add(cargo4);
			datas.add(cargo5);
			
			Cargo cargo6 =new Cargo();
			cargo6.setBillPayType(EnumCargoBillPayType.RecePaid);
			cargo6.setTotal(0L);
			Cargo cargo7 =new Cargo();
			cargo7.setBillPayType(EnumCargoBillPayType.Received);
			cargo7.setTotal(0L);
			Cargo cargo8 =new Cargo();
			cargo8.setBillPayType(EnumCargoBillPayType.Paid);
			cargo8.setTotal(0L);
			datas.add(cargo6);
			datas.add(cargo7);
			datas.add(cargo8);
		} else {
			Cargo cargo0 = new Cargo();
			cargo0.setBillPayType(EnumCargoBillPayType.Total);
			Cargo cargo1 = new Cargo();
			cargo1.setBillPayType(EnumCargoBillPayType.Receivable);
			cargo1.setTotal(0L);
			Cargo cargo2 = new Cargo();
			cargo2.setBillPayType(EnumCargoBillPayType.Payable);
			cargo2.setTotal(0L);
			cargo0.setTotal(0L);
			datas.add(cargo0);
			datas.add(cargo1);
			datas.add(cargo2);
			
			Cargo cargo3 =new Cargo();
			cargo3.setBillPayType(EnumCargoBillPayType.UnrecePaid);
			cargo3.setTotal(0L);
			Cargo cargo4 =new Cargo();
			cargo4.setBillPayType(EnumCargoBillPayType.Unreceived);
			cargo4.setTotal(0L);
			Cargo cargo5 =new Cargo();
			cargo5.setBillPayType(EnumCargoBillPayType.Unpaid);
			cargo5.setTotal(0L);
			datas.add(cargo3);
			datas.add(cargo4);
			datas.add(cargo5);
			
			Cargo cargo6 =new Cargo();
			cargo6.setBillPayType(EnumCargoBillPayType.RecePaid);
			cargo6.setTotal(0L);
			Cargo cargo7 =new Cargo();
			cargo7.setBillPayType(EnumCargoBillPayType.Received);
			cargo7.setTotal(0L);
			Cargo cargo8 =new Cargo();
			cargo8.setBillPayType(EnumCargoBillPayType.Paid);
			cargo8.setTotal(0L);
			datas.add(cargo6);
			datas.add(cargo7);
			datas.add(cargo8);
		}
		
		return datas;
	}
	
	
	

	
}
