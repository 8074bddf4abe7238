/*
 * Shows goods-payment totals for a date range in two grids, one for customers and one for the
 * site, and opens a ticket search when a cell is tapped. onViewCreated binds the grids to
 * customerDatas and siteDatas and reads the date range from the arguments. onDataLoad asks
 * LogisticsCheckService for totals, and each callback refills its list through buildDatas. The
 * selected site is shared through the static BillActivity.currentSite, and choosing a site in the
 * title popup replaces it and reloads. A site that is null or has a null or zero id counts as no
 * site.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.BillActivity;
import com.drarilin.androidapp.ui.views.MyGridView;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.service.LogisticsCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 付款(货款)
 */
@Deprecated
public class PayGoodsFragment extends BillTabFragment implements View.OnClickListener {
	private MyGridView customerCargoGv;
	private MyGridView siteCargoGv;

	private CargoGridViewAdapter customerAdapter;
	private CargoGridViewAdapter siteAdapter;
	
	/**
	 * Backing lists handed to the adapters. They are cleared and refilled in place rather than
	 * reassigned, so each adapter keeps reading the same list object.
	 */
	private List<Cargo> customerDatas = new ArrayList<Cargo>();
	private List<Cargo> siteDatas = new ArrayList<Cargo>();

	private TextView tvCompanyCheck;
	/**
	 * Starts as the branch-name string resource and is replaced by the chosen site's name. It is
	 * sent as the site_name extra to the ticket search.
	 */
	private String titleName;

	/**
	 * Rebuilds the title each time the tab is selected. The site popup is built here only when
	 * BillActivity.screenSiteNames has entries; otherwise any existing BillActivity.popup is left
	 * as it is.
	 */
	@Override
	public void onSelected() {
		super.onSelected();
		// 初始化头部标签
		this.initTitleSiteSelect(BillActivity.currentSite, titleViewListener);
		if (BillActivity.screenSiteNames == null || BillActivity.screenSiteNames.length == 0) {
		} else {
			// The menu items come from screenSiteNames, but screenSelectListener indexes
			// BillActivity.mSiteList by the same position, so both must list the sites in the same
			// order.
			BillActivity.popup = new PopMenu(titleBar.getContext());
			BillActivity.popup.addItems(BillActivity.screenSiteNames);
			BillActivity.popup.setOnItemClickListener(screenSelectListener);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_categore_pay_goods_fragment, container, false);
	}

	/**
	 * getArguments() must be non-null, because the date range is read from it; a missing BEGINDATE
	 * or ENDDATE falls back to the current time. The label gets the 'to select' wording under the
	 * same no-site test that onDataLoad uses.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		titleName = this.getResources().getString(R.string.titletext_bill_branch_name);
		customerCargoGv = (MyGridView) view.findViewById(R.id.customer_cargo_gv);
		siteCargoGv = (MyGridView) view.findViewById(R.id.site_cargo_gv);
		
		tvCompanyCheck = (TextView) view.findViewById(R.id.tv_company_check);
		
		if (BillActivity.currentSite == null || BillActivity.currentSite.getId() == null || BillActivity.currentSite.getId() == 0) { 
			tvCompanyCheck.setText(R.string.formtext_bill_site_cargo_to_select);
		} else {
			tvCompanyCheck.setText(R.string.formtext_bill_site_cargo);
		}
		
		beginDate = getArguments().getLong("BEGINDATE", System.currentTimeMillis());
		endDate = getArguments().getLong("ENDDATE", System.currentTimeMillis());
		
		// The adapters must exist before any response arrives, since the response handlers call
		// notifyDataSetChanged on them.
		customerAdapter = new CargoGridViewAdapter(this.getActivity(), customerDatas);
		customerCargoGv.setAdapter(customerAdapter);
		customerCargoGv.setOnItemClickListener(customerItemClickListener);
		
		siteAdapter = new CargoGridViewAdapter(this.getActivity(), siteDatas);
		siteCargoGv.setAdapter(siteAdapter);
		siteCargoGv.setOnItemClickListener(siteItemClickListener);
	}
	
	/**
	 * Sends one request when no site is chosen and two requests otherwise. With no site,
	 * checkCustomerPayForCargoByBoss takes the from and to dates as separate arguments, and its
	 * success handler also resets the site grid to the all-zero cells through
	 * processSiteResponse(null). With a site, the site id goes into the condition, and
	 * checkCustomerPayForCargo and checkSitePayForCargo each fill their own grid in whichever
	 * order their replies arrive.
	 */
	@Override
	public void onDataLoad() {
		CommonCondition condition = new CommonCondition();
		// If either bound is null, both become now, so the range covers only the current moment.
		if (beginDate == null || endDate == null) {
			beginDate = new Date().getTime();
			endDate = new Date().getTime();
		}
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));
		this.setRpcTaskMode(3);
		
		if (BillActivity.currentSite == null || BillActivity.currentSite.getId() == null || BillActivity.currentSite.getId() == 0) { 
			this.executeOperation(
					new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargoByBoss")
					.setParams(UserCache.getUserId(), null, condition.getFromDate(), condition.getToDate())
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						@Override
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processCustomerResponse(result);
							processSiteResponse(null);
						}
					}));
		} else {
			condition.setSiteId(BillActivity.currentSite.getId());
			this.executeOperation(
					new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkCustomerPayForCargo")
					.setParams(UserCache.getUserId(), null, condition)
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						@Override
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processCustomerResponse(result);
						}
					}));
			
			this.executeOperation(
					new RpcInvokeOperation<LogisticsCheckTotal>()
					.setService(LogisticsCheckService.class)
					.setMethod("checkSitePayForCargo")
					.setParams(UserCache.getUserId(), null, condition)
					.setCallback(new UICallBack<LogisticsCheckTotal>() {
						@Override
						public void onTaskSucceed(LogisticsCheckTotal result) {
							processSiteResponse(result);
						}
					}));
		}
	}

	/**
	 * buildDatas returns a new list each time, so clearing first leaves exactly its entries in the
	 * grid.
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
	
	/**
	 * Shows the site popup under the tapped title. If onSelected never built a popup, an empty
	 * PopMenu is created first.
	 */
	private View.OnClickListener titleViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (BillActivity.popup == null) {
				BillActivity.popup = new PopMenu(PayGoodsFragment.this.getActivity());
			}
			BillActivity.popup.showAsDropDownForBelow(v);
		}
	};

	/**
	 * Ignores a position past the end of mSiteList. Otherwise it replaces the shared current site,
	 * rebuilds the title with the new name, reloads the data and updates the label.
	 */
	private AdapterView.OnItemClickListener screenSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (BillActivity.mSiteList != null && position >= BillActivity.mSiteList.size()) {
				return;
			}
			
			BillActivity.currentSite = BillActivity.mSiteList.get(position);
			BillActivity.popup.dismiss();
			titleName = BillActivity.currentSite.getName();
			initTitleSiteSelect(BillActivity.currentSite, titleViewListener);
			// 刷新账单数据
			onDataLoad();
			
			// A null id counts as 0, which selects the 'to select' wording, the same way
			// onDataLoad treats a missing site.
			long siteId = BillActivity.currentSite != null && BillActivity.currentSite.getId() != null ? BillActivity.currentSite.getId() : 0;
			if (siteId == 0) {
				tvCompanyCheck.setText(R.string.formtext_bill_site_cargo_to_select);
			} else {
				tvCompanyCheck.setText(R.string.formtext_bill_site_cargo);
			}
		}
	};

	/**
	 * Both grid listeners send the same extras. customer_or_site is SITE here and CUSTOMER for the
	 * customer grid. search_status is the clicked item id narrowed to int.
	 */
	private AdapterView.OnItemClickListener siteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			Intent intent = new Intent(getActivity(), TicketSearchPayment4CargoActivity.class);
			intent.putExtra("BEGINDATE", beginDate);
			intent.putExtra("ENDDATE", endDate);
			// site_id is 0L when there is no site or its id is null, so the receiver cannot tell
			// these cases apart from a site whose id is 0.
			intent.putExtra("site_id", BillActivity.currentSite == null || BillActivity.currentSite.getId() == null ? 0L : BillActivity.currentSite.getId());
			intent.putExtra("site_name", titleName);
			intent.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.SITE);
			intent.putExtra("search_status", (int) id);
			startActivity(intent);
		}
	};
	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putLong("BEGINDATE", beginDate);
		bundle.putLong("ENDDATE", endDate);
		switch (view.getId()) {
		default:
		}
	}

	private AdapterView.OnItemClickListener customerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), TicketSearchPayment4CargoActivity.class);
			intent.putExtra("BEGINDATE", beginDate);
			intent.putExtra("ENDDATE", endDate);
			intent.putExtra("site_id", BillActivity.currentSite == null || BillActivity.currentSite.getId() == null ? 0L : BillActivity.currentSite.getId());
			intent.putExtra("site_name", titleName);
			intent.putExtra("customer_or_site", TicketSearchPayment4CargoActivity.CUSTOMER);
			intent.putExtra("search_status", (int) id);
			startActivity(intent);
		}
	};

	/**
	 * Builds the nine grid cells in display order: Total, Receivable, Payable, then UnrecePaid,
	 * Unreceived, Unpaid, then RecePaid, Received, Paid. The null and non-null branches produce
	 * the same nine entries, each with total 0L.
	 */
	private List<Cargo> buildDatas(LogisticsCheckTotal response) {
		List<Cargo> datas = new ArrayList<Cargo>();
		if (response == null) {
			Cargo total = new Cargo();
			total.setBillPayType(EnumCargoBillPayType.Total);
			
			Cargo receivable = new Cargo();
			receivable.setBillPayType(EnumCargoBillPayType.Receivable);
			receivable.setTotal(0L);
			
			Cargo payable = new Cargo();
			payable.setBillPayType(EnumCargoBillPayType.Payable);
			payable.setTotal(0L);
			
			total.setTotal(0L);
			datas.add(total);
			datas.add(receivable);
			datas.add(payable);
			
			Cargo unrecePaid =new Cargo();
			unrecePaid.setBillPayType(EnumCargoBillPayType.UnrecePaid);
			unrecePaid.setTotal(0L);

			Cargo unReceived = new Cargo();
			unReceived.setBillPayType(EnumCargoBillPayType.Unreceived);
			unReceived.setTotal(0L);
			
			Cargo unpaid = new Cargo();
			unpaid.setBillPayType(EnumCargoBillPayType.Unpaid);
			unpaid.setTotal(0L);
			
			datas.add(unrecePaid);
			datas.add(unReceived);
			datas.add(unpaid);
			
			Cargo recePaid = new Cargo();
			recePaid.setBillPayType(EnumCargoBillPayType.RecePaid);
			recePaid.setTotal(0L);
			
			Cargo received = new Cargo();
			received.setBillPayType(EnumCargoBillPayType.Received);
			received.setTotal(0L);
			
			Cargo paid = new Cargo();
			paid.setBillPayType(EnumCargoBillPayType.Paid);
			paid.setTotal(0L);
			
			datas.add(recePaid);
			datas.add(received);
			datas.add(paid);
			
		}else {
			
			Cargo total = new Cargo();
			total.setBillPayType(EnumCargoBillPayType.Total);

			Cargo receivable = new Cargo();
			receivable.setBillPayType(EnumCargoBillPayType.Receivable);
			receivable.setTotal(0L);

			Cargo payable = new Cargo();
			payable.setBillPayType(EnumCargoBillPayType.Payable);
			payable.setTotal(0L);

			total.setTotal(0L);
			datas.add(total);
			datas.add(receivable);
			datas.add(payable);

			Cargo unrecePaid =new Cargo();
			unrecePaid.setBillPayType(EnumCargoBillPayType.UnrecePaid);
			unrecePaid.setTotal(0L);

			Cargo unReceived = new Cargo();
			unReceived.setBillPayType(EnumCargoBillPayType.Unreceived);
			unReceived.setTotal(0L);
			
			Cargo unpaid = new Cargo();
			unpaid.setBillPayType(EnumCargoBillPayType.Unpaid);
			unpaid.setTotal(0L);

			datas.add(unrecePaid);
			datas.add(unReceived);
			datas.add(unpaid);

			Cargo recePaid = new Cargo();
			recePaid.setBillPayType(EnumCargoBillPayType.RecePaid);
			recePaid.setTotal(0L);

			Cargo received = new Cargo();
			received.setBillPayType(EnumCargoBillPayType.Received);
			received.setTotal(0L);

			Cargo paid = new Cargo();
			paid.setBillPayType(EnumCargoBillPayType.Paid);
			paid.setTotal(0L);

			datas.add(recePaid);
			datas.add(received);
			datas.add(paid);
		}
		return datas;
	}
}
