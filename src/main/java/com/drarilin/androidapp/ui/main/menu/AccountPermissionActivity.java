/*
 * Hosts two tabbed fragments, one for sub-account management and one for receiving-account
 * management, in a ViewPager driven by a tab indicator. The activity keeps its own references to
 * both fragments and hands them to the pager adapter. It also calls them directly when a started
 * screen returns a result. The title bar's add button opens the add-account screen and is visible
 * only while the first tab is selected.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.branedor.xline.model.ChildUser;

public class AccountPermissionActivity extends BaseActivity {

    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private SelectTabPageIndicator indicator;
    /**
     * Request codes matched in onActivityResult. A successful add refreshes the sub-account list,
     * and a selected person is passed to the receiving-account fragment.
     */
    public final static int REQUEST_ADD_ACCOUNT = 1000;
    public final static int REQUEST_SELECT_MAN = 1001;
    private SubaccountManagerFragment subaccountManagerFragment = null;
    private SubaccountMoneyManagerFragment subaccountMoneyManagerFragment = null;
    private View addBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_permission_activity_new);
        initView();
    }
    
    // 初始化标签文字
    private final static String[] TITLE = new String[] { "子账户管理", "收款账户管理"};
    
    /**
     * 初始化标签上的Icon
     */
    private final static int[] ICON = new int[] { 0, 0 };
    
    private void initView(){
        setTitle(R.string.titletext_acount_permission);
            addBtn = titleBar.addRightText("添加");
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started for a result, so a successful add can refresh the first tab.
                    startActivityForResult(new Intent(AccountPermissionActivity.this, AddAccountPermissionAct.class), REQUEST_ADD_ACCOUNT);
                }
            });
        // Both fragments are created once, or taken back from the fragment manager after
        // recreation, and kept. The adapter returns these same instances, and
        // onActivityResult calls them directly.
        FragmentManager fm = getSupportFragmentManager();
        // Looks up the tag that FragmentPagerAdapter gives page fragments. After recreation, the
        // restored instance is reused instead of creating a second, detached one.
        subaccountManagerFragment = (SubaccountManagerFragment) fm.findFragmentByTag(pagerFragmentTag(0));
        if (subaccountManagerFragment == null) {
            subaccountManagerFragment = new SubaccountManagerFragment();
        }
        subaccountMoneyManagerFragment = (SubaccountMoneyManagerFragment) fm.findFragmentByTag(pagerFragmentTag(1));
        if (subaccountMoneyManagerFragment == null) {
            subaccountMoneyManagerFragment = new SubaccountMoneyManagerFragment();
        }
        adapter = new SelectTabPageIndicatorAdapter(
                getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // There are only two pages, so a limit of 2 keeps both fragments alive while switching
        // tabs.
        pager.setOffscreenPageLimit(2);
        indicator = (SelectTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The add button applies only to the sub-account tab, so it is hidden on any other
                // page.
                if(position == 0){
                    addBtn.setVisibility(View.VISIBLE);
                }else{
                    addBtn.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter implements
            IconPagerAdapter {
        public SelectTabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Returns the kept instances. Positions outside 0 and 1 give null, but getCount's
            // value of 2 never asks for them.
            if(position == 0){
                return subaccountManagerFragment;
            } else if (position == 1) {
                return subaccountMoneyManagerFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE for any position.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public int getIconResId(int index) {
            // Both tabs use an icon id of 0.
            return ICON[index];
        }
    }
    public View getRoot(){
        return findViewById(R.id.root);
    }
    /**
     * Builds the same "android:switcher:<pager id>:<position>" name that FragmentPagerAdapter uses
     * when it adds a page fragment.
     */
    private static String pagerFragmentTag(int position) {
        return "android:switcher:" + R.id.pager + ":" + position;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_ADD_ACCOUNT:
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK triggers a refresh. A cancelled add leaves the list as it is.
                subaccountManagerFragment.onRefresh();
            }
            break;
        case REQUEST_SELECT_MAN:
            if(resultCode == RESULT_OK){
                ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
                // The user is applied only if one was returned and the fragment is attached to the
                // activity.
                if(user != null && subaccountMoneyManagerFragment.isAdded()){
                    subaccountMoneyManagerFragment.setUser2Site(user);
                }
            }
            break;
        default:
            break;
        }
        // Called after the switch, so FragmentActivity can still route results for requests its
        // fragments started.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
