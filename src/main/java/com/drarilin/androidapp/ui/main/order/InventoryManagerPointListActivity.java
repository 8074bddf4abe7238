/*
 * Shows the inventory of one site in two tabs, departure and arrival, with a search bar under the
 * tabs. The Site arrives as an injected extra, and a missing site ends the activity before any
 * view is built. Both tabs share one TicketCondition filtered by the site's id and differ only in
 * isStart. A search reloads both fragments with the same keyword. The activity itself is the tab
 * listener that renames tabs.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketCondition;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 站点 点进到戒严详细.
 */
@EActivity
public class InventoryManagerPointListActivity extends BaseSelectTabActivity implements BaseFragment.OnTabListener {
	private InventoryStoreInfoFragment fragment0;
	private InventoryStoreInfoFragment fragment1;
	
	@Extra Site site;
	@AfterExtras public void checkSite(){
		if (site == null) {
			App.showToast("参数错误");
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkSite has already finished the activity
		if (site == null) {
			return;
		}
		
		setTitle(site.getName());
		inflateViewStubBelowTab(R.layout.zxr_layout_search, new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				SearchBar searchBar = new SearchBar(InventoryManagerPointListActivity.this);
				searchBar.setHint("运单号/手机号/姓名/货品名/件数");
				searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
					@Override
					public void onSearch(String keyword) {
						// Progress display is switched off while both reloads are started and then
						// switched back on.
						setIsShowProgress(false);
						fragment0.reload(keyword);
						fragment1.reload(keyword);
						setIsShowProgress(true);
					}
				});
			}
		});
		
		// The same condition instance is handed to both builders, so the store-site filter is
		// identical for both tabs.
		TicketCondition condition = new TicketCondition();
		condition.setStoreSiteId(site.getId());
		
		fragment0 = InventoryStoreInfoFragment_.builder().isStart(true).condition(condition).build();
		fragment0.setOnTabListener(this);
		fragment1 = InventoryStoreInfoFragment_.builder().isStart(false).condition(condition).build();
		fragment1.setOnTabListener(this);
		
		initFragmentPagerAdapter(new String[] { "发站", "到站" }, null, fragment0, fragment1);
	}

	@Override
	public void updateTabText(int idx, CharSequence text) {
		setTabTitle(idx, text);
	}
}
