/*
 * Hosts a two-tab search screen: a pager shows a company-name tab and a route tab, and the title
 * bar's right button runs the search for whichever tab is current. The page listener keeps
 * currtIndex in step with the pager so search() knows which inputs to check. The route tab writes
 * a default start city into this activity and opens a city picker whose results come back through
 * onActivityResult, which stores the city and updates the tab's text. A valid company search opens
 * the keyword result list, and a valid route search opens the route list.
 */
package com.drarilin.androidapp.ui.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageXListActivity_;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.localmodel.LRouteTotal;

public class CircleSearchActivity extends BaseActivity {

	/**
	 * Request codes that SearchByRouteFragment passes when it opens the city picker;
	 * onActivityResult matches on them to tell whether the start or the arrival city was chosen.
	 */
	public static final int REQ_START_CITY_SELECTION = 1001;
	public static final int REQ_ARRIVE_CITY_SELECTION = 1002;

	/**
	 * Tab titles, company name first and route second; the array length also sets the page count,
	 * and index 1 means the route tab everywhere in this class.
	 */
	@SuppressWarnings("UnusedDeclaration")
	private static final String[] TITLE = { "物流名称", "按路线" };

	private FragmentPagerAdapter adapter;
	private SelectTabPageIndicator mIndicator;
	private SearchByCompanyFragment searchByCompanyFragment;
	private SearchByRouteFragment searchByRouteFragment;
	/**
	 * Index of the visible tab; 0 matches the pager's first page at start, and it is changed only
	 * by the page listener set in onCreate.
	 */
	private int currtIndex = 0;

	/**
	 * Public so the route fragment can set a default start city; both stay null until a city is
	 * picked or prefilled, and search() refuses a route search while either is null.
	 */
	public Tbl_cityinfo startCityinfo;
	public Tbl_cityinfo arriveCityinfo;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_search_act);

		titleBar.setLeftText("搜专线");
		titleBar.addRightText("搜索");
		searchByCompanyFragment = new SearchByCompanyFragment();
		searchByRouteFragment = new SearchByRouteFragment();

		adapter = new SelectTabPageIndicatorAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		mIndicator = (SelectTabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currtIndex = position;
			}
		});
	}

	@Override
	public void onTitleRightClick(View v) {
		search();
	}


	/**
	 * Checks the inputs of the current tab and opens the matching result screen, showing a toast
	 * and stopping at the first missing value; any index other than 0 or 1 does nothing.
	 */
	protected void search() {

		// 按路线
		if (currtIndex == 1) {
			if (startCityinfo == null) {
				App.showToast("请输入出发站");
				return;
			}
			if (arriveCityinfo == null) {
				App.showToast("请输入到达站");
				return;
			}
			// Only the two city codes and the arrival city name are carried to the route list.
			LRouteTotal rt = new LRouteTotal();
			rt.fromCode = startCityinfo.code;
			rt.toCode = arriveCityinfo.code;
			rt.toCityName = arriveCityinfo.name;
			BluePageXListActivity_.intent(this).parentRouteTotal(rt).start();
		}
		// 按物流名称
		if (currtIndex == 0) {
			String keyword = searchByCompanyFragment.getKeyword();
			// An empty keyword stops here, including the empty string returned before the company
			// tab's view exists.
			if (TextUtils.isEmpty(keyword)) {
				App.showToast("请输入要搜索的内容");
				return;
			} else {
				Intent intent = new Intent(this, SearchDedicatedlineResultActivity.class);
				intent.putExtra(SearchDedicatedlineResultActivity.KEY_KEYWORD, keyword);
				startActivity(intent);
			}
		}
	}

	/** 搜索框选择title适配器 **/
	private class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		public SelectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 1 maps to the company tab, so position 0 and out-of-range
			// values give the same fragment.
			return position == 1 ? searchByRouteFragment : searchByCompanyFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the pager may return restored fragments, so the fields are pointed at
			// them.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 1) {
				searchByRouteFragment = (SearchByRouteFragment) fragment;
			} else {
				searchByCompanyFragment = (SearchByCompanyFragment) fragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume, so coming back from a picker or result screen
		// counts again.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Main_search_entry");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick, or a result without data, leaves both cities unchanged.
		if (RESULT_OK == resultCode && data != null) {
			Tbl_cityinfo city;

			switch (requestCode) {
				case REQ_START_CITY_SELECTION:
					city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
					if (city != null) {
						startCityinfo = city;
						// The full name's '|' separators become spaces for display, e.g. "A|B"
						// shows as "A B".
						searchByRouteFragment.setStartStationText(city.fullName.replaceAll("\\|", " "));
					}
					break;

				case REQ_ARRIVE_CITY_SELECTION:
					city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
					if (city != null) {
						arriveCityinfo = city;
						searchByRouteFragment.setArriveStationText(city.fullName.replaceAll("\\|", " "));
						// Picking the arrival city runs the search at once; with a start city
						// already set and the route tab current, this opens the route list without
						// a second tap.
						search();
					}
					break;

				default:
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
