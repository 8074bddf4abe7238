/*
 * Lists tickets awaiting reconciliation with CommTicketAdapter unchanged except for the row
 * layout; the freight override only defers to the parent.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.Ticket;

/**
 * 待对账列表(目的站)
 */
public class TicketReconAdapter extends CommTicketAdapter {
	public TicketReconAdapter(Context context) {
		super(context);
	}

	@Override
	protected void setTicketFreight(final TextView tvSecondTopLeft, final Ticket ticket) {
		super.setTicketFreight(tvSecondTopLeft, ticket);
	}

	@Override
	public int getLayoutId() {
		return R.layout.reconisiation_ticket_list_item;
	}
}
