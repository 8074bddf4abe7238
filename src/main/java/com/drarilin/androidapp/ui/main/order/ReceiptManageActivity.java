/*
 * Shows receipt-ticket totals and settlement totals for the chosen date period and from/to sites,
 * and opens detail screens from them. onCreate calls initUI. initUI wires the period picker and
 * site selector to loadData, binds two blocks that share one item layout, and fills them from a
 * blank BackTicketTotal. loadData copies the picker's dates and sites into one reused
 * BackTicketTotalSearch, queries through ZxrApiUtil and passes a successful result to fillData.
 * The isInitLoad flag is set only after a site selection and decides whether onResume repeats the
 * query.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.SiteFromToLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BackTicketTotal;
import com.branedor.xline.model.BackTicketTotalSearch;

import java.util.Date;

/**
 * 回执管理界面
 */
public class ReceiptManageActivity extends BaseActivity {

	/**
	 * Extra keys sent by all four row click handlers, together with the site keys below, so both
	 * detail screens get the period and sites as they stand at the moment of the tap.
	 */
	public static final String EXTRA_START_TIME = "startTime";
	public static final String EXTRA_END_TIME = "endTime";

	public static final String EXTRA_FROM_SITE = "fromSite";
	public static final String EXTRA_TO_SITE = "ToSite";

	private ChoiceTimeForButtonLayout choice_time = null;
	private SiteFromToLayout from_to_layout;

	private LinearLayout layout_ticket;
	private TextView tv_ticket_num;

	private TextView tv_out_ticket_num;
	private TextView tv_out_ticket_num_2;
	private TextView tv_in_ticket_num;
	private TextView tv_in_ticket_num_2;
	
	private RelativeLayout rl_ticket_out;
	private RelativeLayout rl_ticket_in;
	
	private LinearLayout layout_clean;
	private TextView tv_clean_num;
	private TextView tv_clean_name;
	private TextView tv_clean_in_name;
	private TextView tv_clean_out_name;
	
	private TextView tv_out_clean_num;
	private TextView tv_out_clean_num_2;
	private TextView tv_in_clean_num;
	private TextView tv_in_clean_num_2;
	
	private RelativeLayout rl_clean_out;
	private RelativeLayout rl_clean_in;
	
	private boolean showProgress = false;
	/**
	 * Becomes true only once from_to_layout reports a selection change. Until then onResume makes
	 * no query, so the first load always comes from a listener.
	 */
	private boolean isInitLoad = false;

	/**
	 * Created by the first loadData and reused afterwards; each call overwrites its start time,
	 * end time, from site and to site.
	 */
	private BackTicketTotalSearch search = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_manage_layout);
		initUI();
	}

	private void initUI() {
		choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.choice_time);
		choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
			@Override
			public void onPeriodSet(Date from, Date to) {
				// The from and to arguments are ignored. loadData reads the dates back from
				// choice_time, so it relies on the picker already holding the new period when this
				// fires.
				loadData(true);
			}
		});

		from_to_layout = (SiteFromToLayout) findViewById(R.id.from_to_layout);
		from_to_layout.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
			@Override
			public void onSelectChange(Object from, Object to) {
				// Query with a progress indicator first, then allow reloading on resume, so later
				// returns to this screen refresh the totals.
				loadData(true);
				isInitLoad = true;
			}
		});
		
		layout_ticket = (LinearLayout) findViewById(R.id.layout_ticket);
		// Lookups are scoped to layout_ticket because layout_clean reuses the same ids, and an
		// activity-wide findViewById could return the other block's view.
		tv_ticket_num = (TextView) layout_ticket.findViewById(R.id.tv_ticket_num);
		tv_out_ticket_num = (TextView) layout_ticket.findViewById(R.id.tv_out_ticket_num);
		tv_out_ticket_num_2 = (TextView) layout_ticket.findViewById(R.id.tv_out_ticket_num_2);
		tv_in_ticket_num = (TextView) layout_ticket.findViewById(R.id.tv_in_ticket_num);
		tv_in_ticket_num_2 = (TextView) layout_ticket.findViewById(R.id.tv_in_ticket_num_2);
		
		rl_ticket_out = (RelativeLayout) layout_ticket.findViewById(R.id.rl_out);
		rl_ticket_in = (RelativeLayout) layout_ticket.findViewById(R.id.rl_in);
		
		// The out row shows the not-received count (see fillData) and passes pageIndex 0. The in
		// row below shows the received count and passes 1.
		rl_ticket_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptManageActivity.this,ReceiptTicketStateActivity.class);
				intent.putExtra(EXTRA_START_TIME, choice_time.getStartDate());
				intent.putExtra(EXTRA_END_TIME, choice_time.getEndDate());
				intent.putExtra(EXTRA_FROM_SITE, from_to_layout.getFromSite());
				intent.putExtra(EXTRA_TO_SITE, from_to_layout.getToSite());
				intent.putExtra("pageIndex", 0);
				startActivity(intent);
			}
		});
		
		rl_ticket_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptManageActivity.this,ReceiptTicketStateActivity.class);
				intent.putExtra(EXTRA_START_TIME, choice_time.getStartDate());
				intent.putExtra(EXTRA_END_TIME, choice_time.getEndDate());
				intent.putExtra(EXTRA_FROM_SITE, from_to_layout.getFromSite());
				intent.putExtra(EXTRA_TO_SITE, from_to_layout.getToSite());
				intent.putExtra("pageIndex", 1);
				startActivity(intent);
			}
		});
		
		
		layout_clean = (LinearLayout) findViewById(R.id.layout_clean);
		
		// The settlement block uses the same item ids as the ticket block, so its total field is
		// tv_ticket_num inside layout_clean, and its labels are renamed below.
		tv_clean_num = (TextView) layout_clean.findViewById(R.id.tv_ticket_num);
		tv_clean_name = (TextView) layout_clean.findViewById(R.id.tv_ticket_name);
		tv_clean_in_name = (TextView) layout_clean.findViewById(R.id.tv_int_name);
		tv_clean_out_name = (TextView) layout_clean.findViewById(R.id.tv_out_name);
		
		tv_out_clean_num = (TextView) layout_clean.findViewById(R.id.tv_out_ticket_num);
		tv_out_clean_num_2 = (TextView) layout_clean.findViewById(R.id.tv_out_ticket_num_2);
		tv_in_clean_num = (TextView) layout_clean.findViewById(R.id.tv_in_ticket_num);
		tv_in_clean_num_2 = (TextView) layout_clean.findViewById(R.id.tv_in_ticket_num_2);
		
		rl_clean_out = (RelativeLayout) layout_clean.findViewById(R.id.rl_out);
		rl_clean_in = (RelativeLayout) layout_clean.findViewById(R.id.rl_in);
		
		// Settlement rows open ReceiptTicketCleanActivity with the same extras: pageIndex 0 for
		// the unsettled side and 1 for the settled side.
		rl_clean_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptManageActivity.this,ReceiptTicketCleanActivity.class);
				intent.putExtra(EXTRA_START_TIME, choice_time.getStartDate());
				intent.putExtra(EXTRA_END_TIME, choice_time.getEndDate());
				intent.putExtra(EXTRA_FROM_SITE, from_to_layout.getFromSite());
				intent.putExtra(EXTRA_TO_SITE, from_to_layout.getToSite());
				intent.putExtra("pageIndex", 0);
				startActivity(intent);
			}
		});
		
		rl_clean_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReceiptManageActivity.this,ReceiptTicketCleanActivity.class);
				intent.putExtra(EXTRA_START_TIME, choice_time.getStartDate());
				intent.putExtra(EXTRA_END_TIME, choice_time.getEndDate());
				intent.putExtra(EXTRA_FROM_SITE, from_to_layout.getFromSite());
				intent.putExtra(EXTRA_TO_SITE, from_to_layout.getToSite());
				intent.putExtra("pageIndex", 1);
				startActivity(intent);
			}
		});
		
		// Relabel the shared layout for settlement: the title, the settled (in) side and the
		// unsettled (out) side.
		tv_clean_name.setText("结算");
		tv_clean_in_name.setText("已结");
		tv_clean_out_name.setText("未结");
		
		
		// Fill from a blank model so the fields show formatted values before any query returns. No
		// request is made here.
		fillData(new BackTicketTotal());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The event is logged on every resume. The reload runs without a progress indicator and
		// only after a site selection has set isInitLoad, for example when coming back from a
		// detail screen.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_ReceiptMgt_receiptMgt_entry");
		if(isInitLoad){
			loadData(false);
		}
		
	}

	private void loadData(boolean showProgress) {
		RpcTaskManager rpcTaskManager = getRpcTaskManager();
		// The progress setting is applied on each call: true for changes the user makes, false for
		// refreshes on resume.
		rpcTaskManager.enableProgress(showProgress);

		if (search == null) {
			search = new BackTicketTotalSearch();
		}

		search.setStartTime(choice_time.getStartDate());
		search.setEndTime(choice_time.getEndDate());
		search.setFromSite(from_to_layout.getFromSite());
		search.setToSite(from_to_layout.getToSite());
		// Only success is handled here, and its result replaces the displayed totals through
		// fillData.
		ZxrApiUtil.queryBackTicketTotal(rpcTaskManager, search, new UICallBack<BackTicketTotal>() {

			@Override
			public void onTaskSucceed(BackTicketTotal result) {
				fillData(result);
			}
		});
	}

	/**
	 * Counts pass through LongUtil.zeroIfNull into R.string.ticket_num, and amounts pass through
	 * UnitTransformUtil.cent2unit into R.string.money. A null result leaves the previous text in
	 * place.
	 */
	private void fillData(BackTicketTotal backTicketTotal) {
		if (backTicketTotal != null) {

			tv_ticket_num.setText(getString(R.string.ticket_num, LongUtil.zeroIfNull(backTicketTotal.getAllNum())));//回执单总数 
			tv_out_ticket_num.setText(getString(R.string.ticket_num, LongUtil.zeroIfNull(backTicketTotal.getNotReceivedNum())));//回执单未收
			tv_in_ticket_num.setText(getString(R.string.ticket_num, LongUtil.zeroIfNull(backTicketTotal.getReceivedNum())));//回执单已收 
			tv_clean_num.setText(getString(R.string.money, UnitTransformUtil.cent2unit(backTicketTotal.getAllAmount())));//回执单费用总额 
			tv_out_clean_num.setText(getString(R.string.money, UnitTransformUtil.cent2unit(backTicketTotal.getNotCheckOutAmount())));//未结算费用 
			tv_out_clean_num_2.setText(getString(R.string.ticket_num, LongUtil.zeroIfNull(backTicketTotal.getNotCheckOutNum())));//未结账单数 
			tv_in_clean_num.setText(getString(R.string.money, UnitTransformUtil.cent2unit(backTicketTotal.getCheckOutAmount())));//已结费用 
			tv_in_clean_num_2.setText(getString(R.string.ticket_num, LongUtil.zeroIfNull(backTicketTotal.getCheckOutNum())));//已结账单数 
		}
	}
}
