/*
 * Hosts the account-selection screen inside the wallet base activity and supplies the navigation
 * that the shared wallet screen asks for. The base class gets the fragment to show, and intents or
 * direct launches for frozen-funds detail and cargo detail. It also turns a site-account role
 * string into the matching site screen.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drarilin.androidapp.ui.main.business.GrapCargoDetailActivity_;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.AuthorizedManDetailActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteListActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;
import com.branedor.app.wallet.AccountSelectFragment;
import com.branedor.xline.enums.SiteAccountUserType;

public class AccountSelectAct extends WalletBaseActivity {
	private static final String TAG = "AccountSelectAct";

	@Override
	public Fragment getShowFragment() {
		return new AccountSelectFragment();
	}

	@Override
	public Intent freezeDetailIntent() {
		Intent intent = new Intent(this, FreezeDetailActivity.class);
		return intent;
	}

	@Override
	public Intent cargoDetailIntent(String userType,Long cargoId) {
		// Starts the cargo detail screen directly and returns null, so a caller gets no intent
		// back to launch or change.
		GrapCargoDetailActivity_.intent(this).cargoType(userType).cargoId(cargoId).start();
		return null;
	}

	@Override
	public void jumpToActivityByRole(String result) {
		// The result must be non-null, because equals is called on it; a string matching none of
		// the three roles opens nothing.
		if(result.equals(SiteAccountUserType.Boss.toString())){//老板登录,跳到组织结构页面
			startActivity(new Intent(this, SiteListActivity.class));
		}else if(result.equals(SiteAccountUserType.PresideUser.toString())){//主负责人登录,跳到钱包页面
			startActivity(new Intent(this, SiteWalletActivity.class));
		}else if(result.equals(SiteAccountUserType.GrantUser.toString())){//被授权人登录,跳到授权人详情页面
			startActivity(new Intent(this,AuthorizedManDetailActivity.class));
		}
	}
}
