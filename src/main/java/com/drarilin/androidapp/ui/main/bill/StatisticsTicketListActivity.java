/*
 * Shows a paged list of tickets from TicketService; the caller passes in both the remote method
 * name and the search filter, and the condition text is shown above the list. A
 * FinanceChoiceAdapter draws the rows with its choice controls hidden. Tapping a row collects the
 * ids of all loaded tickets and opens the bill detail at that row's index within them.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.FinanceChoiceAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.statistics_ticket_layout)
public class StatisticsTicketListActivity extends XListViewActivity<PaginatorWithSum<Ticket,TicketChargeTotal>, Ticket> {

	@ViewById
	XListView listView;

	@Extra
	Long billSubjectId;
	@Extra
	BillTicketSearch billTicketSearch;
	@Extra
	String condition;
	@ViewById
	TextView tv_condition;
	/**
	 * Names the TicketService method that loadListData invokes, so the caller decides which query
	 * this screen runs.
	 */
	@Extra
	String serviceMethod;

	/**
	 * Rebuilt from the adapter's current records on each tap.
	 */
	private List<Long> ids;
	@AfterViews
	void afterInjectView() {
		tv_condition.setText(condition);
		final CommTicketAdapter ticketChoiceAdapter=new FinanceChoiceAdapter(this, billSubjectId);
		// Choice controls are turned off, so the rows are read-only here.
		ticketChoiceAdapter.setShowChoice(false);
		initXlistViewParams(listView, ticketChoiceAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// If no ticket sits at the tapped position, nothing happens.
				Ticket tkt = (Ticket) parent.getItemAtPosition(position);
				if (tkt != null) {
					List<Ticket>   tktList = ticketChoiceAdapter.getDatas();
					if(tktList!=null && !tktList.isEmpty()){
						// The ids follow the adapter's order, so position minus the header rows is
						// the tapped ticket's index; with one header, position 3 is index 2.
						ids = UIUtil.tickets2Ids(tktList);
					}
					if(ids!=null&&ids.size()>0){
						UIUtil.jump2BillDetail(StatisticsTicketListActivity.this, ids, position - listView.getHeaderViewsCount());
					}
					
				}
				
			}
		});
		onRefresh();
	}
	
	
	/**
	 * Opens the detail screen for this ticket alone: a one-element id list with click position 0,
	 * started for a result with request code 1.
	 */
	protected void jumpToBillDetail(Ticket tkt) {
		List<Long> ticketIdList = new ArrayList<Long>();
		long ticketIdLong = tkt.getId();
		ticketIdList.add(ticketIdLong);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		// 传递点击处运单在整个列表中的位置，滑动时需要
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", tkt.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ticketIdList);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}
	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
	
	@Override
	protected void loadListData(long page, long size, 
			UICallBack<PaginatorWithSum<Ticket,TicketChargeTotal>> callBack) {
		// Turns on the progress indicator and sends the user id, search filter, page and page size
		// to the named method.
		getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket,TicketChargeTotal>>()
				.setService(TicketService.class)
				.setMethod(serviceMethod)
				.setParams(UserCache.getUserId(), billTicketSearch, page, size)
				.setCallback(callBack)).execute();
	}

	@Override
	protected void onTaskSucceed(PaginatorWithSum<Ticket,TicketChargeTotal> data) {

	}

	@Override
	protected void onTaskFailure(String failReason) {

	}

	@Override
	public List<Ticket> getList(PaginatorWithSum<Ticket,TicketChargeTotal> data) {
		// Records come from getRecordList, and the sum part of the response is not read here; a
		// null response yields null.
		return data != null ? data.getRecordList() : null;
	}

}
