/*
 * Lists, page by page, the tickets behind a statistical report line. The report filters, summary
 * text and counts are read from intent extras in onCreate. A summary line is shown above the list,
 * and each page is requested with a condition built from the dates, sites and report type. Tapping
 * a ticket opens the bill detail flipper over every loaded ticket, starting at the tapped one.
 * Analytics events are logged when the screen resumes and when a ticket is opened.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.FinanceChoiceAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.StatisticalReportType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnreceivePayDetailActivity extends XListViewActivity<Paginator<Ticket>,Ticket>{
	
	CommTicketAdapter paymentsChoiceAdapter = null;

	TextView tvCondition;
	XListView listView;

	String condition = "";
	String payType = "";
	public static final String CONDITION = "CONDITION";
	StatisticalReportCondition searchCondition = null;
	StatisticalReportType type = null;

	private Site toSite = null;
	private Site fromSite = null;
	private Date startDate = null;
	private Date endDate = null;
	/**
	 * The -1 default is overwritten in onCreate by the "BILL_SUBJECT_ID" extra, which is null if
	 * that extra is absent.
	 */
	Long billSubjectId = -1l;
	Long tNum = 0l;
	Long tAmount = 0l;
	private List<Long> ids;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unreceive_pay_detail);
        Intent intent =this.getIntent();
        condition = intent.getStringExtra(CONDITION);
        payType = intent.getStringExtra("RECEIVE_TYPE");
        startDate = (Date) intent.getSerializableExtra("start_date");
        endDate = (Date) intent.getSerializableExtra("end_date");
        fromSite = (Site) intent.getSerializableExtra("from_site");
        toSite = (Site) intent.getSerializableExtra("to_site");
        type = (StatisticalReportType) intent.getSerializableExtra("REPORT_TYPE");
        
        // Read as boxed Long values. A missing extra leaves null, which the summary then prints as
        // text.
        tNum = (Long) intent.getSerializableExtra("RECEIVE_TNUM");
        tAmount = (Long) intent.getSerializableExtra("RECEIVE_TAMOUNT");
        
        billSubjectId = (Long) intent.getSerializableExtra("BILL_SUBJECT_ID");
        
        findView();
        initUI();
        onRefresh();
    }
	
	private void findView(){
		tvCondition = (TextView)findViewById(R.id.tvCondition);
		listView = (XListView)findViewById(R.id.listView);
		
	}
	
	private void initUI(){
		// Example: condition "A", payType "B", 3 tickets and 150 give the text "AB,3票,150元".
		tvCondition.setText(condition+payType+","+tNum+"票,"+tAmount+"元");
		// The FinanceChoiceAdapter is built with the bill subject id, and its choice controls are
		// hidden.
		paymentsChoiceAdapter = new FinanceChoiceAdapter(this,billSubjectId);
		paymentsChoiceAdapter.setShowChoice(false);
        initXlistViewParams(listView, paymentsChoiceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZxrUmengEventManager.getInstance()
						.onEvent("zxr_Finance_uncollectedAccounts_reports_billList_billDetails");
				Ticket ticket = (Ticket)parent.getItemAtPosition(position);
				if(ticket != null){
					// The id list is rebuilt from all loaded tickets on each tap so the flipper
					// can page through them. Example: a tap on the first ticket row arrives as
					// position 1 and opens index 0.
					List<Ticket> list = paymentsChoiceAdapter.getDatas();
					if(list!=null&&!list.isEmpty()){
		            	ids = UIUtil.tickets2Ids(list);
		            }
					// the list view has a header row, so adapter positions are shifted by one
					if(ids!=null&&ids.size()>0){
		            	UIUtil.jump2BillDetail(UnreceivePayDetailActivity.this, ids, position-1);
		            }
				}
			}
		});
	}
	
	/**
	 * Opens the detail screen for a single ticket with request code 1, so any result comes back to
	 * this activity.
	 */
	protected void jumpToBillDetail(Ticket ticket){
        List<Long> ids = new ArrayList<Long>();
        ids.add(Long.valueOf(ticket.getId()));
        Intent intent = new Intent(this,BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }
	
	@Override
	protected void loadListData(long page, long size,
			UICallBack<Paginator<Ticket>> callBack) {
		// A new condition is built for every page from the intent filters. payType, billSubjectId
		// and the summary text are not part of the query.
		searchCondition = new StatisticalReportCondition();
		searchCondition.setStartTime(startDate);
        searchCondition.setEndTime(endDate);
		searchCondition.setFromSite(fromSite);
        searchCondition.setToSite(toSite);
        searchCondition.setStatisticalReportType(type);
		ZxrApiUtil.queryTicketReportList(getRpcTaskManager(), searchCondition, page, size, callBack);
		
	}

	@Override
	protected void onTaskSucceed(Paginator<Ticket> data) {
	
	}

	@Override
	protected void onTaskFailure(String failReason) {
		
	}

	@Override
	public List<Ticket> getList(Paginator<Ticket> data) {
		// Returns the page's records, or null when no paginator arrived.
		return data == null ? null: data.getRecords();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Logged each time the screen becomes visible, including on return from the detail screen.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_reports_billList");
    }
	
	@Override
    public boolean isDisPlayHelp() {
        // Returning true makes this screen offer help, and helpOL opens the finance help through
        // HelpUtil.
        return true;
    }
    
    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }

}
