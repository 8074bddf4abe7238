/*
 * Main page tab that holds four child pages in a ViewPager, with a tab indicator above them. When
 * the tab is selected it sets up the shared title bar for search and city choice, hands that title
 * bar to the children, and forwards the selection to the current child. After the page is
 * recreated, child fragments are taken back from the child FragmentManager by the pager's tags
 * rather than created anew. A city picked in LocationSetActivity comes back through
 * onActivityResult and reloads the ShopsFragment list.
 */
package com.drarilin.androidapp.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.MainChildFragment;
import com.drarilin.androidapp.ui.base.MainTitleBarCallBack;
import com.drarilin.androidapp.ui.base.ZxrMainPageFragment;
import com.drarilin.androidapp.ui.home.circle.ContactFragment;
import com.drarilin.androidapp.ui.main.customer.CustomerSendCargoFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.CarriageFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.ShopsFragment;
import com.drarilin.androidapp.ui.main.search.CircleSearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.util.LocationUtil;

/**
 * 运力圈：专线、客户、合作专线、通讯录四个子页；子页把各自的数量写进页签标题(setTabTitle)
 */
public class CircleFragment extends ZxrMainPageFragment {

	private static final int REQ_CITY = 1;
	private static final String[] TITLE = { "专线", "客户", "合作专线", "通讯录" };

	private ShopsFragment shopsFragment;
	/**
	 * Indexed like TITLE and filled in onInflate; before that every entry is null.
	 */
	private final Fragment[] children = new Fragment[TITLE.length];
	private ViewPager pager;
	private SelectTabPageIndicator indicator;

	@Override
	public void onSelected() {
		MobclickAgent.onEvent(titleBar.getContext(), "circle");
		titleBar.showSearchView();
		titleBar.setSearchHint("搜专线/物流公司");
		titleBar.setRightBtnStatus(false);
		titleBar.setRightBtn2Status(false);
		titleBar.setRightBtn3Status(false);
		titleBar.setRightText3Status(false);
		// Shows the name of the city currently set.
		titleBar.setLeftLoctionStatus(true, LocationUtil.getInstance().getCitySetted().name);
		titleBar.setListener(new MainTitleBarCallBack() {
			@Override
			public void onSearchClick() {
				if (isAdded()) {
					startActivity(new Intent(getActivity(), CircleSearchActivity.class));
					getActivity().overridePendingTransition(R.anim.main_search_in, R.anim.zxr_activity_stay);
				}
			}

			@Override
			public void onLocationClick() {
				// 切换城市后专线页按新城市重新加载
				if (isAdded()) {
					startActivityForResult(new Intent(getActivity(), LocationSetActivity.class), REQ_CITY);
				}
			}
		});
		// 主页面在选中本页时才给出标题栏，子页在此之前可能已建好
		passTitleBar();
		// pager is null until the layout is inflated; after that the visible child is told it is
		// selected.
		if (pager != null) {
			childSelected(pager.getCurrentItem());
		}
	}

	private void passTitleBar() {
		// A null entry fails instanceof and is skipped, so this is safe to call before onInflate.
		for (Fragment f : children) {
			if (f instanceof MainChildFragment) {
				((MainChildFragment) f).setTitleBar(titleBar);
			}
		}
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.circle_fragment;
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		// Reusing the fragments that the manager already holds after recreation avoids making a
		// second instance of a page; position 0 keeps its ShopsFragment type so the city reload
		// can reach it.
		Fragment restored = restoredChild(0);
		shopsFragment = restored instanceof ShopsFragment ? (ShopsFragment) restored : new ShopsFragment();
		children[0] = shopsFragment;
		children[1] = restoredChild(1) != null ? restoredChild(1) : new CustomerSendCargoFragment();
		children[2] = restoredChild(2) != null ? restoredChild(2) : new CarriageFragment();
		children[3] = restoredChild(3) != null ? restoredChild(3) : new ContactFragment();
		passTitleBar();
		pager = (ViewPager) inflated.findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when the manager has no fragment for
				// that position.
				return children[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLE[position];
			}

			@Override
			public int getCount() {
				return TITLE.length;
			}
		});
		// A limit equal to the page count keeps all four children alive, so their state and tab
		// counts persist.
		pager.setOffscreenPageLimit(TITLE.length);
		indicator = (SelectTabPageIndicator) inflated.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				childSelected(position);
			}
		});
	}

	private Fragment restoredChild(int position) {
		// This is the tag FragmentPagerAdapter gives its fragments: android:switcher, the pager id
		// and the position.
		return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private void childSelected(int position) {
		Fragment f = children[position];
		// Children may use either the app's MainChildFragment or the library's, so both are
		// checked.
		if (f instanceof MainChildFragment) {
			((MainChildFragment) f).onSelected();
		} else if (f instanceof com.branedor.lib.ui.main.MainChildFragment) {
			((com.branedor.lib.ui.main.MainChildFragment) f).onSelected();
		}
	}

	/** 子页用来显示数量，如 "专线(8)" */
	public void setTabTitle(int index, String title) {
		// Children may call this before the indicator has been inflated, in which case the call is
		// ignored.
		if (indicator != null) {
			indicator.setTabTitile(index, title);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data and a non-null city extra changes the city.
		if (requestCode == REQ_CITY && resultCode == Activity.RESULT_OK && data != null) {
			Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city");
			if (city != null) {
				titleBar.setLeftLoctionStatus(true, city.name);
				// The list is reloaded only while ShopsFragment is attached.
				if (shopsFragment != null && shopsFragment.isAdded()) {
					shopsFragment.loadListData(city.code);
				}
			}
		}
	}
}
