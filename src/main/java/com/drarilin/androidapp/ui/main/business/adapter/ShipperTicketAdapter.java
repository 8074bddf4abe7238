/*
 * Binds a list of ShipperTicketSel entries to rows of the cargo_info_item layout, filling route
 * and payment type, cargo summary, consignee address, creation time and freight. Each row has a
 * bottom action panel and divider that show only while the entry's isExpand flag is set. Tapping a
 * row clears the flag on every entry in the shared list, sets it on the tapped entry and redraws,
 * so after a tap only that entry is expanded. The panel's buttons log an analytics event and then
 * either dial the shipper's phone or open the ticket detail screen.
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
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.drarilin.androidapp.ui.main.order.ShipperTicketDetailActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

public class ShipperTicketAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged; null is treated as an empty list.
     */
    private List<ShipperTicketSel> datas;

    public ShipperTicketAdapter(Context context, List<ShipperTicketSel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list widget never calls getView in that case.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the widget and stay below getCount, so List.get is not asked for an
        // out-of-range index.
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated only when no recycled row is offered; the holder is stored as the
        // view tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cargo_info_item,
                    null);
            holder.tvTopLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
            holder.tvTopRight = (TextView) convertView.findViewById(R.id.tvTopRight);
            holder.tvMiddleLeft = (TextView) convertView.findViewById(R.id.tvMiddleLeft);
            holder.tvMiddleRight = (TextView) convertView.findViewById(R.id.tvMiddleRight);
            holder.tvDownLeft = (TextView) convertView.findViewById(R.id.tvButtomLeft);
            holder.tvDownRight = (TextView) convertView.findViewById(R.id.tvButtomRight);
            holder.tvLeftAction = (TextView) convertView.findViewById(R.id.tvLeftAction);
            holder.tvMiddleAction = (TextView) convertView.findViewById(R.id.tvMiddleAction);
            holder.tvRightAction = (TextView) convertView.findViewById(R.id.tvRightAction);
            holder.expandPanel = (LinearLayout) convertView.findViewById(R.id.layButtomAction);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, so datas is non-null here and the cast
        // matches the list's element type.
        final ShipperTicketSel item = (ShipperTicketSel) getItem(position);

        // Builds "From -> To,Payment"; each city is appended only when its location code is
        // non-null, and the comma is always added, so with no codes and no price the text is just
        // ",".
        StringBuilder sb = new StringBuilder();
        if(item.shipperTicket.getShipperAddress().getLocationCode() != null){
        	sb.append(CityDbManager.getInstance().getCityName(item.shipperTicket.getShipperAddress().getLocationCode()) + " -> ");
        }
        if(item.shipperTicket.getConsigneeAddress().getLocationCode() != null){
        	sb.append(CityDbManager.getInstance().getCityName(item.shipperTicket.getConsigneeAddress().getLocationCode()));
        }
        sb.append(",");
        if (item.shipperTicket.getTicketPrice() != null) {
            sb.append(UIUtil.getPaymentType(item.shipperTicket.getTicketPrice().getPaymentType()));
        }
        holder.tvTopLeft.setText(sb);
        holder.tvTopLeft.getPaint().setFakeBoldText(true);

        holder.tvMiddleLeft.setText(TicketUtil.parseTicketCargo(item.shipperTicket.getCargoList()));
        holder.tvDownLeft.setText("接货地:" + item.shipperTicket.getConsigneeAddress().getAddress());
        holder.tvDownRight.setText(DateTimeHelper.getShortTime(item.shipperTicket.getCreateTime()));

        // Freight stays 0 when the price or its freight is missing, and 0 is shown as the
        // negotiable-price text instead of an amount.
        long freight = 0;
        if(item.shipperTicket.getTicketPrice() != null && item.shipperTicket.getTicketPrice().getFreight() != null){
            freight = LongUtil.zeroIfNull(item.shipperTicket.getTicketPrice().getFreight());
        }
        if (freight == 0l) {
            holder.tvTopRight.setText("价格面议");
        } else {
            holder.tvTopRight.setText("￥"
                    + UnitTransformUtil.cent2unit(freight));
        }
        holder.tvTopRight.getPaint().setFakeBoldText(true);
        // The listener is replaced on every bind because a recycled row view may now show a
        // different entry; it captures this call's final item.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps a single expanded row;
                // tapping an already expanded row leaves it expanded.
                for (ShipperTicketSel entry : datas) {
                    entry.isExpand = false;
                }
                item.isExpand = true;
                // Rebinds the visible rows, which runs the visibility branch at the end of getView
                // for each of them.
                notifyDataSetChanged();
            }
        });
        holder.tvRightAction.setText("电话");
        holder.tvRightAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_dianhua, 0, 0, 0);
        holder.tvRightAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"act_item_zzh_dh");
                UIUtil.callPhone(context, item.shipperTicket.getShipperAddress().getPhone());
            }
        });
        holder.tvLeftAction.setText("详情");
        holder.tvLeftAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_xiangqing, 0, 0, 0);
        holder.tvLeftAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "act_item_zzh_xq");
                Intent inten = new Intent(context, ShipperTicketDetailActivity.class);
                // The ticket travels as an intent extra under "shipper_ticket", so its type must
                // be Serializable or Parcelable for this putExtra overload to compile.
                inten.putExtra("shipper_ticket", item.shipperTicket);
                context.startActivity(inten);
            }
        });
        // Both branches set visibility because a recycled view keeps whatever state the previous
        // entry left on it.
        if (item.isExpand) {
            holder.expandPanel.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.expandPanel.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row; it is tied to this adapter's layout ids.
     */
    class ViewHolder {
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
        private View line;
    }

}
