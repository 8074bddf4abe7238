/*
 * Shows the goods-receipt ticket rows by reusing CommTicketAdapter. Only the row layout changes,
 * along with the freight text, which becomes an HTML string from TicketUtil rendered with
 * Html.fromHtml.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.xline.model.Ticket;

/**
 *	收货列表（收款到付款）
 */
public class PaymentsReceiptAdapter extends CommTicketAdapter {

	public PaymentsReceiptAdapter(Context context) {
		super(context);
	}
	 
	@Override
	protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
		tvSecondTopLeft.setText(Html.fromHtml(TicketUtil.parseTicketPayforActualAndShouldReceive(ticket)));
	}
	@Override
	public int getLayoutId() {
		return R.layout.ticket_list_choice_item_receipt;
	}
}
