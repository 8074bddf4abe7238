/*
 * Older site inventory screen that swaps two InventoryStoreInfoFragment instances in R.id.content,
 * one for departures and one for arrivals. The site id and address arrive as intent extras.
 * onClick restyles the two tab buttons and switches fragments. updateTitle shows the address with
 * a formatted ticket count.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 站点
 * 
 */
public class InventoryManagerPointListActivitybak extends BaseActivity{

	public static final String KEY_SITE_ID = "KEY_SITE_ID";
	public static final String KEY_SITE_ADDRESS = "KEY_SITE_ADDRESS";
	private Button btnStart;
	private Button btnArrive;
	public long siteId;
	private String siteAddress;
	private InventoryStoreInfoFragment inventoryStartStationFragment = null;
	private InventoryStoreInfoFragment inventoryArriveStationFragment = null;
	private String format;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_manager_point_list_activity);		
		// A missing id extra yields -1.
		siteId = getIntent().getLongExtra(KEY_SITE_ID, -1);
		// May be null; updateTitle would then show the literal text "null" before the count.
		siteAddress = getIntent().getStringExtra(KEY_SITE_ADDRESS);
		initView();
	}
	
	private void initView(){
		// Read in initView, so updateTitle relies on initView having run first.
		format = getResources().getString(R.string.formtext_ticket_number);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnArrive = (Button) findViewById(R.id.btnArrive);
		btnStart.setBackgroundResource(R.drawable.tab_left_focus);
		btnArrive.setBackgroundResource(R.drawable.tab_middle_transparent);
		btnStart.setTextColor(getResources().getColor(R.color.white));
		btnArrive.setTextColor(getResources().getColor(R.color.formtext_color));
		// 默认选中发站
		inventoryStartStationFragment = new InventoryStoreInfoFragment();
		inventoryArriveStationFragment = new InventoryStoreInfoFragment();
		// Only the arrival fragment has isStart cleared; the departure fragment keeps the class
		// default.
		inventoryArriveStationFragment.isStart = false;
		switchChildTo(inventoryStartStationFragment);
	}
	/**
	 * 设置title
	 * 
	 * @param count
	 */
	public void updateTitle(int count) {
		// The count is formatted with the R.string.formtext_ticket_number pattern and wrapped in
		// parentheses after the address.
		setTitle(siteAddress + "(" + String.format(format, count) + ")");
	}
	
	/**
	 * 切换Fragment显示
	 */
	private void switchChildTo(Fragment toFragment) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.content, toFragment);
		// Committing while allowing state loss lets a switch after the state is saved still apply,
		// but the change can be lost if the activity is restored.
		t.commitAllowingStateLoss();
	}
	
	/**
	 * Each branch highlights the chosen button white on its focus background, resets the other,
	 * then replaces the content fragment. Other view ids do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			btnStart.setBackgroundResource(R.drawable.tab_left_focus);
			btnArrive.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnStart.setTextColor(getResources().getColor(R.color.white));
			btnArrive.setTextColor(getResources().getColor(R.color.formtext_color));
			switchChildTo(inventoryStartStationFragment);
			break;
		case R.id.btnArrive:
			btnStart.setBackgroundResource(R.drawable.tab_middle_transparent);
			btnArrive.setBackgroundResource(R.drawable.tab_right_focus);
			btnStart.setTextColor(getResources().getColor(R.color.formtext_color));
			btnArrive.setTextColor(getResources().getColor(R.color.white));
			switchChildTo(inventoryArriveStationFragment);
			break;
		}
	}
}
