/*
 * Shows expense (BillType.Expenditure) totals per subject in a grid for one site and date range,
 * with a summary line above it. The site choice is shared through static fields on BillActivity.
 * onSelected builds the popup from screenSiteNames, screenSelectListener writes currentSite and
 * calls onDataLoad, and onDataLoad reads currentSite to build the query. The searchBillView
 * callback refills the list that the grid adapter already holds and sets the summary. Tapping a
 * cell packs the range, the site and that subject's amounts into a Bundle and opens a search
 * screen chosen by the cell's id.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.BillActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageTotalCallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应付
 */
@Deprecated
public class PayFragment extends BillTabFragment{

	private ContentGridViewAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. It is cleared and refilled in place, never reassigned, so
	 * the adapter always sees the current rows.
	 */
	private List<SubjectTotal> datas = new ArrayList<SubjectTotal>();
	private GridView mGridView;
	private TextView paySummary;
	/**
	 * Starts as the default branch-name string and becomes the picked site's name after a
	 * selection.
	 */
	private String titleName;
	
	@Override
	public void onSelected() {
		// Runs when this tab is selected. When site names are loaded, any earlier
		// BillActivity.popup is replaced by a new menu listing them, and picks from it reach
		// screenSelectListener.
		super.onSelected();

		//填充门店选择
		initTitleSiteSelect(BillActivity.currentSite,titleViewListener);
		if(BillActivity.screenSiteNames != null && BillActivity.screenSiteNames.length != 0){ 
			BillActivity.popup = new PopMenu(titleBar.getContext());
			BillActivity.popup.addItems(BillActivity.screenSiteNames); // 选择门店，弹筐
			BillActivity.popup.setOnItemClickListener(screenSelectListener);
		}
		
		initTitleRightRecordBtn(accountListener);
		
	}
	
	/**
	 * 设置中间标题的点击事件
	 */
	private View.OnClickListener titleViewListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// If onSelected found no site names, the popup is still null here, so one is made on
			// the spot with no items added.
			if (BillActivity.popup == null) {
				BillActivity.popup = new PopMenu(getActivity());
			}
			BillActivity.popup.showAsDropDownForBelow(v);
		}
	};
	
	// 筛选门店选择
	private AdapterView.OnItemClickListener screenSelectListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Menu positions come from screenSiteNames while sites come from mSiteList, so a
			// position is used only if mSiteList has an entry there; otherwise the tap is ignored
			// and the popup stays open.
			if (BillActivity.mSiteList != null && position < BillActivity.mSiteList.size()) {
				// currentSite is static on BillActivity, so this choice is what later onDataLoad
				// calls and the grid tap handler read.
				BillActivity.currentSite = BillActivity.mSiteList.get(position);

				BillActivity.popup.dismiss();
				titleName = BillActivity.currentSite.getName();
				initTitleSiteSelect(BillActivity.currentSite,titleViewListener);
				// Reloads at once so the grid and the summary match the new site.
				onDataLoad();
			}
		}
	};
	
	
	/**
	 * 设置右上方按钮点击事件
	 */
	private View.OnClickListener accountListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			startActivity(new Intent(getActivity(), AddBillActivity.class));
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_categore_income_fragment, container,false);
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		titleName = getString(R.string.titletext_bill_branch_name);
		// Missing extras fall back to the current time, giving a range from now to now.
		beginDate = getArguments().getLong("BEGINDATE", System.currentTimeMillis());
		endDate = getArguments().getLong("ENDDATE",System.currentTimeMillis());
		
		mGridView = (GridView) view.findViewById(R.id.bill_categore_classify);
		paySummary = (TextView) view.findViewById(R.id.bill_categore_summary);
		mAdapter = new ContentGridViewAdapter(getActivity(), datas);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(listener);

	}
	
	@Override
	public void onDataLoad() {
		CommonCondition condition = new CommonCondition();
		// A missing site, a null id or an id of 0 all send a null site id in the condition.
		if(BillActivity.currentSite != null && BillActivity.currentSite.getId() != null && BillActivity.currentSite.getId() != 0){
			condition.setSiteId(BillActivity.currentSite.getId());
		}  else {
			condition.setSiteId(null);
		}
		// If either end of the range is missing, both ends are reset to the current time.
		if(beginDate == null || endDate == null){
			beginDate = new Date().getTime();
			endDate = new Date().getTime();
		}
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));
		
		executeOperation(new RpcInvokeOperation<BillService>()
		.setService(BillService.class)
		.setMethod("searchBillView")
		.setParams(UserCache.getUserId(), BillType.Expenditure,condition)
		.setCallback(new UIPageTotalCallBack<SubjectTotal>(){
			@Override
			public void onPageResult(long totalCount, long close, long open,
					List<SubjectTotal> list) {
				// The amount shown is close plus open passed through cent2unit; for close 1500 and
				// open 500 the value passed on is 2000. It is wrapped in the color HTML format,
				// then in the pay-count text, and rendered with Html.fromHtml.
				String strShouldPay = getString(R.string.htmltext_color_format, UnitTransformUtil.cent2unit(close + open));
				strShouldPay = getString(R.string.btntext_bill_categore_pay_count, strShouldPay);
				paySummary.setText(Html.fromHtml(strShouldPay));
				
				// Old rows are dropped first so a reload does not append to them, and the rows are
				// copied into this same list because mAdapter holds it.
				datas.clear();
				for(SubjectTotal subjectTotal : list){
					datas.add(subjectTotal);
				}
				
				mAdapter.notifyDataSetChanged();
			}
			
		}));
	}
	/**
	 * Sends site_id as 0 when there is no site or site id, amounts as 0 when they are null, and
	 * subject_id as the row id the grid reports for the tapped cell; that id also picks the target
	 * screen below.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putLong("BEGINDATE", beginDate);
			bundle.putLong("ENDDATE", endDate);
			bundle.putLong("site_id", BillActivity.currentSite != null && BillActivity.currentSite.getId() != null ? BillActivity.currentSite.getId(): 0);
			bundle.putLong("subject_id", id);
			// mAdapter.getItem(position) and datas.get(position) read the same list, so the name
			// and the amounts come from one row.
			bundle.putString("subject_name", mAdapter.getItem(position).getSubject().getName());
			bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
			bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
			bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
			bundle.putInt("acount_type", 1);
			Intent intent = new Intent();
			// Ids 1 to 10 all open TicketSearchActivity and id 11 opens TruckSearchActivity, each
			// with the bundle built above.
			if (id == 4) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 5) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 1) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 2) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 3) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 6) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 7) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 8) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 9) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 10) {
				intent.setClass(getActivity(), TicketSearchActivity.class);
				
			} else if (id == 11) {
				intent.setClass(getActivity(), TruckSearchActivity.class);
				
			} else if (id == 32) {
				// Id 32 adds bill_acount_total, starts SearchInsureActivity here and returns, so
				// the shared start at the end is not reached.
				intent.setClass(getActivity(), SearchInsureActivity.class);
				bundle.putLong("site_id", BillActivity.currentSite != null && BillActivity.currentSite.getId() != null ? BillActivity.currentSite.getId(): 0);
				bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
				intent.putExtras(bundle);
				startActivity(intent);
				return;
			} else if (id == 25) {
				// Id 25 opens TicketSearchCastActivity; the keys written here hold the same values
				// already in the bundle.
				bundle.putLong("site_id", BillActivity.currentSite != null && BillActivity.currentSite.getId() != null ? BillActivity.currentSite.getId(): 0);
				bundle.putLong("subject_id", id);
				bundle.putString("subject_name", mAdapter.getItem(position).getSubject().getName());
				bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
				bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
				bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
				bundle.putInt("acount_type", 1);
				intent = new Intent();
				intent.setClass(getActivity(), TicketSearchCastActivity.class);
			} else {
				// Any id not matched above opens SearchBillActivity, with bill_acount_total added.
				bundle.putLong("site_id", BillActivity.currentSite != null && BillActivity.currentSite.getId() != null ? BillActivity.currentSite.getId(): 0);
				bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
				intent.setClass(getActivity(), SearchBillActivity.class);
			}	
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
}
