/*
 * Wallet screen; the base activity shows a new WalletFragment and handles the shared wallet
 * navigation.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.support.v4.app.Fragment;

import com.branedor.app.wallet.WalletFragment;

/**
 * 钱包页面
 *
 */
public class WalletActivity extends WalletBaseActivity{

    public static final int RECHARGE_REQUEST = 1001;

    @Override
    public Fragment getShowFragment() {
        return new WalletFragment();
    }

}
