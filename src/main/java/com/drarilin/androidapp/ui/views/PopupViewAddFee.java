/*
 * Holds only the callback interface through which five fee values are returned as strings.
 */
package com.drarilin.androidapp.ui.views;

/**
 * 添加费用：运费、回扣、垫付、声明价值、保险费的回调（空串表示未填）
 */
public class PopupViewAddFee {

	public static interface PoppViewAddFeeListener {
		public void onSelect(String cargoTransportationCost, String cargoRebateFee, String cargoAdvancePay,
				String cargoDeclaredValue, String cargoInsuranceFee);
	}
}
