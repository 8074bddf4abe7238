/*
 * Base activity with a tab indicator bound to a ViewPager of fragments. After onCreate has set the
 * layout, subclasses call initFragmentPagerAdapter with titles, optional icons and pages. The
 * adapter reads those three arrays. On a page change, a ViewStubFragment page is inflated and then
 * the onPageSelected hook runs. Optional layouts can be inflated into stubs above the tabs, below
 * them or at the bottom, and per-tab click listeners decide whether a tab click may switch pages.
 */
package com.drarilin.androidapp.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.drarilin.androidapp.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.viewpagerindicator.SelectTextView;
import com.branedor.lib.ui.ViewStubFragment;
import com.branedor.lib.ui.view.NoScrollViewPager;

import java.util.HashMap;

public class BaseSelectTabActivity extends BaseActivity {

    protected NoScrollViewPager viewPager;
    protected SelectTabPageIndicator indicator;
    /**
     * Set only by initFragmentPagerAdapter; the adapter and the page listener read them, so they
     * are empty until that call.
     */
    private Fragment[] fragments;
    private String[] tabTitles;
    private int[] tabIcons;
    private ViewStub viewStubBottom;

    /**
     * Listeners keyed by tab position; the whole map goes to the indicator on each add, so adding
     * again for a position replaces the earlier listener.
     */
    private HashMap<Integer, SelectTextView.TabSelectClickListener> tabSelectClickMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_selecttab_activity);
        indicator = (SelectTabPageIndicator) findViewById(R.id.indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
    }

    /**
     * 在Tab上面添加一个View
     *
     * @param layoutResId
     * @param listener
     */
    public void inflateViewStubAboveTab(@LayoutRes int layoutResId, ViewStub.OnInflateListener listener) {
        // The listener is set before inflate so it is called for this inflation.
        ViewStub viewStubTop = (ViewStub) findViewById(R.id.viewStubAboveTab);
        if (viewStubTop != null) {
            viewStubTop.setLayoutResource(layoutResId);
            viewStubTop.setOnInflateListener(listener);
            viewStubTop.inflate();
        }
    }

    /**
     * 在Tab下面添加一个View
     *
     * @param layoutResId
     * @param listener
     */
    public void inflateViewStubBelowTab(@LayoutRes int layoutResId, ViewStub.OnInflateListener listener) {
        ViewStub viewStubTop = (ViewStub) findViewById(R.id.viewStubBelowTab);
        if (viewStubTop != null) {
            viewStubTop.setLayoutResource(layoutResId);
            viewStubTop.setOnInflateListener(listener);
            viewStubTop.inflate();
        }
    }

    /**
     * 在整个Activity的底部添加View
     *
     * @param layoutResId
     * @param listener
     */
    public void inflateViewStubBottom(@LayoutRes int layoutResId, ViewStub.OnInflateListener listener) {
        // Kept in a field so setViewStubBottomVisibility can toggle it later.
        viewStubBottom = (ViewStub) findViewById(R.id.viewStubBottom);
        if (viewStubBottom != null) {
            viewStubBottom.setLayoutResource(layoutResId);
            viewStubBottom.setOnInflateListener(listener);
            viewStubBottom.inflate();
        }
    }

    /**
     * No effect until inflateViewStubBottom has found the stub; once inflated, ViewStub applies
     * the visibility to the inflated view.
     */
    public void setViewStubBottomVisibility(int visibility) {
        if (viewStubBottom != null)
            viewStubBottom.setVisibility(visibility);
    }

    /**
     * Hook called after the pager switches page, once any ViewStubFragment on that page has been
     * inflated.
     */
    public void onPageSelected(int position) {
    }

    public void setTabTitle(int tab, CharSequence text) {
        indicator.setTabTitile(tab, text);
    }

    public void setIndicatorBgColor(int resID) {
        indicator.setBackgroundResource(resID);
    }

    /**
     * 默认使用FragmentPagerAdapter
     *
     * @param tabTitles
     * @param pages
     */
    protected void initFragmentPagerAdapter(@NonNull String[] tabTitles, @Nullable int[] tabIcons, @NonNull Fragment... pages) {
        this.tabIcons = tabIcons;
        this.tabTitles = tabTitles;
        this.fragments = pages;
        // The adapter is set first, then the indicator is bound to the pager, and page changes are
        // observed through the indicator.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewStubFragment pages build their content only when selected; null pages are
                // skipped.
                if (fragments[position] != null && fragments[position] instanceof ViewStubFragment) {
                    ((ViewStubFragment) fragments[position]).inflateViewStub();
                }

                BaseSelectTabActivity.this.onPageSelected(position);
            }
        });
    }

    /**
     * 设置ViewPager是否可以滑动切换
     *
     * @param enable
     */
    protected void setViewPagerScrollEnabled(boolean enable) {
        viewPager.setScrollEnabled(enable);
    }

    /**
     * @param position 当前选中的Item
     */
    protected void setCurrentItem(int position) {
        indicator.setCurrentItem(position);
    }

    protected int getCurrentItem() {
        return viewPager.getCurrentItem();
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
            // The modulo keeps the index inside tabTitles; for example, with 3 titles, position 4
            // gives title 1.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, so the fragment array needs at least as many
            // entries.
            return tabTitles.length;
        }

        @Override
        public int getIconResId(int index) {
            // Returns 0 when icons are null or too short; for example, with 2 icons, index 2 gives
            // 0.
            return tabIcons != null && tabIcons.length > index ? tabIcons[index] : 0;
        }
    }

    /**
     * Locks the screen on one page: swiping is turned off, the tabs are hidden and the given page
     * is selected.
     */
    protected void hideTabIndicator(int position) {
        viewPager.setScrollEnabled(false);
        indicator.setVisibility(View.GONE);
        indicator.setCurrentItem(position);
    }

    /**
     * @param position
     * @param clickListener 点击选项卡是否可切换的回调
     */
    protected void addTabSelectClickListener(int position, SelectTextView.TabSelectClickListener clickListener) {
        tabSelectClickMap.put(position, clickListener);
        indicator.setTabSelectClickListener(tabSelectClickMap);
    }
}
