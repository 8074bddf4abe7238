/*
 * Fills each no_pay_statistics_item row with an open-payable ticket's creation date and its open
 * payable advance, open payable transfer charge and total amount. Each value is passed as the
 * single argument of a string resource format, so the label wording is kept in resources. Amounts
 * go through cent2unit and the date through DateTimeHelper.getYMD. Fields are set only when the
 * item at the position is non-null.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.OpenPayableTicket;

/**
 * 未付汇总
 */
@SuppressWarnings("all")
public class NoPayStatisticsAdapter extends CommAdapter<OpenPayableTicket> {

    public NoPayStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent only when no recycled row is passed in; a recycled row
            // is reused and its four fields are overwritten below.
            convertView = View.inflate(mContext, R.layout.no_pay_statistics_item, null);
        }

        TextView tvTicketDate = ViewHolder.get(convertView, R.id.tv_ticket_date);
        TextView tvAdvanceNoPay = ViewHolder.get(convertView, R.id.tv_advance_no_pay);
        TextView tvTranceNoPay = ViewHolder.get(convertView, R.id.tv_trance_no_pay);
        TextView tvTotalNoPay = ViewHolder.get(convertView, R.id.total_no_pay);

        OpenPayableTicket ticket = getItem(position);
        if (ticket != null) {
            tvTicketDate.setText(mContext.getString(R.string.ticket_date, DateTimeHelper.getYMD(ticket.getCreateTime())));
            tvAdvanceNoPay.setText(mContext.getString(R.string.advance_no_pay_freight, UnitTransformUtil.cent2unit(ticket.getOpenPayableAdvance())));
            tvTranceNoPay.setText(mContext.getString(R.string.trance_no_pay_freight, UnitTransformUtil.cent2unit(ticket.getOpenPayableTransferCharge())));
            tvTotalNoPay.setText(mContext.getString(R.string.total_no_pay_freight, UnitTransformUtil.cent2unit(ticket.getTotalAmount())));
        }
        return convertView;
    }
}
