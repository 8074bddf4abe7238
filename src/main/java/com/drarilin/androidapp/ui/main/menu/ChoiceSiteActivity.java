/*
 * Reuses SwitchSiteActivity's site list as a picker. Tapping a site returns it to the caller as
 * the "site" extra with RESULT_OK and closes the screen. The preselected entry comes from the
 * selectedSiteId extra.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.xline.model.Site;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 
 * <p>
 * Title: ChoiceSiteActivity
 * </p>
 * <p>
 * 选择网点
 * </p>
 * 
 */
@EActivity(R.layout.zxr_listview)
public class ChoiceSiteActivity extends SwitchSiteActivity {
	@Extra
	Long selectedSiteId;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Site site = (Site) parent.getItemAtPosition(position);

		// A null item returns nothing and leaves the screen open.
		if (site != null) {
			final Intent intent = new Intent();

			intent.putExtra("site", site);
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	@Override
	protected void setSelectedId() {
		// A value of -1 means no site was preselected, and the user's id is then used as the
		// selected site id.
		if (selectedSiteId == -1) {
			selectedSiteId = UserCache.getUserId();
		}
		adapter.setSelectedSiteId(selectedSiteId);
	}
}
