/*
 * Single-step screen for editing company information, reusing the wizard's layout with only the
 * company fragment in its container. The right title button, labelled for saving, calls onSave on
 * that fragment. updateTitleRightBtn lets the button's text and enabled state be changed.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class RegisterInputPointInfoCompanyAct extends BaseActivity {

	public static String KEY_FROM_AUTH = "KEY_FROM_AUTH";
	private Button btnTitleRight;
	private boolean isFromAutu = false;
	public RegisterInputPointInfoCompanyFragment registerInputPointInfoCompanyFragment = new RegisterInputPointInfoCompanyFragment();
	/**
	 * Always the company fragment once initView has run, so the instanceof check in
	 * onTitleRightClick holds from then on.
	 */
	private Fragment current = null;

	public View.OnClickListener rightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_input_pointinfo_activity);
		isFromAutu = getIntent().getBooleanExtra(KEY_FROM_AUTH, false);
		initView();
	}

	private void initView() {
		btnTitleRight = (Button) titleBar.addRightText("保存");
		titleBar.setLeftText("我的形象");
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Being the only fragment, it needs no show/hide bookkeeping. A recreated screen takes back
		// its restored fragment instead of adding a second one.
		if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
			registerInputPointInfoCompanyFragment = (RegisterInputPointInfoCompanyFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		} else {
			t.add(R.id.content, registerInputPointInfoCompanyFragment);
		}
		// Commits even when nothing was added, as on recreation. Allowing state loss keeps it from
		// failing after the state was saved.
		t.commitAllowingStateLoss();
		current = registerInputPointInfoCompanyFragment;
	}

	@Override
	public void onTitleLeftClick(View v) {
		super.onTitleLeftClick(v);
	}

	@Override
	public void onTitleRightClick(View v) {
		if (current instanceof RegisterInputPointInfoCompanyFragment) {
			RegisterInputPointInfoCompanyFragment registerInputPointInfoCompanyFragment = (RegisterInputPointInfoCompanyFragment) current;
			registerInputPointInfoCompanyFragment.onSave();
		}
	}

	public void updateTitleRightBtn(String text, boolean enabled) {
		btnTitleRight.setText(text);
		btnTitleRight.setEnabled(enabled);
	}

}
