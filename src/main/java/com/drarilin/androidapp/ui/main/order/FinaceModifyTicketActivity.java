/*
 * Edits an existing waybill on the finance side, reusing the form from ModifyTicketActivity.
 * toModify fills the form from ticketData, then lockView disables fields whose money or progress
 * has already moved. The advance payment locks once paid, and the collection amount once the goods
 * money is received or paid out. The freight fields and payment-type buttons lock once freight is
 * paid, and the arrival station outside three ticket states. Saving sends the edited ticket
 * through ZxrApiUtil.finaceModifyTicket, then opens its bill detail and closes this screen.
 */
package com.drarilin.androidapp.ui.main.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.UploadTicket;

public class FinaceModifyTicketActivity extends ModifyTicketActivity {

    /**
     * Intent extra keys; FinanceModifyTicketListActivity puts the ticket id and the full
     * TicketDetail under them.
     */
    public static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    public static final String KEY_TICKET_DATA = "KEY_TICKET_DATA";

    @Override
    protected void toModify() {
        updateView(ticketData);
        // Runs after updateView so the values are already in the fields when some of them are
        // disabled.
        lockView(ticketData);
        Site site = ticketData.getFromSite();
        if (site != null) {
            // The ticket's billing point replaces startPoint and the title; a null site leaves
            // both as the parent set them.
            startPoint = site;
            setTitle(getString(R.string.formtext_billing_point) + "  • " + startPoint.getName());
        }
    }

    @Override
    protected void setTitleView() {
        // Clears the parent's title-bar actions, relabels the finish button as save and hides
        // print and detail, so saving is the only way out of the form.
        getTitleBar().getRight().removeAllAction();
        Button btn_addTicket = (Button) findViewById(R.id.btn_finishCargo);
        btn_addTicket.setText("保存");
        findViewById(R.id.btn_finish_print).setVisibility(View.GONE);
        findViewById(R.id.btn_finish_detail).setVisibility(View.GONE);
    }

    private void lockView(TicketDetail ticket) {
        // Every locked field is greyed with this colour.
        int textColor = getResources().getColor(R.color.gray);
        ticket.getTicketPrice();
        TicketDetailStatus status = ticket.getStatus();
        // A null status counts as unpaid and leaves the field editable.
        PaymentStatus advanceStatus = status.getAdvancePayStatus();//预付款状态
        //如果已付款，则不许修改预付款
        if (advanceStatus != null && PaymentStatus.NoPayment != advanceStatus) {
            EditText editCargoAdvancePay = (EditText) findViewById(R.id.editCargoAdvancePay);
            editCargoAdvancePay.setEnabled(false);
            editCargoAdvancePay.setTextColor(textColor);
        }
        //货款已收或已付时，不许修改代收款
        ReceiveCargoStatus receiveCargoStatus = status.getReceiveCargoStatus();
        PayCargoStatus payCargoStatus = status.getPayCargoStatus();
        // Either side being settled is enough to lock; a null status on a side counts as not yet
        // received or paid.
        if ((receiveCargoStatus != null && ReceiveCargoStatus.NotReceived != receiveCargoStatus)
                || (payCargoStatus != null && PayCargoStatus.NotPayed != payCargoStatus)) {
            EditText editCollectMoney = (EditText) findViewById(R.id.editCollectMoney);
            editCollectMoney.setEnabled(false);
            editCollectMoney.setTextColor(textColor);

        }
        PaymentStatus ticketStatus = status.getTicketPayStatus();
        //如果运费状态不为NoPayment，则不允许修改运费明细
        if (ticketStatus != null && PaymentStatus.NoPayment != ticketStatus) {
            //处理第一项
            if (editTexts.size() > 0) {
                // Only index 0 and indices 3 and up are locked, so indices 1 and 2 stay editable
                // after freight is paid.
                editTexts.get(0).setEnabled(false);
                editTexts.get(0).setTextColor(textColor);
            }
            //处理下标3及以后的各项
            for (int i = 3; i < editTexts.size(); i++) {
                EditText et = editTexts.get(i);
                et.setTextColor(textColor);
                et.setEnabled(false);
            }
            //处理支付方式
            rbPaymentTypeByTake.setClickable(false);
            rbPaymentTypeByCash.setClickable(false);
            rbPaymentTypeReturn.setClickable(false);
            rbPaymentTypeUnpaid.setClickable(false);
            rbPaymentTypeMonth.setClickable(false);
            rbPaymentTypeTwoTimes.setClickable(false);
        }
        TicketStatus ticketTracking = status.getTicketStatus();
        //除SourceInStore、Delete、Order状态外，不许修改到站
        if (ticketTracking != null && ticketTracking != TicketStatus.SourceInStore
                && ticketTracking != TicketStatus.Delete && ticketTracking != TicketStatus.Order) {
            // A null ticket status leaves the station editable; SourceInStore, Delete and Order
            // also keep it open.
            editArriveStation.setEnabled(false);
            editArriveStation.setTextColor(textColor);
        }

    }

    @Override
    protected void executeAddTicket(UploadTicket ticket) {
        // The upload carries the edited waybill's id, read from the parent's ticketId field.
        ticket.setId(ticketId);
        ZxrApiUtil.finaceModifyTicket(this, ticket, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void data) {
                // On success: toast, open the detail of the same waybill, and finish so Back does
                // not return to the form.
                App.showToast("修改运单成功");
                jumpToBillDetail(ticketId);
                finish();
            }
        });
    }


}
