/*
 * Two-tab inventory screen hosting a store fragment and an online fragment. Each fragment reports
 * tab text through its listener, which renames its tab. Tab titles are given in the same order as
 * the fragments, so index 0 and index 1 must stay paired.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;

import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 沿途仓库
 */
@EActivity
public class InventoryManagerActivity extends BaseSelectTabActivity {

	private InventoryStoreFragment fragment0;
	private InventoryOnlineFragment fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The listener's idx is passed straight to setTabTitle, so each fragment must report the
		// index of its own tab.
		fragment0 = new InventoryStoreFragment().setOnTabListener(new BaseFragment.OnTabListener() {
			@Override
			public void updateTabText(int idx, CharSequence text) {
				setTabTitle(idx, text);
			}
		});
		fragment1 = new InventoryOnlineFragment().setOnTabListener(new BaseFragment.OnTabListener() {
			@Override
			public void updateTabText(int idx, CharSequence text) {
				setTabTitle(idx, text);
			}
		});

		initFragmentPagerAdapter(new String[] { "库存", "在途" }, null, fragment0, fragment1);
	}
}
