/*
 * Shows already-certified information by placing UserAuthenticateInfoFragment under layNotice,
 * with the title bar's right item hidden.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 查看已认证的信息
 */
public class ReadAuthenticateInfoActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().getRight().hide();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();  
		UserAuthenticateInfoFragment userAuthenticateInfoFragment = new UserAuthenticateInfoFragment();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.layNotice, userAuthenticateInfoFragment, "authenticateInfo");
		ft.commitAllowingStateLoss();
	}
}
