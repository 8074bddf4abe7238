/*
 * Runs the oil-card web screen under "daka" and supplies the logged-in user's uuid as the second
 * user id.
 */
package com.drarilin.androidapp.ui.main.wallet;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.shop.OilCardActivity;
import com.branedor.xline.model.UserDetail;

public class PaySucceedActivity extends OilCardActivity {

	@Override protected String getJsInterfaceDescribe() {
		return "daka";
	}

	@Override protected String getUserId_2() {
		UserDetail accountObj = App.getInstance().getUserDetail();
		// Falls back to the parent's id when no user detail is loaded.
		return accountObj == null ? super.getUserId_2() : accountObj.getUseruuid();
	}

}
