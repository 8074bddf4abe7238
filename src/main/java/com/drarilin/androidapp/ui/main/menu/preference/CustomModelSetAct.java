/*
 * Hosts a two-tab settings screen for printing loading sheets, built from a ViewPager and a tab
 * indicator. The first tab holds the print-field fragment and the second holds the default-sort
 * fragment. The activity keeps a reference to each fragment and a currFragment marker that page
 * changes update. After each change it rebuilds the title bar's right side, which shows a save
 * button only while the field tab is current and sends taps to that fragment's rightButtonAction.
 */
package com.drarilin.androidapp.ui.main.menu.preference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;

/**
 * <p>自定义装车单打印菜单界面</p>
 */
public class CustomModelSetAct extends BaseActivity {
    /**
     * Supplies both the tab labels and the page count, because getCount returns its length; a new
     * entry adds a page that getItem and onPageSelected must also handle.
     */
    private static final String[] TITLE = new String[]{"条目排序", "内容排序"};
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    /**
     * Tab indicator of this activity instance, set on each initUI call.
     */
    private SelectTabPageIndicator indicator;

    /**
     * Decides which actions the title bar shows; setRightButton tests its type.
     */
    private Fragment currFragment;

    private CustomModelSetFieldFragment customModelSetFieldFragment;
    private CustomModelSetSortFieldFragment customModelSetSortFieldFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_model_set_act);
        initUI();
    }

    private void initUI() {
        setTitle("自定义装车单打印");

        customModelSetFieldFragment = new CustomModelSetFieldFragment();
        customModelSetSortFieldFragment = new CustomModelSetSortFieldFragment();
        // The pager opens on page 0, and the closing setRightButton call needs the marker set to
        // that page's fragment for the save button to appear at start.
        currFragment = customModelSetFieldFragment;
        // The adapter hands out the two fragment instances created above rather than building new
        // ones; when the pager restores earlier pages, instantiateItem takes those instances instead.
        adapter = new SelectTabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (SelectTabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 occur because getCount is 2; any other value would leave
                // the marker unchanged.
                switch(position)
                {
                    case 0:
                        currFragment = customModelSetFieldFragment;
                        break;
                    case 1:
                        currFragment = customModelSetSortFieldFragment;
                        break;
                }
                setRightButton();
            }
        });
        setRightButton();
    }

    private void setRightButton() {
        // Clearing the right side first keeps repeated tab switches from stacking save buttons,
        // and it leaves the sort tab with no right button.
        titleBar.getRight().getRootView().removeAllViews();
        if(currFragment instanceof CustomModelSetFieldFragment){
            titleBar.addRightText(App.getInstance().getString(R.string.btntext_save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time, so it reaches whichever instance
                    // instantiateItem last stored rather than the one captured when the button was
                    // made.
                    customModelSetFieldFragment.rightButtonAction();
                }
            });
        }
    }

    private class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter
            implements IconPagerAdapter {

        public SelectTabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held by the FragmentManager for this
            // position when one exists, and otherwise calls getItem.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                customModelSetFieldFragment = (CustomModelSetFieldFragment) item;
            } else if (position == 1) {
                customModelSetSortFieldFragment = (CustomModelSetSortFieldFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null.
            BaseFragment frag = null;
            switch (position) {
                case 0:
                    frag = customModelSetFieldFragment;
                    break;
                case 1:
                    frag = customModelSetSortFieldFragment;
                    break;
            }
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index within the array for any non-negative position.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public int getIconResId(int index) {
            // Zero means the tab has no icon.
            return 0;
        }
    }
}
