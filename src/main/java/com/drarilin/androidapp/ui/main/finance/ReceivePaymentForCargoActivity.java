/*
 * Configures the shared cargo-payment screen for collecting goods payments. It adds a
 * payment-status choice to the filter popup and maps the selected position to a CargoStatus. When
 * the base confirm check passes, it opens BatchReceiveCargoPaymentActivity with the selected
 * ticket ids. Every other override forwards to the base behaviour where there is one and records a
 * Umeng event.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Intent;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收货款
 */
public class ReceivePaymentForCargoActivity extends BasePaymentForCargoActivity {

    public static final String TAG = "ReceiveCargoMoney";


    @Override
    public void addCargoPaymentStatusCondition() {
        // The string positions of R.array.freightStates2 are the positions that getCargoStatus
        // later interprets.
        String[] conditions = getResources().getStringArray(R.array.freightStates2);
        ZxrConditionSingleSortItem<String> con = new ZxrConditionSingleSortItem<>(this, "货款状态", Arrays.asList(conditions), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
            @Override
            public String getStringByBean(String s) {
                return s;
            }
        });
        // The item is appended to the popup's existing children. getCargoStatus expects it to end
        // up at index 1.
        condition_popup .addChild(con);
    }

    @Override
    protected CargoStatus getCargoStatus(){
        // The cast assumes the payment-status item is child 1. Placing a different item type there
        // would throw a ClassCastException.
        ZxrConditionSingleSortItem<String> status = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(1);
        CargoStatus res;
        // Only position 1 maps to CloseReceivable. Positions 0, 2 or any other value fall to
        // OpenReceivable.
        switch (status.getLastPosition()){
            case 1:
                res = CargoStatus.CloseReceivable;
                break;
            default:
                res = CargoStatus.OpenReceivable;
        }
        return res;
    }

    @Override
    protected boolean confirmButtonClick() {
        // The launch and the event happen only when the base class accepts the click, and its
        // result is returned unchanged.
        boolean isOk = super.confirmButtonClick();
        if (isOk) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_receipt");
            // The keys are copied into an ArrayList so the extra is Serializable and does not
            // change if selTicket changes afterwards.
            List<Long> idList = new ArrayList<>(selTicket.keySet());
            Intent intent = new Intent(this, BatchReceiveCargoPaymentActivity.class);
            intent.putExtra("ticketIdList", (Serializable) idList);
            intent.putExtra("module", FinanceCenter.MODULE_RECEIVE_CARGO_PAYMENT);
            // The result arrives in onActivityResult under request code REQ_BATCH.
            startActivityForResult(intent, REQ_BATCH);
        }
        return isOk;
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the return from the batch screen, so the entry
        // event can fire several times in one visit.
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_entry");

    }

    @Override
    protected void conditionFilterForUmeng() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_filter");

    }

    @Override
    protected void selectAll(boolean isSelect) {
        super.selectAll(isSelect);
        // Only selecting all is logged; clearing the selection records nothing.
        if(isSelect)
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_selectAll");
    }

    @Override
    protected void jumpToBillDetail(Ticket ticket) {
        super.jumpToBillDetail(ticket);
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_billDetails");

    }

    @Override
    protected void listTableShowForUmeng(boolean isTableShow) {

        if (isTableShow) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_switchToList");
        }
    }



    @Override
    protected void configForUmengEvent() {

        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveGoodsPayment_userDefinedTable_save");



    }

}
