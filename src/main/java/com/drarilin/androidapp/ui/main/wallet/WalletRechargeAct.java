/*
 * Shows a new WalletRechargeFragment inside the shared wallet base activity.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.support.v4.app.Fragment;

import com.branedor.app.wallet.WalletRechargeFragment;

public class WalletRechargeAct extends WalletBaseActivity{

    @Override
    public Fragment getShowFragment() {
        return new WalletRechargeFragment();
    }
}
