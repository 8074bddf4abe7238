/*
 * Renders a caller-supplied list of ReceiveTicketTransfer records as cargo_info_item rows with
 * route and payment type, freight, ticket summary, status label, sending company with ticket code,
 * and creation time. A private holder caches child lookups per inflated row. The divider and
 * action panel are hidden once at inflation and nothing later shows them, so recycled rows stay
 * collapsed. Tapping a row opens InputTicketActivity carrying the tapped record as an extra under
 * the key "ReceiveTicketTransfer".
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.Ticket;

import java.util.List;

public class TransitTicketAdapter extends BaseAdapter {

	/**
	 * Stored by reference; a null list makes getCount report zero rows.
	 */
	private List<ReceiveTicketTransfer> datas;
	private Context context;

	public TransitTicketAdapter(Context context,
			List<ReceiveTicketTransfer> datas) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the widget and stay below getCount, so get is not called past the
		// end.
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Position-based id, not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the XML root's layout params resolve
			// against the list without adding the row to it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cargo_info_item, parent, false);
			holder.tvTopLeft = (TextView) convertView
					.findViewById(R.id.tvTopLeft);
			holder.tvTopRight = (TextView) convertView
					.findViewById(R.id.tvTopRight);
			holder.tvMiddleLeft = (TextView) convertView
					.findViewById(R.id.tvMiddleLeft);
			holder.tvMiddleRight = (TextView) convertView
					.findViewById(R.id.tvMiddleRight);
			holder.tvDownLeft = (TextView) convertView
					.findViewById(R.id.tvButtomLeft);
			holder.tvDownRight = (TextView) convertView
					.findViewById(R.id.tvButtomRight);

			holder.tvLeftAction = (TextView) convertView
					.findViewById(R.id.tvLeftAction);
			holder.tvMiddleAction = (TextView) convertView
					.findViewById(R.id.tvMiddleAction);
			holder.tvRightAction = (TextView) convertView
					.findViewById(R.id.tvRightAction);
			// The divider is not kept in the holder because it is only touched here, once per
			// inflated view.
			View line = convertView.findViewById(R.id.line);
			line.setVisibility(View.GONE);
			holder.expandPanel = (LinearLayout) (convertView
					.findViewById(R.id.layButtomAction));
			holder.expandPanel.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly; there is no null-item check, so every field chain below must be
		// non-null.
		final ReceiveTicketTransfer item = datas.get(position);
		holder.tvTopLeft.setText(getTopLeftStr(item));
		holder.tvTopLeft.getPaint().setFakeBoldText(true);
		
		// A missing freight becomes 0 and shows the negotiable-price text; a missing ticket or
		// price is not handled.
		long freight = LongUtil.zeroIfNull(item.getTicket().getTicketPrice().getFreight());
		if(freight == 0l){
			holder.tvTopRight.setText("价格面议");
		}else{
			holder.tvTopRight.setText("￥"+UnitTransformUtil.cent2unit(freight));
		}
		holder.tvTopRight.getPaint().setFakeBoldText(true);
		holder.tvMiddleLeft.setText(TicketUtil.parseTicketDown(item.getTicket()));
		holder.tvMiddleRight.setText(getStatuStr(item.getTicket()));
		holder.tvDownLeft
				.setText(getButtomLeftContent(item));
		holder.tvDownRight.setText(DateTimeHelper.getShortTime(item.getTicket().getCreateTime()));

		// Rebound each time so a recycled row opens the record it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InputTicketActivity.class);
				// The record must be Serializable or Parcelable for this putExtra overload, and
				// the receiving screen reads it by this exact key.
				intent.putExtra("ReceiveTicketTransfer", item);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Example: company named A with ticket code 7 gives "A,运单号7"; without a company name only
	 * "运单号7" is produced.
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
	 * Labels are picked by comparing the status against each listed enum value in turn; an
	 * unlisted value falls through to an empty string.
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
		// Both city names come straight from the route codes, joined by " -> ", with the payment
		// type label after a comma.
		StringBuffer str = new StringBuffer();
		str.append(CityDbManager.getInstance().getCityName(item.getTicket().getRoute().getFromCode()));
		str.append(" -> ");
		str.append(CityDbManager.getInstance().getCityName(item.getTicket().getRoute().getToCode()));
		str.append(","+UIUtil.getPaymentType(item.getPaymentType()));
		return str.toString();
	}

	/**
	 * Holds the views written on each bind plus the panel; the divider needs no field since it is
	 * set only at inflation.
	 */
	private final class ViewHolder {
		private TextView tvTopLeft;
		private TextView tvTopRight;
		private TextView tvMiddleLeft;
		private TextView tvMiddleRight;
		private TextView tvDownLeft;
		private TextView tvDownRight;
		private TextView tvLeftAction;
		private TextView tvMiddleAction;
		private TextView tvRightAction;
		private LinearLayout expandPanel;
	}

}
