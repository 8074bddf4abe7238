/*
 * Renders shipper tickets as list rows showing a cargo and route summary, freight, delivery
 * address and creation time, with a hidden panel of call and detail actions. Which row is expanded
 * lives in each ShipperTicketSel's isExpand flag, not in the views. Tapping a row clears the flag
 * on every item, sets it on the tapped one and redraws, so after any tap exactly one panel is
 * open. The call action dials the shipper address's phone, and the detail action opens
 * ShipperTicketDetailActivity with the ticket under the extra "shipper_ticket".
 */
package com.drarilin.androidapp.ui.main.order.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.drarilin.androidapp.ui.main.order.ShipperTicketDetailActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

/**
 * 发货订单列表每项适配器
 */
public class ShipperTicketAdapter extends BaseAdapter {
    private Context context;
    /**
     * Same list the caller passed in; row taps change the isExpand flags of its items in place.
     */
    private List<ShipperTicketSel> datas;

    public ShipperTicketAdapter(Context context, List<ShipperTicketSel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // getItem returns null for a null list, but getCount is then 0, so no row is requested.
        final ShipperTicketSel item = (ShipperTicketSel) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(this.context).inflate(R.layout.shipper_ticket_item, null);

            holder.tvUpLeft = (TextView) convertView.findViewById(R.id.tvUpLeft);
            holder.tvUpRight = (TextView) convertView.findViewById(R.id.tvUpRight);
            holder.tvDownLeft = (TextView) convertView.findViewById(R.id.tvDownLeft);
            holder.tvDownRight = (TextView) convertView.findViewById(R.id.tvDownRight);
            holder.expandPanel = (LinearLayout) convertView.findViewById(R.id.expandPanel);
            holder.layDetail = (LinearLayout) convertView.findViewById(R.id.layDetail);
            holder.layCall = (LinearLayout) convertView.findViewById(R.id.layCall);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Produces the cargo text, a line break, then e.g. shipper "A" and consignee "B" as
        // "A(发),B(收)," followed by the payment-type label when a price exists.
        StringBuilder builder = new StringBuilder();
        builder.append(TicketUtil.parseTicketCargo(item.shipperTicket.getCargoList()));
        builder.append("\n" + item.shipperTicket.getShipperAddress().getName() + "(发)" + ",");
        builder.append(item.shipperTicket.getConsigneeAddress().getName() + "(收)" + ",");
        // The ticket price may be absent, as the freight lookup below also allows.
        if (item.shipperTicket.getTicketPrice() != null) {
            builder.append(UIUtil.getPaymentType(item.shipperTicket.getTicketPrice().getPaymentType()));
        }
        holder.tvUpLeft.setText(builder);

        holder.tvDownLeft.setText("接货地:" + item.shipperTicket.getConsigneeAddress().getAddress());

        holder.tvDownRight.setText(DateTimeHelper.getYMDHM(item.shipperTicket.getCreateTime()));

        // Freight goes through cent2unit only when both the price and its freight are present;
        // otherwise the row shows "面议".
        if (item.shipperTicket.getTicketPrice() != null && item.shipperTicket.getTicketPrice().getFreight() != null) {
            holder.tvUpRight.setText(UnitTransformUtil.cent2unit(item.shipperTicket.getTicketPrice().getFreight()));
        } else {
            holder.tvUpRight.setText("面议");
        }

        // Listeners are reattached on every bind so a recycled row acts on the ticket it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps the previously expanded row from staying open.
                for (ShipperTicketSel o : datas) {
                    o.isExpand = false;
                }
                item.isExpand = true;
                // Redrawing makes getView run again for the visible rows, which reapplies panel
                // visibility below.
                ShipperTicketAdapter.this.notifyDataSetChanged();
            }
        });
        holder.layCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callPhone(ShipperTicketAdapter.this.context, item.shipperTicket.getShipperAddress().getPhone());
            }
        });
        holder.layDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShipperTicketDetailActivity.class);
                // This putExtra overload needs the ticket to be Serializable or Parcelable.
                intent.putExtra("shipper_ticket", item.shipperTicket);
                context.startActivity(intent);
            }
        });
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (item.isExpand) {
            holder.expandPanel.setVisibility(View.VISIBLE);
        } else {
            holder.expandPanel.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tvUpLeft;
        private TextView tvUpRight;

        private TextView tvDownLeft;
        private TextView tvDownRight;

        private LinearLayout expandPanel;
        private LinearLayout layCall;
        private LinearLayout layDetail;
    }
}
