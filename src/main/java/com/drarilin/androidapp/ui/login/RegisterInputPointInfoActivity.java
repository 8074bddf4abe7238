/*
 * Deprecated three-step form for entering point, route and company information, each step a
 * fragment stacked in one container and toggled by hide and show. current names the shown step.
 * The right title button calls onSave on that step, gotoNext moves forward, the left title button
 * moves back, and onClick jumps to any step. The shown step's tag is saved in onSaveInstanceState
 * so a recreated activity shows the same step again. updateTitle and updateTitleRightBtn set the
 * title and the right button from outside the step logic.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 分步填写网点、路线、公司信息
 */
@Deprecated
public class RegisterInputPointInfoActivity extends BaseActivity {
	public static String KEY_FROM_AUTH = "KEY_FROM_AUTH";
	private Button btnTitleRight;
	private boolean isFromAutu = false;
	public RegisterInputPointInfoFragment registerInputPointInfoFragment = new RegisterInputPointInfoFragment();
	public RegisterInputPointInfoRouteFragment registerInputPointInfoRouteFragment = new RegisterInputPointInfoRouteFragment();
	public RegisterInputPointInfoCompanyFragment registerInputPointInfoCompanyFragment = new RegisterInputPointInfoCompanyFragment();
	/**
	 * The shown step. It is set by initView and switchChildTo, read by every navigation method and
	 * saved by its tag.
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
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {

		// Kept so that updateTitleRightBtn can relabel it and enable or disable it.
		btnTitleRight = (Button) titleBar.addRightText(getString(R.string.btntext_next));
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (savedInstanceState != null) {
			// Recreated: the manager has restored the three steps, all of them shown, so they are
			// taken back and only the step that was current stays shown.
			FragmentManager fm = getSupportFragmentManager();
			registerInputPointInfoFragment = (RegisterInputPointInfoFragment) fm.findFragmentByTag("point");
			registerInputPointInfoRouteFragment = (RegisterInputPointInfoRouteFragment) fm.findFragmentByTag("route");
			registerInputPointInfoCompanyFragment = (RegisterInputPointInfoCompanyFragment) fm.findFragmentByTag("company");
			// Uses the tag written by onSaveInstanceState, e.g. "route" makes the route step
			// current again.
			current = fm.findFragmentByTag(savedInstanceState.getString("current"));
			for (Fragment f : new Fragment[]{registerInputPointInfoFragment, registerInputPointInfoRouteFragment, registerInputPointInfoCompanyFragment}) {
				if (f != current) {
					t.hide(f);
				}
			}
			t.commitAllowingStateLoss();
			return;
		}
		// The tags point, route and company must match the ones looked up on recreation.
		t.add(R.id.content, registerInputPointInfoFragment, "point").show(registerInputPointInfoFragment);
		t.add(R.id.content, registerInputPointInfoRouteFragment, "route").hide(registerInputPointInfoRouteFragment);
		t.add(R.id.content, registerInputPointInfoCompanyFragment, "company").hide(registerInputPointInfoCompanyFragment);
		t.commitAllowingStateLoss();
		current = registerInputPointInfoFragment;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// current is non-null here because initView sets it on both of its paths.
		outState.putString("current", current.getTag());
	}

	@Override
	public void onTitleLeftClick(View v) {
		if (current instanceof RegisterInputPointInfoCompanyFragment) {
			switchChildTo(registerInputPointInfoRouteFragment);
		} else if (current instanceof RegisterInputPointInfoRouteFragment) {
			switchChildTo(registerInputPointInfoFragment);
		} else {
			super.onTitleLeftClick(v);
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		if (current instanceof RegisterInputPointInfoCompanyFragment) {
			RegisterInputPointInfoCompanyFragment registerInputPointInfoCompanyFragment = (RegisterInputPointInfoCompanyFragment) current;
			registerInputPointInfoCompanyFragment.onSave();
		} else if (current instanceof RegisterInputPointInfoRouteFragment) {
			RegisterInputPointInfoRouteFragment registerInputPointInfoRouteFragment = (RegisterInputPointInfoRouteFragment) current;
			registerInputPointInfoRouteFragment.onSave();
		} else if (current instanceof RegisterInputPointInfoFragment) {
			RegisterInputPointInfoFragment registerInputPointInfoFragment = (RegisterInputPointInfoFragment) current;
			registerInputPointInfoFragment.onSave();
		}
	}

	/**
	 * Switching to the step already shown commits nothing. If the transaction throws, the trace is
	 * printed and current keeps its old value.
	 */
	public void switchChildTo(Fragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		try {
			if (current != toFragment) {
				t.hide(current).show(toFragment).commit();
				current = toFragment;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These checks are independent, so at most one matches. The number gives the step's place,
	 * e.g. the route step shows 2/3.
	 */
	public void updateTitle() {
		if (current instanceof RegisterInputPointInfoFragment) {
			setTitle("填写网点(1/3)");
		}
		if (current instanceof RegisterInputPointInfoCompanyFragment) {
			setTitle("填写公司(3/3)");
		}
		if (current instanceof RegisterInputPointInfoRouteFragment) {
			setTitle("填写路线(2/3)");
		}
	}

	public void updateTitleRightBtn(String text, boolean enabled) {
		btnTitleRight.setText(text);
		btnTitleRight.setEnabled(enabled);
	}

	/**
	 * Moves one step forward: point to route, then route to company. From the company step it
	 * finishes instead of switching.
	 */
	public void gotoNext() {
		if (current instanceof RegisterInputPointInfoFragment) {
			switchChildTo(registerInputPointInfoRouteFragment);
		} else if (current instanceof RegisterInputPointInfoRouteFragment) {
			switchChildTo(registerInputPointInfoCompanyFragment);
		} else if (current instanceof RegisterInputPointInfoCompanyFragment) {
			// Closes 2 seconds later, posted so the UI thread is not blocked in the meantime.
			// 保存完成，
			btnTitleRight.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
	}

	public void onClick(View v) {
		// Jumps directly to a step by button id; unlisted ids are ignored.
		switch (v.getId()) {
			case R.id.btnPointData:
				switchChildTo(registerInputPointInfoFragment);
				break;
			case R.id.btnRouteData:
				switchChildTo(registerInputPointInfoRouteFragment);
				break;
			case R.id.btnCompanyData:
				switchChildTo(registerInputPointInfoCompanyFragment);
				break;
		}
	}

}
