/*
 * Hosts the point info input fragment in layNotice, adding it once under the tag "pointInfo".
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class CertificatePointInfoActivity extends BaseActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the tagged fragment, so adding again
		// would stack a second copy.
		if (fm.findFragmentByTag("pointInfo") != null) {
			return;
		}
		RegisterInputPointInfoFragment registerInputPointInfoFragment = new RegisterInputPointInfoFragment();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.layNotice, registerInputPointInfoFragment, "pointInfo");
		// Unlike commit, this does not throw if state was already saved, but the add may be lost
		// in that case.
		ft.commitAllowingStateLoss();
	}

}
