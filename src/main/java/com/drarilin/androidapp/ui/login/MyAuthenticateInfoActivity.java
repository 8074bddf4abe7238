/*
 * Shows two tabs in a ViewPager under a SelectTabPageIndicator: the user authentication fragment
 * and LogisticsInfoFragment. The current field follows the selected page and decides which
 * fragment onResume refreshes, which edit screen the title-bar right button opens, and whether
 * that button is shown. The adapter returns the instances made in initView; instantiateItem then
 * keeps those fields and current pointing at the fragments the manager actually attached.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;

/**
 * 我的认证信息
 */
@Deprecated
public class MyAuthenticateInfoActivity extends BaseActivity {

	/**
	 * Tab titles; their count is also the page count.
	 */
	private static final String[] TITLE = new String[] {"认证资料", "专线信息"};

	private FragmentPagerAdapter adapter;

	private Fragment current;

	private UserAuthenticateInfoFragment userAuthenticateInfoFragment;

	private LogisticsInfoFragment logisticsInfoFragment;

	private ViewPager pager;

	private SelectTabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_authenticate_info_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the selected tab is refreshed, and only once it is attached, so a fragment whose
		// view is not built yet is not asked to reload.
		if (current != null) {
			if (current.isAdded() && current instanceof UserAuthenticateInfoFragment) {
				((UserAuthenticateInfoFragment)current).refreshData();
			}
			
			if(current.isAdded() && current instanceof LogisticsInfoFragment){
				((LogisticsInfoFragment)current).refreshData();
			}
		}
	}

	@Override
	public void onTitleRightClick(View v) {
		toModify();
	}

	private void initView() {
		setTitle(getString(R.string.auth_title));
		titleBar.addRightText(getString(R.string.auth_modify));
		userAuthenticateInfoFragment = new UserAuthenticateInfoFragment();
		logisticsInfoFragment = new LogisticsInfoFragment();
		current = userAuthenticateInfoFragment; // 将当前Fragment设置为第一选项卡
		adapter = new SelectTabPageIndicatorAdapter(getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// FragmentPagerAdapter includes the pager's id in each page fragment's tag, so an id
		// computed from the class stays the same each time the activity is recreated.
		pager.setId(pager.getClass().hashCode());

		indicator = (SelectTabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Keeps current in step with the selected tab, then re-evaluates the right button for that
		// tab.
		indicator.setOnPageChangeListener(new SimpleOnPageChangeListener() { 
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					current = userAuthenticateInfoFragment;
				}else{
					current = logisticsInfoFragment;
				}
				updateTitleBarBtn();
			}
		});
		updateTitleBarBtn();
	}

	/**
	 * 进入修改界面
	 */
	private void toModify() {
		// The first tab passes its fragment's companyDetail to the step-3 line editor; the second
		// tab opens the point info input screen.
		if (current instanceof UserAuthenticateInfoFragment) {// 当前是菜单1
			RegisterStep3LineActivity_.intent(this).logisticsCompanyDetail(userAuthenticateInfoFragment.companyDetail).start();
			return;
		}
		
		if(current instanceof LogisticsInfoFragment){
			Intent intent = new Intent();
			intent.setClass(this, RegisterInputPointInfoActivity.class);
			startActivity(intent);
		}
	}

	private void updateTitleBarBtn() {
			// Users without role 1 never see the button. Role-1 users see it unless
			// RoleManager.isRegistration is false and the first tab is current; for example, with
			// isRegistration false, the second tab shows it and the first hides it.
			if (UserCache.hasRoleId(1L)) {// 当前是物流公司
				if (!RoleManager.isRegistration(UserCache.getUserDetail())) {// 已认证
					if (current instanceof UserAuthenticateInfoFragment) {// 当前页面是认证信息
						titleBar.getRight().hide();
					} else
						titleBar.getRight().show();
				} else {
					titleBar.getRight().show();
				}
			} else
				titleBar.getRight().hide();
	}
	
	private class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		public SelectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Both tabs return the same instances created in initView. If the manager restores
			// fragments itself, instantiateItem points the fields at those instead.
			return position == 0 ? userAuthenticateInfoFragment : logisticsInfoFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment the manager restored instead of getItem's instance;
			// current moves along only if it pointed at the replaced one, so the selected tab is
			// kept.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				if (current == userAuthenticateInfoFragment) {
					current = fragment;
				}
				userAuthenticateInfoFragment = (UserAuthenticateInfoFragment) fragment;
			} else {
				if (current == logisticsInfoFragment) {
					current = fragment;
				}
				logisticsInfoFragment = (LogisticsInfoFragment) fragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps positions past the last title; for example, position 2 with 2
			// titles gives the first title.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public int getIconResId(int index) {
			// No tab has an icon resource; 0 is returned for every index.
			return 0;
		}
	}
}
