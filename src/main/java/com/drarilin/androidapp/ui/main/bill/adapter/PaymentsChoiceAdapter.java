/*
 * Payment-selection ticket adapter that adds a commission line and a freight-total line to the row
 * the base CommTicketAdapter builds. getView takes the base row, fetches the ticket from mDatas,
 * and fills tvPayForCommision and tvPayForGoods with HTML from TicketUtil. setTicketFreight fills
 * the second-top-left view with the actual-versus-should-receive summary. getLayoutId supplies
 * ticket_list_choice_check, which holds those views.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.xline.model.Ticket;

/**
 * 功能:资金视图中选单付款列表适配器
 */
public class PaymentsChoiceAdapter extends CommTicketAdapter {

    public PaymentsChoiceAdapter(Context context) {
        super(context);
    }

    /**
     * 设置费用
     *
     * @param tvSecondTopLeft
     * @param ticket
     */
    protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
        String payForGoods = TicketUtil.parseTicketPayforActualAndShouldReceive(ticket);
        tvSecondTopLeft.setText(Html.fromHtml(payForGoods));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Returns early when the base gives no view or the position holds a null ticket, leaving
        // the row as the base built it.
        if (null == view) {
            return view;
        }

        Ticket ticket = mDatas.get(position);
        if (null == ticket) {
            return view;
        }

        setFreightAndCommision(view, ticket);
        return view;
    }

    /**
     * Parses TicketUtil's HTML strings with Html.fromHtml so their markup styles the text.
     */
    private void setFreightAndCommision(View view, Ticket ticket) {
        if (view == null || ticket == null) {
            return;
        }

        TextView tvFreight = ViewHolder.get(view, R.id.tvPayForGoods);
        TextView tvCommision = ViewHolder.get(view, R.id.tvPayForCommision);

        tvCommision.setText(Html.fromHtml(TicketUtil.parseTicketCommision(ticket)));
        tvFreight.setText(Html.fromHtml(TicketUtil.parseTicketPaymentsFreightTotal(ticket)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_list_choice_check;
    }
}
