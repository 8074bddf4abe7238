/*
 * Runs the oil-card web screen with "daka" as its JavaScript interface description.
 */
package com.drarilin.androidapp.ui.main.wallet;

import com.drarilin.androidapp.ui.main.shop.OilCardActivity;

public class DakaWalletActivity extends OilCardActivity {

	@Override protected String getJsInterfaceDescribe() {
		return "daka";
	}
}
