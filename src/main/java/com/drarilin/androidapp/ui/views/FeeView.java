/*
 * Builds an income and expense table for a ticket. initView clears the layout, initHead refills
 * the row list with a title and a column header, and initContent appends one row for each money
 * item with a positive amount. Amounts are converted from cents with UnitTransformUtil.cent2unit
 * and shown in red through Html markup. Rows are added to the layout only when at least one money
 * row exists beyond the title and header.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketMoneyCheck;
import com.branedor.xline.model.User;

import java.util.ArrayList;
import java.util.Date;

/**
 * @describe 收支明细的界面
 */
public class FeeView extends LinearLayout {

    /**
     * Rebuilt on every initView; initHead clears it, so it must run before initContent or rows
     * from the last ticket would remain.
     */
    private ArrayList<View> arrayList = new ArrayList<View>();
    private User payTransferFreightHandleUser;
    private User receiveTransferFreightHandleUser;
    private User payTransferFreightByUser;
    private User receiveTransferFreightByUser;
    private Long payTransferFreight;
    private Long receiveTransferFreight;
    private Date payTransferFreightCheckTime;
    private Date receiveTransferFreightCheckTime;
    private Date payTransferFreightActTime;
    private Date receiveTransferFreightActTime;

    public FeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void initView(Context context, TicketDetail ticket) {
        // Clearing children first keeps repeated calls from stacking duplicate tables.
        removeAllViews();
        initHead(context);
        initContent(context, ticket);
        // The title and header make 2 entries, so a ticket with no money rows leaves the view
        // empty instead of showing only headings.
        if (arrayList.size() > 2) {
            for (View v : arrayList) {
                addView(v);
            }
        }

    }


    private void initContent(Context context, TicketDetail ticketDetail) {

        // Without a money check no content rows are made, and the view stays empty.
        TicketMoneyCheck moneyCheck = ticketDetail.getTicketMoneyCheck();
        if (moneyCheck != null) {
            // A positive freight adds three rows: freight, insurance fee and rebate. The last two
            // are shown even when their own amounts are zero, since only freight is tested.
            if (moneyCheck.getFreight() != null && moneyCheck.getFreight() > 0) {
                arrayList.add(getRow(context, "运费", moneyCheck.getFreightHandleUser().getName(),
                                moneyCheck.getFreightByUser().getName(), Html.fromHtml(
                                        "<font color=red>￥" + UnitTransformUtil.cent2unit(moneyCheck.getFreight()) + "</font>")
                        )
                );
                // Reuses the freight handler and operator, but the amount comes from the ticket
                // price's insurance fee.
                arrayList.add(getRow(context, "保价费", moneyCheck.getFreightHandleUser().getName(),
                                moneyCheck.getFreightByUser().getName(), Html.fromHtml(
                                        "<font color=red>￥" + UnitTransformUtil.cent2unit(ticketDetail.getTicketPrice().getInsuranceFee()) + "</font>")
                        )
                );
                String handleUser =ticketDetail.getByUser().getName();
                // The ticket's handle user is used when present, else its by user; it fills the
                // handler column, and the by user fills the operator column.
                String payUser=ticketDetail.getHandleUser()==null?ticketDetail.getByUser().getName():ticketDetail.getHandleUser().getName();
                arrayList.add(getRow(context, "回扣费", payUser,handleUser, Html.fromHtml(
                                        "<font color=red>￥" + UnitTransformUtil.cent2unit(ticketDetail.getTicketPrice().getRebate()) + "</font>")
                        )
                );


            }
            // The advance, receive and pay cargo rows each appear on their own, only when that
            // amount is non-null and above zero.
            if (moneyCheck.getAdvanc() != null && moneyCheck.getAdvanc() > 0) {
                arrayList.add(getRow(context, "垫付费", moneyCheck.getAdvanceHandleUser().getName(),
                                moneyCheck.getAdvanceByUser().getName(), Html.fromHtml(
                                        "<font color=red>￥" + UnitTransformUtil.cent2unit(moneyCheck.getAdvanc()) + "</font>")
                        )
                );
            }
            if (moneyCheck.getReceivePaymentForCargo() != null && moneyCheck.getReceivePaymentForCargo() > 0) {
                arrayList.add(getRow(context, "收货款", moneyCheck.getReceivePaymentForCargoHandleUser().getName(),
                                moneyCheck.getReceivePaymentForCargoByUser().getName(),
                                Html.fromHtml("<font color=red>￥" + UnitTransformUtil.cent2unit(moneyCheck.getReceivePaymentForCargo()) + "</font>")
                        )
                );
            }

            if (moneyCheck.getPayPaymentForCargo() != null && moneyCheck.getPayPaymentForCargo() > 0) {
                arrayList.add(getRow(context, "付货款", moneyCheck.getPayPaymentForCargoHandleUser().getName(),
                                moneyCheck.getPayPaymentForCargoByUser().getName(),
                                Html.fromHtml("<font color=red>￥" + UnitTransformUtil.cent2unit(moneyCheck.getPayPaymentForCargo()) + "</font>")
                        )
                );
            }

        }

    }


    private void initHead(Context context) {
        arrayList.clear();
        TextView head = new TextView(context);
        head.setText("收支明细");
        head.setTextSize(20);
        head.setTextColor(context.getResources().getColor(R.color.formtext_color));
        arrayList.add(head);
        // The header is built with the same getRow layout as the data rows so its columns line up
        // with them.
        arrayList.add(getRow(context, "类别", "经手人", "操作人", Html.fromHtml("实际金额")));

    }


    /**
     * Each call inflates a fresh row, so rows are never shared between tables.
     */
    private LinearLayout getRow(Context context, String type, String handleUser, String operator, Spanned amount) {
        ViewHolder holder = new ViewHolder(context);
        holder.tvType.setText(type);
        holder.tvHandleUser.setText(handleUser);
        holder.tvOperator.setText(operator);
        holder.tvAmount.setText(amount);
        return holder.layout;
    }


    class ViewHolder {
        LinearLayout layout;
        public TextView tvType;
        public TextView tvHandleUser;
        public TextView tvOperator;
        public TextView tvAmount;


        public ViewHolder(Context context) {
            // Inflated with no parent, so layout attributes on the row's root are not applied when
            // it is added.
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fee_view_item, null);
            tvType = (TextView) layout.findViewById(R.id.tvType);
            tvHandleUser = (TextView) layout.findViewById(R.id.tvHandleUser);
            tvOperator = (TextView) layout.findViewById(R.id.tvOperator);
            tvAmount = (TextView) layout.findViewById(R.id.tvAmount);

        }
    }
}
