/*
 * Shows one unreceive_list_item row per open-receivable ticket. The row holds the creation date,
 * the pick-up, order, return-ticket, monthly and goods-money unreceived amounts, the transfer
 * charge and the total. Each amount is a fixed label followed by its cent2unit value. Child views
 * are found with findViewById on each getView call instead of through ViewHolder.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.OpenReceivableTicket;

/**
 * 功能:未收汇总列表适配器
 */
public class NoReceiveStaticsAdapter extends CommAdapter<OpenReceivableTicket> {

    public NoReceiveStaticsAdapter(Context context) {
        super(context);
    }

    /**
     * Inflating with a null parent raises an Android lint warning, which this annotation
     * suppresses for the method.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflation happens only when no recycled row is passed in; otherwise the existing row
            // and its eight text views are reused and overwritten.
            convertView = View.inflate(mContext, R.layout.unreceive_list_item, null);
        }

        TextView tvDate = (TextView) convertView.findViewById(R.id.date);
        TextView tvCashPay = (TextView) convertView.findViewById(R.id.cashPay);
        TextView tvPickPay = (TextView) convertView.findViewById(R.id.pickPay);
        TextView tvBackOrder = (TextView) convertView.findViewById(R.id.backOrder);
        TextView tvMonthPay = (TextView) convertView.findViewById(R.id.monthPay);
        TextView tvTotal = (TextView) convertView.findViewById(R.id.total);
        TextView tvKeepBack = (TextView) convertView.findViewById(R.id.keepBack);
        TextView tvTransfer = (TextView) convertView.findViewById(R.id.transfer);

        OpenReceivableTicket ticket = getItem(position);
        if (ticket != null) {
            // The date is formatted by DateTimeHelper.getYMD, so the row shows no time of day.
            tvDate.setText("开单日期：" + DateTimeHelper.getYMD(ticket.getCreateTime()));
            tvCashPay.setText("提付未收：" + UnitTransformUtil.cent2unit(ticket.getOpenReceivablePickUpPay()));
            // 现付
            tvPickPay.setText("现付未收：" + UnitTransformUtil.cent2unit(ticket.getOpenReceivableOrderPay()));
            // 回单未收
            tvBackOrder.setText("回单未收：" +  UnitTransformUtil.cent2unit(ticket.getOpenReceivableReturnTicketPay()));
            // 月结未收
            tvMonthPay.setText("月结未收：" + UnitTransformUtil.cent2unit( ticket.getOpenReceivableMonthlyPay()));
            // 中转费
            tvTransfer.setText("中转费：" +  UnitTransformUtil.cent2unit((ticket.getOpenTransferChargeMoneyPay())));
            // 未收总额
            tvTotal.setText("未收总额：" + UnitTransformUtil.cent2unit( ticket.getTotalAmount()));
            // 扣付未收
            tvKeepBack.setText("扣付未收：" + UnitTransformUtil.cent2unit(ticket.getOpenReceivableGoodsMoneyPay()));
        }

        return convertView;
    }
}
