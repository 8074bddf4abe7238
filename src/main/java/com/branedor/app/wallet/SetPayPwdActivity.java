/*
 * Hosts SetPayPwdFragment in the layNotice container and passes it the forget flag from the
 * starting intent, which defaults to false.
 */
package com.branedor.app.wallet;

import android.os.Bundle;

import com.branedor.lib.R;
import com.branedor.lib.ui.titlebar.TitleBarActivity;

/**
 * 设置（或忘记后重置）支付密码的页面，承载 SetPayPwdFragment
 */
public class SetPayPwdActivity extends TitleBarActivity {

	/** 为 true 时是忘记密码后的重置 */
	public static final String EXTRA_FORGET = "isForget";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only on a fresh start; after recreation the fragment manager restores
		// it, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			SetPayPwdFragment fragment = new SetPayPwdFragment();
			fragment.isForget = getIntent().getBooleanExtra(EXTRA_FORGET, false);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layNotice, fragment, "setPayPwd").commit();
		}
	}
}
