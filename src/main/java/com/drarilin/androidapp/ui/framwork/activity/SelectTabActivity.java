/*
 * Title-bar activity whose content is a tab indicator above a ViewPager. Subclasses call
 * initFragmentPagerAdapter after onCreate with titles, optional icons and pages. The inner adapter
 * reads those three fields, taking its page count from the titles, and the indicator is bound to
 * the pager right after the adapter is set.
 */
package com.drarilin.androidapp.ui.framwork.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarilin.androidapp.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;

/**
 * 标题栏下是选项卡，选项卡下是ViewPager的页面；子类在onCreate之后用initFragmentPagerAdapter给出页面
 */
public class SelectTabActivity extends TitleBarActivity {

    protected ViewPager viewPager;
    protected SelectTabPageIndicator indicator;
    /**
     * Set only by initFragmentPagerAdapter; the adapter reads these arrays, so they must not be
     * replaced without setting a new adapter.
     */
    private Fragment[] fragments;
    private String[] tabTitles;
    private int[] tabIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_selecttab_activity);
        indicator = (SelectTabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * tabTitles与pages一一对应；tabIcons可为null（无图标）
     */
    protected void initFragmentPagerAdapter(String[] tabTitles, int[] tabIcons, Fragment... pages) {
        this.tabTitles = tabTitles;
        this.tabIcons = tabIcons;
        this.fragments = pages;
        // The pager gets its adapter before the indicator is bound, because the indicator builds
        // its tabs from the pager's adapter.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
    }

    public void setTabTitile(int tab, CharSequence text) {
        indicator.setTabTitile(tab, text);
    }

    private class TabFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // pages must have at least as many entries as tabTitles, otherwise this throws
            // ArrayIndexOutOfBoundsException.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Page count comes from the titles, so extra pages beyond the titles are never shown.
            return tabTitles.length;
        }

        @Override
        public int getIconResId(int index) {
            // Missing icons give resource id 0: two icons for three tabs return 0 for index 2.
            return tabIcons != null && tabIcons.length > index ? tabIcons[index] : 0;
        }
    }
}
