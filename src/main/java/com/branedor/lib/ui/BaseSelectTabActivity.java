/*
 * Activity base that shows a tab indicator over a pager whose swiping can be switched off, with
 * optional layouts inflated above the tabs, below them and at the bottom. onCreate finds the
 * indicator and the pager, so every other method needs it to have run first. Subclasses then call
 * initFragmentPagerAdapter to supply titles, icons and fragments. Page changes reported through
 * the indicator first inflate a ViewStubFragment's content, then reach the overridable
 * onPageSelected hook.
 */
package com.branedor.lib.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.viewpagerindicator.SelectTextView;
import com.branedor.lib.ui.view.NoScrollViewPager;

import java.util.HashMap;

/**
 * 页面中包含TAB选择的基类
 */
public class BaseSelectTabActivity extends BaseActivity {

	/**
	 * Kept so setViewStubBottomVisibility can still reach the bottom area after it is inflated,
	 * since a ViewStub forwards visibility to the view that replaced it.
	 */
	private ViewStub viewStubBottom;

	protected SelectTabPageIndicator indicator;
	protected NoScrollViewPager viewPager;

	private Fragment[] fragments;

	/**
	 * Maps tab index to click listener. The whole map is handed to the indicator on every add, and
	 * a second listener for the same tab replaces the first.
	 */
	private HashMap<Integer, SelectTextView.TabSelectClickListener> tabSelectClickMap =
				new HashMap<Integer, SelectTextView.TabSelectClickListener>();
	
	private int[] tabIcons;
	private String[] tabTitles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_selecttab_activity);

		indicator = (SelectTabPageIndicator) findViewById(R.id.indicator);

		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * A ViewStub leaves the layout once it is inflated, so a second call finds nothing and does
	 * nothing.
	 */
	public void inflateViewStubAboveTab(int layoutResId, ViewStub.OnInflateListener listener) {
		final ViewStub viewStubTop = (ViewStub) findViewById(R.id.viewStubAboveTab);

		if (viewStubTop != null) {
			viewStubTop.setLayoutResource(layoutResId);
			viewStubTop.setOnInflateListener(listener);
			viewStubTop.inflate();
		}
	}

	public void inflateViewStubBelowTab(int layoutResId, ViewStub.OnInflateListener listener) {
		final ViewStub viewStubTop = (ViewStub) findViewById(R.id.viewStubBelowTab);

		if (viewStubTop != null) {
			viewStubTop.setLayoutResource(layoutResId);
			viewStubTop.setOnInflateListener(listener);
			viewStubTop.inflate();
		}
	}

	/**
	 * A second call finds no stub and stores null, after which visibility calls are ignored.
	 */
	public void inflateViewStubBottom(int layoutResId, ViewStub.OnInflateListener listener) {
		viewStubBottom = (ViewStub) findViewById(R.id.viewStubBottom);

		if (viewStubBottom != null) {
			viewStubBottom.setLayoutResource(layoutResId);
			viewStubBottom.setOnInflateListener(listener);
			viewStubBottom.inflate();
		}
	}

	public void setViewStubBottomVisibility(int visibility) {
		if (viewStubBottom != null) {
			viewStubBottom.setVisibility(visibility);
		}
	}

	/**
	 * Empty hook, run after each page change once any ViewStubFragment on that page has been
	 * inflated.
	 */
	public void onPageSelected(int position) {
	}
	
	public void setTabTitile(int tab, CharSequence text) {
		indicator.setTabTitile(tab, text);
	}

	public void setIndicatorBgColor(int resID){
		indicator.setBackgroundResource(resID);
	}

	/**
	 * Locks swiping and hides the tabs, then selects the tab through the indicator so the pager
	 * stays fixed on that page.
	 */
	protected void hideTabIndicator(int tab) {
		viewPager.setScrollEnabled(false);
		indicator.setVisibility(View.GONE);
		indicator.setCurrentItem(tab);
	}
	
	protected int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
	
	/**
	 * Goes through the indicator rather than the pager so the tab highlight moves with the page.
	 */
	protected void setCurrentItem(int idx) {
		indicator.setCurrentItem(idx);
	}

	protected void setViewPagerScrollEnabled(boolean scrollEnable) {
		viewPager.setScrollEnabled(scrollEnable);
	}

	protected void addTabSelectClickListener(int tab, SelectTextView.TabSelectClickListener listener) {
		tabSelectClickMap.put(tab, listener);
		indicator.setTabSelectClickListener(tabSelectClickMap);
	}
	
	/**
	 * pages needs at least as many entries as tabTitles, because the count comes from the titles
	 * and getItem indexes pages directly. tabIcons may be null.
	 */
	protected void initFragmentPagerAdapter(@NonNull String[] tabTitles, int[] tabIcons, @NonNull Fragment... pages) {
		this.tabIcons = tabIcons;
		this.tabTitles = tabTitles;
		fragments = pages;

		viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if ((fragments[position] != null) && (fragments[position] instanceof ViewStubFragment)) {
					((ViewStubFragment)fragments[position]).inflateViewStub();
				}

				// Runs after the inflate above, so the hook sees the page's content already in
				// place.
				BaseSelectTabActivity.this.onPageSelected(position);
			}
		});
	}
	
    private class TabFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public TabFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position is always below the title count here, so the modulo leaves it unchanged;
			// for example, 3 titles and position 2 give title 2.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
	    public int getIconResId(int index) {
			// 0 means no icon. With tabIcons null, or with two icons and index 2, the result is 0.
			return (tabIcons != null && tabIcons.length > index) ? tabIcons[index] : 0;
	    }
	};
	
}
