/*
 * Variant of the payment ticket list that uses ticket_list_choice_item_pay1 as its row layout.
 * Each row has a commission button, and the button opens an edit dialog for that ticket. getView
 * lets CommTicketAdapter build the row and then binds the button through setCommision. Confirming
 * a valid amount stores it in the ticket's TicketPrice, refreshes the list with
 * notifyDataSetChanged and closes the dialog. setTicketFreight renders the
 * actual-versus-should-pay HTML from TicketUtil.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;

/**
 * 资金视图中选单付款列表适配器
 */
public class PaymentsPayPage1Adapter extends CommTicketAdapter {

    /**
     * Reference to the dialog currently open, so its confirm handler can close it. A new opening
     * overwrites it.
     */
    private AlertDialog dialog = null;

    protected void setCommision(View view, final Ticket ticket) {
        Button btnCommission = ViewHolder.get(view, R.id.btnPayCharge);
        // Rebinding the listener on each getView call ties the button to whichever ticket the
        // recycled row now shows.
        btnCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commissionDialog(ticket);
            }
        });
        // Label text comes from the commission_text resource with the ticket's commission through
        // cent2unit.
        btnCommission.setText(mContext.getString(R.string.commission_text, UnitTransformUtil.cent2unit(ticket.getTicketPrice().getCommission())));
    }


    public PaymentsPayPage1Adapter(Context context) {
        super(context);
    }

    private void commissionDialog(final Ticket ticket) {
        View dialogView = View.inflate(mContext, R.layout.pay_for_goods_dialog, null);

        final EditText inputCommision = (EditText) dialogView.findViewById(R.id.ed_account_commision);
        Button confirm = (Button) dialogView.findViewById(R.id.btn_confirm_payCommision);

        final TicketPrice ticketPrice = ticket.getTicketPrice();
        final Long commission = ticketPrice.getCommission();
        final Long payForCargo = ticketPrice.getPaymentForCargo();

        // The edit box is prefilled with the stored value converted to yuan, zero if null.
        inputCommision.setText(String.valueOf(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(commission))));
        // Built and shown at once; the confirm listener attached next only runs on a later tap.
        dialog = new AlertDialog.Builder(mContext).setView(dialogView).show();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commissionStr = inputCommision.getText().toString().trim();
                // Trimmed input is turned into cents by unit2cent for the comparison below.
                Long comm = UnitTransformUtil.unit2cent(commissionStr);
                // The commission must be strictly less than the cargo payment; equal amounts are
                // rejected. A missing cargo payment counts as zero. Requires a non-null conversion result.
                if (LongUtil.zeroIfNull(payForCargo) > comm.longValue()) {
                    ticketPrice.setCommission(comm);
                    notifyDataSetChanged();
                    // Closing happens only on acceptance, after the value is stored and the list
                    // is redrawn.
                    dialog.dismiss();
                } else {
                    // Covers equal amounts too. When the cargo payment is null it counts as 0, so
                    // only a negative entry could pass and zero or positive input lands here.
                    App.showToast("您输入的手续费金额大于货款金额，请重新输入!");
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (null == view) {
            return view;
        }

        // Reads the same position from mDatas; a null ticket leaves the base row without the
        // commission binding.
        Ticket ticket = mDatas.get(position);
        if (null == ticket) {
            return view;
        }

        setCommision(view, ticket);
        return view;
    }

    /**
     * 设置费用
     *
     * @param tvSecondTopLeft
     * @param ticket
     */
    protected void setTicketFreight(TextView tvSecondTopLeft, Ticket ticket) {
        String payForGoods = TicketUtil.parseTicketPayforActualAndShouldPay(ticket);
        tvSecondTopLeft.setText(Html.fromHtml(payForGoods));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_list_choice_item_pay1;
    }
}
