/*
 * Overrides the freight line of a ticket row. It shows "合计运费[" followed by the freight in green,
 * then "元]". When a payment type is present it appends that name after a comma, and Html.fromHtml
 * renders the result.
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Ticket;

public class ReceiptTicketStateAdapter extends CommTicketAdapter {
	
	/**
	 * One builder per adapter, emptied with setLength(0) on each call.
	 */
	private StringBuilder builder = null;
	
	public ReceiptTicketStateAdapter(Context context) {
		super(context);
		builder = new StringBuilder();
	}
	
	@Override
	protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
		builder.setLength(0);
		builder.append("合计运费[<font color=\"#33ae1e\">")
						.append(UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight()))
						.append("元</font>]");
		if(ticket.getTicketPrice().getPaymentType()!=null){
			builder.append("，"+UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
		}
		tvSecondTopLeft.setText(Html.fromHtml(builder.toString()));
	}

}
