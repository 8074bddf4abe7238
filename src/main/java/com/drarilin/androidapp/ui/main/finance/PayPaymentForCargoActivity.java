/*
 * Adds a payment-status filter to the cargo-payment screen from BasePaymentForCargoActivity, turns
 * the chosen status into a CargoStatus, and hands the selected tickets to
 * BatchPayCargoPaymentActivity once the base confirm step succeeds. Most other overrides keep the
 * base behaviour and log an analytics event through ZxrUmengEventManager. The status item added
 * here is later read back by index from condition_popup, so the popup's child order matters.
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

public class PayPaymentForCargoActivity extends BasePaymentForCargoActivity {

	public static final String TAG = "PayCargoMoney";

	@Override
	public void addCargoPaymentStatusCondition() {
		// The options come from the freightStates string array, and position 0 is preselected, so
		// an untouched filter maps to OpenPayable in getCargoStatus.
		String[] payStates = getResources().getStringArray(R.array.freightStates);
		ZxrConditionSingleSortItem<String> item1= new ZxrConditionSingleSortItem<String>(this, "货款状态", Arrays.asList(payStates), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
			@Override
			public String getStringByBean(String bean) {
				return bean;
			}
		});
		condition_popup.addChild(item1);
	}

	@Override
	protected CargoStatus getCargoStatus() {
		// Reads child 1 of the popup, so the status item added in addCargoPaymentStatusCondition
		// must be the second child; any other view at that index would make this cast fail.
		ZxrConditionSingleSortItem<String> item = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(1);
		CargoStatus cargoStatus ;
		// Only position 1 selects ClosePayable; position 0 or any later position, such as 2, falls
		// to OpenPayable.
		switch (item.getLastPosition()) {
		case 1:
			cargoStatus = CargoStatus.ClosePayable;
			break;
		default:
			cargoStatus = CargoStatus.OpenPayable;
			break;
		}
		return cargoStatus;
	}

	@Override
	protected boolean confirmButtonClick() {
		boolean isOk = super.confirmButtonClick();
		if (isOk) {
			ZxrUmengEventManager.getInstance().onEvent(
					"zxr_Finance_payGoodsPayment_receipt");
			// The ids are the keys of selTicket, so each selected ticket appears once, in the
			// map's iteration order.
			List<Long> ticketIdList = new ArrayList<Long>(selTicket.keySet());
			Intent intent = new Intent(PayPaymentForCargoActivity.this,
					BatchPayCargoPaymentActivity.class);
			// The ArrayList is cast to Serializable so that putExtra takes the Serializable
			// overload; the receiving screen must read it with getSerializableExtra.
			intent.putExtra("ticketIdList", (Serializable) ticketIdList);
			// Module 203 is the fixed code BatchPayCargoPaymentActivity receives for this payment
			// flow; request code REQ_BATCH identifies its result.
			intent.putExtra("module", FinanceCenter.MODULE_PAY_CARGO_PAYMENT);
			startActivityForResult(intent, REQ_BATCH);
		}
		return isOk;
	}

	@Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent("PayPaymentForCargoActivity");
    }

    @Override
	protected void conditionFilterForUmeng() {
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payGoodsPayment_filter");
	}

	@Override
	protected void selectAll(boolean isSelect) {
		super.selectAll(isSelect);
		// Only selecting all is logged; clearing the selection is not.
		if (isSelect) {
			ZxrUmengEventManager.getInstance().onEvent(
					"zxr_Finance_payGoodsPayment_selectAll");
		}
	}

	@Override
	protected void jumpToBillDetail(Ticket ticket) {
		super.jumpToBillDetail(ticket);
		ZxrUmengEventManager.getInstance().onEvent(
				"zxr_Finance_payGoodsPayment_billDetails");
	}

	@Override
	protected void listTableShowForUmeng(boolean isTableShow) {
		if(isTableShow){
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payGoodsPayment_switchToTable");
		} else {
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payGoodsPayment_switchToList");
		}
	}

	@Override
	protected void configForUmengEvent() {
		ZxrUmengEventManager.getInstance().onEvent(
				"zxr_Finance_payGoodsPayment_userDefinedTable_save");
	}
}
