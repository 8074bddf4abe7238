/*
 * Shows ReceiveTicketTransfer records from CommAdapter's data as cargo_info_item rows: route with
 * payment type, freight, a ticket summary, a status label, sending company with ticket code, and
 * creation time. Child views are fetched through ViewHolder.get by id on each bind instead of a
 * dedicated holder class. The divider and action panel are hidden on every bind, and tapping a row
 * opens InputTicketActivity with no extras.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.Ticket;

public class TransferCargoAdapter extends CommAdapter<ReceiveTicketTransfer> {

	public TransferCargoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflates only when no recycled view is offered; a null root means the XML root's
			// layout params are not applied.
			convertView = View.inflate(mContext, R.layout.cargo_info_item, null);
		}

		TextView tvTopLeft = ViewHolder.get(convertView, R.id.tvTopLeft);
		TextView tvTopRight = ViewHolder.get(convertView, R.id.tvTopRight);
		TextView tvMiddleLeft = ViewHolder.get(convertView, R.id.tvMiddleLeft);
		TextView tvMiddleRight = ViewHolder.get(convertView,
				R.id.tvMiddleRight);
		TextView tvDownLeft = ViewHolder.get(convertView, R.id.tvButtomLeft);
		TextView tvDownRight = ViewHolder.get(convertView, R.id.tvButtomRight);

		TextView tvLeftAction = ViewHolder.get(convertView, R.id.tvLeftAction);
		TextView tvMiddleAction = ViewHolder.get(convertView,
				R.id.tvMiddleAction);
		TextView tvRightAction = ViewHolder
				.get(convertView, R.id.tvRightAction);
		View line = ViewHolder.get(convertView, R.id.line);
		// Hidden on every bind, so neither the divider nor the action panel ever shows in this
		// list.
		line.setVisibility(View.GONE);
		LinearLayout expandPanel = ViewHolder.get(convertView,
				R.id.layButtomAction);
		expandPanel.setVisibility(View.GONE);
		
		final ReceiveTicketTransfer item = getItem(position);
		
		// A null item leaves a recycled view's texts and click listener from the previous entry
		// unchanged.
		if(item != null){
			tvTopLeft.setText(getTopLeftStr(item));
			tvTopLeft.getPaint().setFakeBoldText(true);
			// The ticket and its price must be non-null; only a missing freight becomes 0, which
			// shows the negotiable-price text.
			long freight = LongUtil.zeroIfNull(item.getTicket().getTicketPrice().getFreight());
			if(freight == 0l){
				tvTopRight.setText("价格面议");
			}else{
				tvTopRight.setText("￥"+UnitTransformUtil.cent2unit(freight));
			}
			tvTopRight.getPaint().setFakeBoldText(true);
			tvMiddleLeft.setText(TicketUtil.parseTicketDown(item.getTicket()));
			tvMiddleRight.setText(getStatuStr(item.getTicket()));
			tvDownLeft.setText(getButtomLeftContent(item));
			tvDownRight.setText(DateTimeHelper.getShortTime(item.getTicket().getCreateTime()));
			
			// Reattached each bind; the new screen gets no data about the tapped entry.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, InputTicketActivity.class));
				}
			});
		}

		
		return convertView;
	}
	
	/**
	 * Produces "Company,运单号CODE"; the company and its comma appear only when both the company and
	 * its name are non-null, and a null code is concatenated as "null".
	 */
	private String getButtomLeftContent(ReceiveTicketTransfer receiveTicketTransfer){
		StringBuffer sb = new StringBuffer();
		if(receiveTicketTransfer.getFromCompany() != null && receiveTicketTransfer.getFromCompany().getName() != null){
			sb.append(receiveTicketTransfer.getFromCompany().getName()+",");
		}
		sb.append("运单号"+receiveTicketTransfer.getTicket().getTicketCode());
		return sb.toString();
	}
	
	/**
	 * Maps each listed TicketStatus to a fixed label by checking in order; any status not listed,
	 * including a status equal to none of them, yields an empty string.
	 */
	private String getStatuStr(Ticket ticket) {
		String str = "";
		if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
			str = "已作废";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
			str = "目的站入库";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
			str = "已失败";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
			str = "运输中";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
			str = "已开单";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
			str = "已签收";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
			str = "发货站入库";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
			str = "已中转";
		} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
			str = "已装车";
		}
		return str;
	}

	// 最上面一行
	private String getTopLeftStr(ReceiveTicketTransfer item) {
		// Unlike the shipper rows, both route codes are looked up with no null check, and the
		// payment type comes from the transfer record rather than the ticket price.
		StringBuffer str = new StringBuffer();
		str.append(CityDbManager.getInstance().getCityName(item.getTicket().getRoute().getFromCode()));
		str.append(" -> ");
		str.append(CityDbManager.getInstance().getCityName(item.getTicket().getRoute().getToCode()));
		str.append("," + UIUtil.getPaymentType(item.getPaymentType()));
		return str.toString();
	}
}
