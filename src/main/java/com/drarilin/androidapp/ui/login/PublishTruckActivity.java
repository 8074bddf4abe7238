/*
 * Hosts three tabs, send line, truck info and publish record, as fragments stacked in one
 * container and toggled by hide and show rather than replaced. initView adds all three once under
 * fixed tags, or on recreation takes back the ones the fragment manager restored; either way it
 * starts on the send-line tab. current holds the visible fragment. onClick restyles the three tab
 * buttons and then calls switchChildTo, which relies on current being the fragment actually shown.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.LineAuthFinishActivity;

public class PublishTruckActivity extends BaseActivity {
	private Button btnTruckInfo, btnPublishRecord, btnSendLine;
	/**
	 * These new instances are replaced in initView when restored fragments exist, so they are used
	 * only on a first creation.
	 */
	private PublishTruckSendLineFragment publishTruckSendLineFragment = new PublishTruckSendLineFragment();
	private PublishTruckInfoFragment publishTruckInfoFragment = new PublishTruckInfoFragment();
	private PublishTruckRecordFragment publishTruckRecordFragment = new PublishTruckRecordFragment();
	/**
	 * The fragment currently shown. initView sets it, and switchChildTo keeps it in step with the
	 * screen.
	 */
	private BaseFragment current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_truck_activity);
		initView();
	}

	private void initView() {
		titleBar.addRightText(getString(R.string.btntext_oneclick_send));
		btnSendLine = (Button) findViewById(R.id.btnSendLine);
		btnTruckInfo = (Button) findViewById(R.id.btnTruckInfo);
		btnPublishRecord = (Button) findViewById(R.id.btnPublishRecord);

		btnSendLine.setBackgroundResource(R.drawable.tab_left_focus);
		btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
		btnPublishRecord.setBackgroundResource(R.drawable.tab_middle_transparent);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// A restored send-line fragment marks a recreated activity. The other two are then looked
		// up by their tags as well, and those tags must match the ones used in the add calls
		// below.
		PublishTruckSendLineFragment restoredSendLine = (PublishTruckSendLineFragment) getSupportFragmentManager().findFragmentByTag("sendLine");
		if (restoredSendLine != null) {
			publishTruckSendLineFragment = restoredSendLine;
			publishTruckInfoFragment = (PublishTruckInfoFragment) getSupportFragmentManager().findFragmentByTag("truckInfo");
			publishTruckRecordFragment = (PublishTruckRecordFragment) getSupportFragmentManager().findFragmentByTag("record");
			t.show(publishTruckSendLineFragment).hide(publishTruckInfoFragment).hide(publishTruckRecordFragment);
		} else {
			// All three are added up front with two hidden, so each fragment keeps its state while
			// tabs switch.
			t.add(R.id.content, publishTruckSendLineFragment, "sendLine").show(publishTruckSendLineFragment);
			t.add(R.id.content, publishTruckInfoFragment, "truckInfo").hide(publishTruckInfoFragment);
			t.add(R.id.content, publishTruckRecordFragment, "record").hide(publishTruckRecordFragment);
		}
		// Allowing state loss lets the commit go through even if the activity state was already
		// saved.
		t.commitAllowingStateLoss();
		current = publishTruckSendLineFragment;
	}

	@Override
	public void onTitleLeftClick(View v) {
		//加入从设置认证页面跳转到认证完成页面
		startActivity(new Intent(PublishTruckActivity.this,LineAuthFinishActivity.class));
		// The finish screen is started before the default left-title handling runs.
		super.onTitleLeftClick(v);
	}

	/**
	 * Nothing is committed when the target is already shown; the transaction is begun but left
	 * unused.
	 */
	private void switchChildTo(BaseFragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (current != toFragment) {
			t.hide(current).show(toFragment).commit();
			current = toFragment;
		}
	}

	public void onClick(View v) {
		// Each case restyles all three buttons so only the chosen one has a focus background and
		// white text. Send line uses the left focus shape, truck info the right one and publish
		// record the middle one.
		switch (v.getId()) {
		case R.id.btnTruckInfo:
			btnSendLine.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_right_focus);
			btnPublishRecord.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnSendLine.setTextColor(getResources().getColor(R.color.formtext_color));
			btnTruckInfo.setTextColor(getResources().getColor(R.color.white));
			btnPublishRecord.setTextColor(getResources().getColor(R.color.formtext_color));
			switchChildTo(publishTruckInfoFragment);
			break;
		case R.id.btnSendLine:
			btnSendLine.setBackgroundResource(R.drawable.tab_left_focus);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnPublishRecord.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnSendLine.setTextColor(getResources().getColor(R.color.white));
			btnTruckInfo.setTextColor(getResources().getColor(R.color.formtext_color));
			btnPublishRecord.setTextColor(getResources().getColor(R.color.formtext_color));
			switchChildTo(publishTruckSendLineFragment);
			break;
		case R.id.btnPublishRecord:
			btnSendLine.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnTruckInfo.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnPublishRecord.setBackgroundResource(R.drawable.tab_middle_focus);
			btnSendLine.setTextColor(getResources().getColor(R.color.formtext_color));
			btnTruckInfo.setTextColor(getResources().getColor(R.color.formtext_color));
			btnPublishRecord.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(publishTruckRecordFragment);
			break;
		}
	}

}
