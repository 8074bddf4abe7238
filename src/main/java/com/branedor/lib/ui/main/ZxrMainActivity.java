/*
 * Main screen holding fragment pages in a pager that cannot be swiped, switched by a bottom bar of
 * five tab views with badge overlays. onCreate builds the title bar, tab views and badges, then
 * calls the subclass's onPageInitialize, which adds pages through addPage before the adapter is
 * attached. Taps, setCurrentItem and a broadcast each move the pager and highlight a tab through
 * UIUtil.clickTable. The starting page and each pager-reported change run onChildPageSelected,
 * which inflates lazy pages and notifies MainPageInterface pages. The activity also handles
 * logout, RPC messages and a double back press to exit.
 */
package com.branedor.lib.ui.main;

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
import com.drarilin.androidapp.ui.login.LoginDirectActivity;
import com.drarilin.androidapp.ui.views.BadgeView;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.ui.ViewStubFragment;
import com.branedor.lib.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面实现类
 */
public abstract class ZxrMainActivity extends RpcActivity {
	protected NoScrollViewPager viewPager;
	/**
	 * Pages in pager order, filled only by addPage; the adapter reads this same list.
	 */
	private final List<Fragment> pages = new ArrayList<Fragment>();
	public static final String EXTRA_FIRST_PAGE = "first_page";
	private final static int CHILD_COUNT = 5;
	/**
	 * Tab views ordered by tab index, not page index: views[0] is the centre bar for page 2, then
	 * come pages 0, 1, 3 and 4.
	 */
	private View[] views = new View[CHILD_COUNT];
	/**
	 * One badge per tab view, indexed the same way as views.
	 */
	private BadgeView[] redViews = new BadgeView[CHILD_COUNT];

	private MainTitleBar titleBar;
	private long lastBackPressedMillis;
	private final PageChangeReceiver receiver = new PageChangeReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		//接收切换页面的广播
		registerReceiver(receiver, new IntentFilter("com.drarilin.androidapp.main"));

		titleBar = new MainTitleBar(findViewById(R.id.titleBar));
		//添加页面
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		setViewPagerScrollEnabled(false);//设置viewpager不能滑动

		//下部tag
		views[0] = findViewById(R.id.mainBottomBar);
		views[1] = findViewById(R.id.button1);
		views[2] = findViewById(R.id.button2);
		views[3] = findViewById(R.id.button4);
		views[4] = findViewById(R.id.button5);

		redViews[0] = new BadgeView(this,views[0]);
		redViews[0].setTextSize(7);
		redViews[1] = new BadgeView(this,views[1]);
		redViews[1].setTextSize(7);
		redViews[2] = new BadgeView(this,views[2]);
		redViews[2].setTextSize(7);
		redViews[3] = new BadgeView(this,views[3]);
		redViews[3].setTextSize(7);
		redViews[4] = new BadgeView(this,views[4]);
		redViews[4].setTextSize(7);

		// Must come after titleBar exists, because addPage hands it to each page, and before the
		// adapter and the offscreen limit read pages.
		onPageInitialize();

		// The pager's id becomes its hash code, and FragmentPagerAdapter builds its fragment tags
		// from the container's id.
		viewPager.setId(viewPager.hashCode());
		//设置适配
		final ZxrMainActivity.MainPageAdapter pagerAdapter = new ZxrMainActivity.MainPageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive, so each page is built once and not destroyed when it goes off
		// screen.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				onChildPageSelected(position);
			}
		});

		//初始页面，默认第2页
		final int first_page = getIntent().getIntExtra(EXTRA_FIRST_PAGE, 2);
		viewPager.setCurrentItem(first_page);
		// Runs the selection hook for the starting page directly, so that page is set up even if
		// the pager does not report it.
		onChildPageSelected(first_page);

		//views[0]对应第2页，其余按钮按页面顺序排列
		if (first_page < 2) {
			UIUtil.clickTable(views, views[first_page + 1]);
		} else if (first_page > 2) {
			UIUtil.clickTable(views, views[first_page]);
		} else {
			UIUtil.clickTable(views, views[0]);
		}

		setSystemBarTint();
	}

	/**
	 * Expects position to be inside pages; null entries are skipped.
	 */
	protected void onChildPageSelected(final int position) {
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
	 * Index is a tab index into views, not a page index; clicking the view runs the same path as a
	 * user tap. Tab 0, the centre bar, has no click case, so its page 2 is selected directly.
	 */
	protected void setCurrentItem(final int position) {
		if (position == 0) {
			viewPager.setCurrentItem(2);
			UIUtil.clickTable(views, views[0]);
		} else if (position < views.length) {
			views[position].performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected ViewGroup getNoticeArea() {
		return (ViewGroup) findViewById(R.id.layNotice);
	}

	protected abstract void onPageInitialize();

	@Override
	public void doUserLogout() {
		super.doUserLogout();
		// The database is closed before the login screen starts. CLEAR_TASK then drops every
		// activity in the task, so back cannot return here.
		App.closeDatabase();
		//退出登录,先关闭数据库,然后跳转到登陆页面
		Intent intent = new Intent(ZxrMainActivity.this, LoginDirectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onUserVerifyApproved() {
		super.onUserVerifyApproved();
		// Approval ends in a logout, which sends the user to the login screen.
		doUserLogout();
	}

	@Override
	public boolean showRpcMsg(String status, String msg) {
		boolean processed = super.showRpcMsg(status, msg);

		if (!processed) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}

		// Always reports the message as handled, showing a long toast when the base class did not
		// handle it.
		return true;
	}

	@Override
	public void onBackPressed() {
		// nanoTime is monotonic, so the gap is not affected by wall-clock changes; dividing by one
		// million gives milliseconds.
		final long curMillis = System.nanoTime() / 1000000L;

		// Two presses within 1500 ms exit. A press at 10000 ms shows the toast, and a second at
		// 11200 ms gives a gap of 1200 and exits. The stored time moves only on the toast branch.
		if (curMillis - lastBackPressedMillis > 1500L) {
			Toast.makeText(getBaseContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
			lastBackPressedMillis = curMillis;
		} else {
			App.getInstance().exit();
		}
	}

	private class MainPageAdapter extends FragmentPagerAdapter {
		public MainPageAdapter(final FragmentManager fm) {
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
		public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(final int position) {
			return pages.get(position);
		}
	}

	public void setViewPagerScrollEnabled(final boolean scrollEnable) {
		viewPager.setScrollEnabled(scrollEnable);
	}

	public Fragment getFocusedFragment() {
		return pages.get(viewPager.getCurrentItem());
	}

	/**
	 * Compares with equals and returns -1 when f is not among the pages.
	 */
	public int getFragmentIdx(Fragment f) {
		for (int i=0; i<pages.size(); i++) {
			if (pages.get(i).equals(f)) {
				return i;
			}
		}
		return -1;
	}
	
	protected void setTabInflateDelay(long millisec) {
		// Delays below 200 ms are raised to 200, so 50 gives 200 while 500 stays 500.
		final long inflate = Math.max(200, millisec);

		for (Fragment f : pages) {
			if ((f != null) && (f instanceof ViewStubFragment)) {
				((ViewStubFragment) f).setInflateDelay(inflate);
			}
		}
	}

	/**
	 * setPageIdx gets the size before the add, so the index equals the page's position in the
	 * pager.
	 */
	protected void addPage(final Fragment f) {
		if (f instanceof MainPageInterface) {
			((MainPageInterface) f).setTitleBar(titleBar);
			((MainPageInterface) f).setPageIdx(pages.size());
		}

		pages.add(f);
	}

	public boolean isPageSelected(final int page) {
		return (viewPager.getCurrentItem() == page);
	}

	/**
	 * Each button selects its page and highlights its tab. button3 has no tab view of its own, so
	 * it highlights the centre bar for page 2.
	 */
	public void onClick(View view) {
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
		case R.id.button4:
			viewPager.setCurrentItem(3);
			UIUtil.clickTable(views, findViewById(R.id.button4));
			boolean guideViewFinance = SharedPreManage.getBoolean(this,SharedPreManage.SharedPreName.IS_FINANCE_GUIDE_1,false);

			if(!guideViewFinance){
			}

			boolean guideViewNewsList = SharedPreManage.getBoolean(this,SharedPreManage.SharedPreName.IS_CUSTOMER_LIST,false);
			if(guideViewNewsList){

			}else{

			}

			break;
		case R.id.button5:
			viewPager.setCurrentItem(4);
			UIUtil.clickTable(views, findViewById(R.id.button5));
			break;
		default:
			break;
		}
	}


	/**
	 * @param visible 是否显示
	 * @param index 1--4
	 */
	public void setBottmTabRedPointVisible(boolean visible,int index){
		// Only tabs 1 to 4 change; index 0, the centre bar, is ignored even though it has a badge.
		// The if/else below is the body of this range check.
		if(index>0 && index<views.length)
		if(visible){
			redViews[index].show();
		}else{
			redViews[index].hide();
		}
	}

	private class PageChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.drarilin.androidapp.main".equals(intent.getAction())) {
				// A missing page extra means page 2. The pager is given any page value, but the
				// tab highlight only changes for pages inside the tab range.
				final int page = intent.getIntExtra("page", 2);
				viewPager.setCurrentItem(page);
				if (page >= 0 && page < views.length) {
					// Uses the same page-to-tab mapping as onCreate: page 0 gives views[1], page 2
					// gives views[0] and page 4 gives views[4].
					UIUtil.clickTable(views, views[page < 2 ? page + 1 : (page > 2 ? page : 0)]);
				}
			}
		}
	};
}
