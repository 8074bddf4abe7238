/*
 * Shows a two-page billing screen: page 0 is an input form fragment and page 1 is a record list
 * whose date range is picked from a drop-down on its tab. onCreate closes at once when the user
 * cache has no site. It also forwards to InputTicketActivity, with the same extras, when the
 * IS_NEW_TICKET preference is set. The public index, startDate and endDate fields are shared
 * state: the menu and the date dialog write them and then call onRefresh on the record fragment.
 * refreshTotal retitles tab 1 using index and the total its caller passes. The title bar's right
 * button is shown only on page 0 and asks the input fragment to bill.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.SetStartAndEndDateDialog;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.viewpagerindicator.SelectTextView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.ShipperTicket;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 开单按钮界面
 */
public class CargoBillingInputStoreActivity extends BaseActivity {

	private static final String TAG = "CargoBillingInputStoreActivity";
	/**
	 * Its length sets the adapter's page count (2), and getPageTitle wraps any position into it
	 * with a modulo.
	 */
	private static final String[] TITLE = new String[] { "开单",
			"今天记录" };

	/**
	 * Indexed directly by getIconResId. Tab 0 has no icon and tab 1 gets the selector, matching
	 * the tab that opens the date menu.
	 */
	private static final int[] ICON = new int[] { 0,
			R.drawable.lab_select_selector,
	};

	private InputTicketFragment inputTicketFragment = null;
	private TicketRecordFragment ticketRecordFragment = null;

	private SelectTabPageIndicator indicator;
	private PopMenu popMenu;
	private Button btnRight;

	/**
	 * 0 today, 1 yesterday, 2 all, 3 custom; refreshTotal picks its tab label from this value.
	 */
	public int index = 0; // 日期索引
	/**
	 * Set to the current time in initView and for "today"; set to null together with endDate for
	 * "all".
	 */
	public Date startDate; // 查询开始时间
	public Date endDate; // 查询结束时间
	private ReceiveTicketTransfer receiveTicketTransfer;//开单跳转
	private ShipperTicket shipperTicket = null;

	private SetStartAndEndDateDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a site the activity finishes before setContentView, so no views or fragments are
		// created.
		if (!UserCache.hasSite()) {
			App.showToast("没有网点");
			finish();
		} else {
			//附加信息，从运输中心等其他地方跳转时会带有此信息
			receiveTicketTransfer = (ReceiveTicketTransfer) getIntent().getSerializableExtra("ReceiveTicketTransfer");
			shipperTicket = (ShipperTicket) getIntent().getSerializableExtra("ShipperTicket");

			// The default is true, so when the preference has never been stored the screen
			// forwards to InputTicketActivity.
			boolean isNewTicket = SharedPreManage.getBoolean(this, SharedPreManage.SharedPreName.IS_NEW_TICKET, true);
			if (isNewTicket) {
				Intent intent = new Intent(this, InputTicketActivity.class);
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) intent.putExtras(bundle);
				startActivity(intent);
				// finish only marks the activity to close, so the lines below still run and build
				// the layout and fragments for this closing instance.
				finish();
			}
			setContentView(R.layout.cargo_billing_input_store_activity_);
			initView();
			// initView must run first because it creates the fragment; both extras may be null
			// when the screen is opened without them.
			inputTicketFragment.setReceiveTicketTransfer(receiveTicketTransfer);
			inputTicketFragment.setShipperTicket(shipperTicket);
		}
	}

	private void initPageView() {
		// The adapter hands back the two fragment instances created in initView rather than new
		// ones.
		FragmentPagerAdapter adapter = new SelectTabPageIndicatorAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (SelectTabPageIndicator) findViewById(R.id.indicator);
		SelectTextView.TabSelectClickListener selectTabClickListener = new SelectTextView.TabSelectClickListener() {
			@Override
			public void onSelectClick(SelectTextView view) {
				MobclickAgent.onEvent(getBaseContext(), "click24");
				showPopMenu(view);
			}
		};
		// Keyed by tab position 1, so only the record tab's select click opens the date menu.
		Map<Integer, SelectTextView.TabSelectClickListener> map = new HashMap<Integer, SelectTextView.TabSelectClickListener>();
		map.put(1, selectTabClickListener);
		indicator.setTabSelectClickListener(map);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 shows the finish-bill button. Any other page hides the keyboard and the
				// button, and reloads records if that fragment is attached.
				if (position == 0) {
					btnRight.setVisibility(View.VISIBLE);
				} else {
					// 切换页后软键盘收起
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Uses the button's window token to close a keyboard that may still be open
					// from the input form.
					imm.hideSoftInputFromWindow(btnRight.getWindowToken(), 0);
					btnRight.setVisibility(View.GONE);
					if (ticketRecordFragment.isAdded()) {
						ticketRecordFragment.onRefresh();
					}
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

	private void initView() {
		inputTicketFragment = new InputTicketFragment();
		ticketRecordFragment = new TicketRecordFragment();
		// Both bounds start at now, matching the default index 0 ("today").
		startDate = new Date();
		endDate = new Date();

		// The site is read without a null check; onCreate only reaches here after hasSite returned
		// true.
		setTitle("开单网点  • " + UserCache.getSite().getName());
		btnRight = (Button) titleBar.addRightText(getString(R.string.btntext_finish_bill));
		btnRight.setOnClickListener(rightBtnListener);
		initPageView();

	}

	class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		public SelectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every position other than 0 maps to the record fragment.
			return position == 0 ? inputTicketFragment : ticketRecordFragment;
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
			// Unlike getPageTitle there is no modulo here, so index must be 0 or 1.
			return ICON[index];
		}
	}

	private View.OnClickListener rightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Billing runs only while the fragment is attached; otherwise the user sees a toast
			// and the screen closes.
			if (inputTicketFragment.isAdded()) {
				inputTicketFragment.doBill();
			} else {
				App.showToast("操作不成功，请重试");
				finish();
			}
		}
	};

	// 展示弹出菜单
	private void showPopMenu(View view) {
		// A new menu is built on each click, and the field keeps the latest one so dismissPopMenu
		// can close it.
		popMenu = new PopMenu(CargoBillingInputStoreActivity.this);
		// The order of these labels must match the switch positions 0 to 3 in onItemClickListener.
		String[] menu = { "当天", "昨天", "全部", "自定义" };
		popMenu.addItems(menu);
		popMenu.setOnItemClickListener(onItemClickListener);
		popMenu.showAsDropDownForBelow(view);
	}

	// 影藏popMenu
	private void dismissPopMenu() {
		if (popMenu != null) {
			popMenu.dismiss();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Choices 0 to 2 set the range and refresh at once. Choice 3 opens a dialog seeded
			// with the current range, and the refresh then happens in timeSetListener.onSubmit.
			switch (position) {
			case 0: // 当天
				Log.d(TAG, "当天");
				index = 0;
				startDate = new Date();
				endDate = new Date();
				dismissPopMenu();
				if (ticketRecordFragment.isAdded()) {
					ticketRecordFragment.onRefresh();
				} else {
					App.showToast("操作失败，请重试");
					finish();
				}
				break;
			case 1: // 昨天
				Log.d(TAG, "昨天");
				index = 1;
				// Both bounds get the value DateTimeHelper.getYesterdayDate returns for the
				// current time, giving a one-day range.
				startDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
				endDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
				dismissPopMenu();
				if (ticketRecordFragment.isAdded()) {
					ticketRecordFragment.onRefresh();
				} else {
					App.showToast("操作失败，请重试");
					finish();
				}
				break;
			case 2: // 全部
				Log.d(TAG, "全部");
				index = 2;
				// Null bounds are what the record fragment receives for the "all" choice.
				startDate = null;
				endDate = null;
				dismissPopMenu();
				if (ticketRecordFragment.isAdded()) {
					ticketRecordFragment.onRefresh();
				} else {
					App.showToast("操作失败，请重试");
					finish();
				}
				break;
			case 3: // 自定义
				Log.d(TAG, "自定义");
				// index changes to 3 before the dialog answers, so a cancel leaves index at 3
				// while the dates keep their earlier values.
				index = 3;
				dialog = new SetStartAndEndDateDialog(CargoBillingInputStoreActivity.this, timeSetListener, startDate,
						endDate);
				dialog.show();
				dismissPopMenu();
				break;
			}
		}
	};

	private SetStartAndEndDateDialog.TimeSetListener timeSetListener = new SetStartAndEndDateDialog.TimeSetListener() {

		@Override
		public void onSubmit(Date start, Date end) {
			// The dialog's bounds replace the shared range before the record fragment reloads.
			startDate = start;
			endDate = end;
			if (ticketRecordFragment.isAdded()) {
				ticketRecordFragment.onRefresh();
			} else {
				App.showToast("操作失败，请重试");
				finish();
			}
		}

		@Override
		public void onCancle() {
		}
	};

	/**
	 * 刷新标题的总数
	 */
	public void refreshTotal(long total) {
		// An index outside 0 to 3 leaves the title unchanged. For example, index 1 with total 12
		// sets tab 1 to "昨日开单(12)".
		switch (index) {
		case 0:
			indicator.setTabTitile(1, "当天开单(" + total + ")");
			break;
		case 1:
			indicator.setTabTitile(1, "昨日开单(" + total + ")");
			break;
		case 2:
			indicator.setTabTitile(1, "全部开单(" + total + ")");
			break;
		case 3:
			indicator.setTabTitile(1, "自定义(" + total + ")");
			break;
		}
	}
}
