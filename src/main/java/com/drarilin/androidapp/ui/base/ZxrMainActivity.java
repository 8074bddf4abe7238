/*
 * Hosts the main screen: a pager with swiping turned off, holding fragments that subclasses add in
 * onPageInitialize, plus five bottom tab views, each with a badge. Tab clicks, setCurrentItem, the
 * first-page intent extra and a broadcast with action com.drarilin.androidapp.main all move the
 * pager, then ask UIUtil.clickTable to mark the matching tab view. Pager positions and view
 * indices differ: pages 0 and 1 map to views 1 and 2, page 2 maps to the centre bar at view 0, and
 * pages 3 and 4 map to views 3 and 4.
 */
package com.drarilin.androidapp.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.BadgeView;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrLoginUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.ui.ViewStubFragment;
import com.branedor.lib.ui.view.NoScrollViewPager;
import com.branedor.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ZxrMainActivity extends RpcActivity {

	public static final String EXTRA_FIRST_PAGE = "first_page";
	/**
	 * views and redViews share this indexing, with the centre bar at 0.
	 */
	private static final int CHILD_COUNT = 5;
	protected final List<Fragment> pages = new ArrayList<Fragment>();
	/** 上次点击返回键的时间 */
	private long lastBackPressedMillis;
	protected NoScrollViewPager viewPager;
	private MainTitleBar titleBar;
	private View[] views = new View[CHILD_COUNT];
	private BadgeView[] redViews = new BadgeView[CHILD_COUNT];
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final PageChangeReceiver receiver = new PageChangeReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.drarilin.androidapp.R.layout.activity_main);
		registerReceiver(receiver, new IntentFilter("com.drarilin.androidapp.main"));
		titleBar = new MainTitleBar(findViewById(com.drarilin.androidapp.R.id.titleBar));
		viewPager = (NoScrollViewPager) findViewById(com.drarilin.androidapp.R.id.viewPager);
		setViewPagerScrollEnabled(false);
		views[0] = findViewById(com.drarilin.androidapp.R.id.mainBottomBar);
		views[1] = findViewById(com.drarilin.androidapp.R.id.button1);
		views[2] = findViewById(com.drarilin.androidapp.R.id.button2);
		views[3] = findViewById(com.drarilin.androidapp.R.id.button4);
		views[4] = findViewById(com.drarilin.androidapp.R.id.button5);

		// 设置需要显示红点的tab栏
		redViews[0] = new BadgeView(this, views[0]);
		redViews[0].setTextSize(7);
		redViews[1] = new BadgeView(this, views[1]);
		redViews[1].setTextSize(7);
		redViews[2] = new BadgeView(this, views[2]);
		redViews[2].setTextSize(7);
		redViews[3] = new BadgeView(this, views[3]);
		redViews[3].setTextSize(7);
		redViews[4] = new BadgeView(this, views[4]);
		redViews[4].setTextSize(7);

		// Subclasses fill pages here; titleBar must already exist for addPage, and pages must be
		// complete before the adapter and offscreen limit below read it.
		onPageInitialize();

		// FragmentPagerAdapter tags its fragments with the container id, so the pager needs a
		// non-default id before the adapter is set.
		viewPager.setId(viewPager.hashCode());
		MainPageAdapter pagerAdapter = new MainPageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps every added page alive offscreen, so switching tabs does not tear fragments down.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onChildPageSelected(position);
			}
		});

		int first_page = getIntent().getIntExtra(EXTRA_FIRST_PAGE, 2);
		viewPager.setCurrentItem(first_page);
		// The page-change listener only reports a change, so page 0 must be selected here.
		if (first_page == 0) {
			onChildPageSelected(first_page);
		}
		if (first_page < 2) {
			UIUtil.clickTable(views, views[first_page + 1]);
		} else if (first_page > 2) {
			UIUtil.clickTable(views, views[first_page]);
		} else {
			UIUtil.clickTable(views, views[0]);
		}
		// 设置沉浸式状态栏
		setSystemBarTint();
	}

	/**
	 * A null entry is skipped; a ViewStubFragment has its stub inflated before any onSelected
	 * call.
	 */
	protected void onChildPageSelected(int position) {
		if (pages.get(position) != null) {
			if (pages.get(position) instanceof ViewStubFragment) {
				((ViewStubFragment) pages.get(position)).inflateViewStub();
			}
			if (pages.get(position) instanceof MainPageInterface) {
				((MainPageInterface) pages.get(position)).onSelected();
			}
		}
	}

	/**
	 * @param position
	 *            底部按钮下标
	 */
	protected void setCurrentItem(int position) {
		// The position indexes views, not pages; the centre bar (0) has no click of its own, so page 2
		// is selected here.
		if (position == 0) {
			viewPager.setCurrentItem(2);
			UIUtil.clickTable(views, views[0]);
		} else if (position < views.length) {
			// Other positions simulate a click on that tab view; positions of 5 or more are
			// ignored.
			views[position].performClick();
		}
	}

	/** 初始化的时候需要在pages中调用{@link #addPage(Fragment)}添加子页面 */
	protected abstract void onPageInitialize();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected ViewGroup getNoticeArea() {
		return (ViewGroup) findViewById(R.id.layNotice);
	}

	@Override
	public void doUserLogout() {
		LogUtil.sendLog(new Exception(UserCache.getUserId() + "ZxrMainActivity 应用登出!"));
		ZxrLoginUtil.loginOut(this);
	}

	@Override
	public void onUserVerifyApproved() {
		super.onUserVerifyApproved();
		doUserLogout();
	}

	@Override
	public boolean showRpcMsg(String code, String msg) {
		// Any message the base class does not show is toasted, and true is returned in both cases.
		if (!super.showRpcMsg(code, msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/** 解决双击退出应用 */
	@Override
	public void onBackPressed() {
		// Uses monotonic nanoTime in milliseconds; a second press within 1500 ms exits, e.g.
		// presses at 10000 and 11200 exit, while 10000 and 11600 only toast again.
		long curMillis = System.nanoTime() / 1000000;
		if (curMillis - lastBackPressedMillis > 1500) {
			Toast.makeText(getBaseContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
			lastBackPressedMillis = curMillis;
		} else {
			App.getInstance().exit();
		}
	}

	public void setViewPagerScrollEnabled(boolean enabled) {
		viewPager.setScrollEnabled(enabled);
	}

	/** 获取获得焦点的fragment */
	public Fragment getFocusedFragment() {
		// Page fragments compare themselves against this result to decide whether they are
		// focused.
		return pages.get(viewPager.getCurrentItem());
	}

	/** 获取fragment在视图中的下标 */
	public int getFragmentIdx(Fragment f) {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).equals(f)) {
				return i;
			}
		}
		return -1;
	}

	protected void setTabInflateDelay(long millisec) {
		// Clamps to at least 200 ms, e.g. 50 becomes 200 while 500 stays 500.
		millisec = Math.max(200L, millisec);
		for (Fragment f : pages) {
			if(f!=null&&f instanceof ViewStubFragment) {
				((ViewStubFragment) f).setInflateDelay(millisec);
			}
		}
	}

	protected void addPage(Fragment f) {
		// The index is the list size before adding, i.e. the position this fragment takes in the
		// pager.
		if (f instanceof MainPageInterface) {
			((MainPageInterface) f).setTitleBar(titleBar);
			((MainPageInterface) f).setPageIdx(pages.size());
		}
		pages.add(f);
	}

	public boolean isPageSelected(int page) {
		return viewPager.getCurrentItem() == page;
	}

	public void onClick(View view) {
		// Here button ids map to pages one to one; button3 selects page 2 and marks the centre bar
		// view.
		switch (view.getId()) {
		case R.id.button1:
			viewPager.setCurrentItem(0);
			UIUtil.clickTable(views, findViewById(R.id.button1));
			break;
		case R.id.button2:
			viewPager.setCurrentItem(1);
			UIUtil.clickTable(views, findViewById(R.id.button2));
			break;
		case R.id.button3:
			viewPager.setCurrentItem(2);
			UIUtil.clickTable(views, findViewById(R.id.mainBottomBar));
			break;

		case R.id.button4: {
			viewPager.setCurrentItem(3);
			UIUtil.clickTable(views, findViewById(R.id.button4));
			if (!SharedPreManage.getBoolean("isFinanceGuide_1", false)) {
			}
			if(!SharedPreManage.getBoolean("isCustomerList", false)) {
			}
		}
			break;

		case R.id.button5:
			viewPager.setCurrentItem(4);
			UIUtil.clickTable(views, findViewById(R.id.button5));
			break;
		}

	}

	public void setBottomTabRedPointVisible(boolean visible, int index) {
		// Index 0, the centre bar, is excluded; only indices 1 to 4 change a badge.
		if (index > 0 && index < views.length) {
			if (visible) {
				redViews[index].show();
			} else {
				redViews[index].hide();
			}
		}
	}

	/**
	 * Serves fragments straight from the activity's pages list, so that list must be filled before
	 * setAdapter.
	 */
	private class MainPageAdapter extends FragmentPagerAdapter {

		public MainPageAdapter(FragmentManager fm) {
			super(fm);
		}

		public List<Fragment> getFragments() {
			return pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}
	}

	private class PageChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.drarilin.androidapp.main".equals(intent.getAction())) {
				// Defaults to page 2; the position is read back after setting, so the tab is
				// marked for whatever item the pager actually settled on.
				viewPager.setCurrentItem(intent.getIntExtra("page", 2));
				int page = viewPager.getCurrentItem();
				UIUtil.clickTable(views, views[page < 2 ? page + 1 : (page > 2 ? page : 0)]);
			}
		}
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

}
