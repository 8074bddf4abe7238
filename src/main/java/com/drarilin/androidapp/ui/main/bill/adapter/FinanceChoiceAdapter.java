/*
 * Renders an HTML fee summary into each ticket row's second-top-left text view for the bill
 * subject chosen when the adapter is created. getFreightDescribe builds the string from the
 * ticket's TicketPrice and status. setTicketFreight parses it with Html.fromHtml so the font tags
 * color each amount. The subject ID fixed in the constructor decides which subject-specific fee
 * section appears. The freight and cargo-payment sections follow it whatever the subject.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;

/**
 * 资金视图中选单收款列表适配器
 */
public class FinanceChoiceAdapter extends CommTicketAdapter {

    /**
     * Fixed at construction. The values 6, 8, 9 and 10 each add one fee section, and 8 and 9 also
     * append the payment type. Any other value shows only freight and cargo payment.
     */
    private long billSubjectID = 0;

    public FinanceChoiceAdapter(Context context, long billSubjectId) {
        super(context);
        this.billSubjectID = billSubjectId;
    }

    /**
     * Appends bracketed sections one after another with no separator between them. Inside each
     * subject section the amount takes the first font color when the relevant pay status equals
     * HaveToPay and the second color otherwise. Needs a non-null TicketPrice, and for subjects 6,
     * 8, 9 and 10 a non-null status.
     */
    private String getFreightDescribe(Ticket ticket) {
        StringBuffer sb = new StringBuffer();

        TicketPrice ticketPrice = ticket.getTicketPrice();
        //保价
        if ((long) 6 == billSubjectID && ticketPrice.getInsuranceFee() != null && ticketPrice.getInsuranceFee() > 0L) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getInsuranceFee());
            if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTicketPayStatus())) {
                sb.append("保价[<font color=\"#33ae1e\">" + insuranceFee + "元</font>]");
            } else {
                sb.append("保价[<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
            }
        }

        //中转费
        if ((long) 9 == billSubjectID) {
            // The pay charge takes priority, and the receive charge is shown only when the pay
            // charge is null or not positive. For example, with a null pay charge and a receive
            // charge of 500, the section uses 500. Both branches color by the transfer pay status.
            if (ticketPrice.getPayCharge() != null && ticketPrice.getPayCharge() > 0L) {
                if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferPayStatus())) {
                    sb.append("中转费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticketPrice.getPayCharge()) + "元</font>]");
                } else {
                    sb.append("中转费[<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticketPrice.getPayCharge()) + "元</font>]");
                }
            } else if (ticketPrice.getReceiveCharge() != null && ticketPrice.getReceiveCharge() > 0L) {
                if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferPayStatus())) {
                    sb.append("中转费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticketPrice.getReceiveCharge()) + "元</font>]");
                } else {
                    sb.append("中转费[<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticketPrice.getReceiveCharge()) + "元</font>]");
                }
            }
        }

        //垫付费
        if ((long) 8 == billSubjectID && ticketPrice.getAdvance() != null && ticketPrice.getAdvance() > 0L) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getAdvance());
            // When the advance status equals HaveToPay, the actual advance is shown under the
            // advance label instead of the planned advance.
            if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getAdvancePayStatus())) {
                String actualAdvance = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualAdvance());
                sb.append("垫付费[<font color=\"#33ae1e\">" + actualAdvance + "元</font>]");
            } else {
                sb.append("垫付费[<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
            }
        }
        //回扣
        if ((long) 10 == billSubjectID && ticketPrice.getRebate() != null && ticketPrice.getRebate() > 0L) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getRebate());
            if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTicketPayStatus())) {
                sb.append("回扣[<font color=\"#33ae1e\">" + insuranceFee + "元</font>]");
            } else {
                sb.append("回扣[<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
            }
        }

        //运费
        if (ticketPrice.getActualFreight() != null) {
            sb.append("运费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticketPrice.getActualFreight()) + "元</font>]");
        } else if (ticketPrice.getFreight() != null) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
            sb.append("运费[<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
        }

        //货款
        if (ticketPrice.getActualPaymentForCargo() != null) {
            sb.append("货款[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticketPrice.getActualPaymentForCargo()) + "元</font>]");
        } else if (ticketPrice.getPaymentForCargo() != null && ticketPrice.getPaymentForCargo() > 0L) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
            sb.append("货款[<font color=\"#fb8d03\">" + insuranceFee + "元</font>]");
        }
        // For subjects 9 and 8 the string ends with a comma and the payment type label from
        // UIUtil.
        if (billSubjectID == 9 || billSubjectID == 8) {//中转费 垫付费
            sb.append(",").append(UIUtil.getPaymentType(ticketPrice.getPaymentType()));
        }
        return sb.toString();
    }

    /**
     * 设置费用
     *
     * @param tvSecondTopLeft
     * @param ticket
     */
    @Override
    protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
        tvSecondTopLeft.setText(Html.fromHtml(getFreightDescribe(ticket)));
    }
}
