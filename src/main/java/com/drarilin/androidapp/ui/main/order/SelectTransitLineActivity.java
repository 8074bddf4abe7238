/*
 * Presents three pages of carrier lines for one route and returns the line the user picks.
 * setFragmentData reads the origin and destination codes from the launching Intent and hands them
 * to the three page fragments. onTitleRightClick then asks the current page's fragment for its
 * selection, copies the company id and name into an LSupplierCompany, and returns it under
 * SELECT_TRANSIT with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LSupplierCompany;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.UnionBluePage;

public class SelectTransitLineActivity extends SelectCarrierLineActivity {
	public static final String SELECT_TRANSIT = "selectTransit";
	String fromCode;
	String toCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setFragmentData() {
		fromCode = getIntent().getStringExtra("fromCode");
		toCode = getIntent().getStringExtra("toCode");
		fragment0 = new AllianceLineFragment();
		// The alliance page gets both ends of the route, while the cooperated-lines page below is
		// filtered by the destination code only.
		fragment0.setRoute(fromCode, toCode);
		fragment1 = new CooperateLineV2_Fragment();
		fragment1.resetCondition(toCode);
		fragment2 = new MatchLineV2_Fragment();
		fragment2.resetCondition(fromCode, toCode);
		initFragmentPagerAdapter(new String[] { "专盟用户", "已合作专线", "匹配的专线" },
				null, fragment0, fragment1, fragment2);
		// Applies page 0's search hint and hides the bottom bar at once, without waiting for a
		// page change.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		llButtomView.setVisibility(View.GONE);
		if (searchBar != null) {
			searchBar
					.setHint(position == 1 ? "按电话/名称搜索" : "按公司名称搜索");
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		LSupplierCompany select = new LSupplierCompany();
		// The page indices follow the title order in setFragmentData: 0 is alliance users, 1 is
		// cooperated lines and 2 is matched lines. With no selection on the current page, a toast
		// is shown and the screen stays open.
		switch (getCurrentItem()) {
		case 0:
			UnionBluePage unionBluePage = fragment0.getSelectBluePage();
			if (unionBluePage == null) {
				App.showToast("请先选择承运专线");
				return;
			} else {
				select.companyId = unionBluePage.getBluePage()
						.getRelatedCompanyId();
				select.contactName = unionBluePage.getBluePage()
						.getCompanyName();
			}
			break;
		case 1:
			BluePage bluePage = fragment1.getSelectedBluePage();
			if (bluePage == null) {
				App.showToast("请先选择承运专线");
				return;
			} else {
				select.companyId = bluePage.getRelatedCompanyId();
				select.contactName = bluePage.getCompanyName();
			}
			break;
		case 2:
			BluePage selectBluePage = fragment2.getSelectBluePage();
			if (selectBluePage == null) {
				App.showToast("请先选择承运专线");
				return;
			} else {
				select.companyId = selectBluePage.getRelatedCompanyId();
				select.contactName = selectBluePage.getCompanyName();
			}
			break;
		}
		Intent intent = new Intent();
		intent.putExtra(SELECT_TRANSIT, select);
		setResult(RESULT_OK, intent);
		finish();
	}
}
