/*
 * Shows the tickets tied to one financial voucher, without paging or pull refresh, and opens the
 * flip-through bill detail on tap. The voucher id arrives as an extra and is carried across
 * recreation through the saved-state bundle; it must be present or the activity closes. loadData
 * fills the adapter in one request. A tap turns the adapter's whole list into ids, so the detail
 * screen can page through all of them starting at the tapped one.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 未审核的单票
 * 
 */
@EActivity(R.layout.include_xlistview)
public class NoVerficationTicketsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewById
	XListView xlistView;

	@Extra
	Long financialVoucherId;

	private List<Long> ids;

	private CommTicketAdapter ticketAdapter;

	@AfterViews
	void afterInjectViews() {
		// Both pull gestures are off because the list is loaded once in full.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		ticketAdapter = new CommTicketAdapter(this);
		// Hides the selection control in each row.
		ticketAdapter.setShowChoice(false);
		xlistView.setAdapter(ticketAdapter);
		xlistView.setOnItemClickListener(this);
		// The adapter and listener are set before this check, but a missing id closes the screen
		// before any request is made.
		if (financialVoucherId == null) {
			App.showToast("参数错误!");
			finish();
			return;
		} else {
			loadData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("financialVoucherId", financialVoucherId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// -1 is the default for a missing key, and any negative value restores as null.
		long id = savedInstanceState.getLong("financialVoucherId", -1);
		if (id < 0) {
			financialVoucherId = null;
		} else {
			financialVoucherId = id;
		}
	}

	private void loadData() {
		ZxrApiUtil.queryTicketByFinancialVoucherId(this, financialVoucherId, new UICallBack<List<Ticket>>() {

			@Override
			public void onTaskSucceed(List<Ticket> data) {
				ticketAdapter.setDatas(data);
				ticketAdapter.notifyDataSetChanged();
			}
		});
	}

	protected void jumpToBillDetail(Ticket ticket) {
		// Builds a one-element id list, so the detail screen shows only this ticket from index 0,
		// opened for a result with request code 1.
		List<Long> ids = new ArrayList<Long>();
		long ticketId = ticket.getId();
		ids.add(ticketId);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		// 传入各个数据
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Ticket ticket = (Ticket) parent.getItemAtPosition(position);
		if (ticket != null) {
			try {
				// ids is rebuilt from the adapter on each tap; when the data is empty the previous
				// ids are kept.
				List<Ticket> data = ticketAdapter.getDatas();
				if (data != null && !data.isEmpty()) {
					ids = UIUtil.tickets2Ids(data);
				}
				if (ids != null && ids.size() > 0) {
					// The list's header row comes first, so it is taken off the position.
					UIUtil.jump2BillDetail(this, ids, position - xlistView.getHeaderViewsCount());
				}
			} catch (NumberFormatException e) {
				// A NumberFormatException while building ids or jumping is printed, and the tap
				// then does nothing more.
				e.printStackTrace();
			}
		}
	}
}
