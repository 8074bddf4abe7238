/*
 * Hosts a four-tab cargo screen: a view pager with platform, my-order, focused and transfer pages,
 * a tab indicator, and a title bar with search, publish, subscribe and pending-order buttons. When
 * the screen is selected, a background thread waits until the current page exists and has finished
 * loading. It then asks the server for reminder totals on the UI thread and may show a reminder
 * dialog. Those totals are kept in fields that control the third title-bar button, which is shown
 * only on the my-order tab. Activity results either refresh the totals or pass a chosen company to
 * the child pages.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.base.MainTitleBarCallBack;
import com.drarilin.androidapp.ui.base.ZxrMainPageFragment;
import com.drarilin.androidapp.ui.main.SearchActivity;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.drarilin.androidapp.ui.views.dialog.TeachDialog;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.SelectTabPageIndicator;
import com.viewpagerindicator.SelectTextView;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.CargoInfoReminderTotal;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.UserProfile;

import java.util.HashMap;

/**
 * Pager positions are fixed by the adapter's switch: 0 platform cargo, 1 my orders, 2 focused
 * cargo, 3 transfer cargo. The tab titles in TITLE follow the same order.
 */
public class BusinessFragment extends ZxrMainPageFragment {
	public final static int FRAGMENT_INDEX = 1;
	private static final String TAG = "BusinessFragment";
	/**
	 * Matches adapter position 1, which returns myOrderFragment. The third title-bar button is
	 * only turned on when the pager sits on this index.
	 */
	private final static int MyOrderTab = 1;
	/**
	 * Request code passed to the cargo publish screen through startForResult.
	 */
	public final static int ADD_CARGO = 1001;
	protected PlatformCargoFragment platformCargoFragment = null;
	protected MyFocusFragment myFocusFragment = null;
	public MyOrderFragment myOrderFragment = null;
	private TransferCargoFragment transferCargoFragment = null;

	/**
	 * Static, so it is shared by every instance and rebuilt in each onCreate. The adapter's
	 * getCount reads its length, so onCreate must run before the pager is given the adapter.
	 */
	public static String[] TITLE = null;
	/**
	 * One entry per tab. Indexes 0 to 2 hold 0, and only index 3, the tab that opens the pop menu,
	 * gets the selector drawable.
	 */
	private static final int ICON[] = new int[] { 0, 0, 0,
			R.drawable.lab_select_selector };
	private FragmentPagerAdapter adapter;
	public ViewPager pager;
	private SelectTabPageIndicator indicator;
	private PopMenu popMenu;
	/**
	 * Pop-menu position last chosen for the transfer tab. It starts at 3, the last of the four
	 * menu entries, and is resent to the transfer page each time page 3 is selected.
	 */
	private int menuItemIndex = 3;
	/**
	 * Copied from the reminder totals, with null counts stored as 0. Only noPayOrderNumber and
	 * noAcceptNumber are read back, by setTitleForce and the third button's click.
	 */
	private long forceOrderNumber;
	private long noPayOrderNumber;
	private long noAcceptNumber;
	/**
	 * Becomes true at the end of initUI. Before that, setCurrentItem only records the tab and
	 * onSelected skips the page refresh.
	 */
	private boolean isInitUI = false;
	/**
	 * Tab asked for before the UI existed; initUI applies it through the indicator.
	 */
	private int currentItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TITLE = new String[] {
				getString(R.string.platform_cargo).substring(0, 3),
				getString(R.string.my_order).substring(0, 4),
				getString(R.string.focused_cargo).substring(0, 3),
				getString(R.string.transfer_cargo).substring(0, 3) };
	}

	@Override
	public void onSelected() {
		// Runs on every selection of this screen, so each selection rebuilds the title bar and
		// starts another reminder query.
		MobclickAgent.onEvent(titleBar.getContext(), "business");
		initTitleBar();
		if (isInitUI) {
			Fragment fragment = getCurFragment();
			// on the first selection the pager has not added its pages yet: the page loads itself then
			if (fragment!= null && fragment instanceof PlatformCargoFragment && fragment.getView() != null) {
				PlatformCargoFragment platformCargo = (PlatformCargoFragment)fragment;
				platformCargo.onRefresh();
			}
		}
		showForceHandleOrder();
	}

	/**
	 * Shown only when the stored profile has its transfer flag set. Choosing not to be hinted
	 * again clears that flag, saves the profile locally and sends it to the server without a
	 * progress dialog.
	 */
	private void showTeachDialog() {
		final UserProfile userProfile = App.preferences.getUserProfile();
		if (userProfile == null || !userProfile.getTransfer()) {
			return;
		}
		TeachDialog teachDialog = new TeachDialog(getActivity());
		teachDialog.setTeachDialogListener(new TeachDialog.ITeachDialog() {

			@Override
			public void noHint() {
				userProfile.setTransfer(false);
				App.preferences.setUserProfile(userProfile);
				ZxrApiUtil.saveOrUpdateUserProfile(getRpcTaskManager()
						.enableProgress(false), userProfile, null);

			}

			@Override
			public void immediatelyTeach() {

			}
		});
		teachDialog.show();
	}

	/**
	 * 等当前页加载完后，查询并提醒需处理的货源订单
	 */
	private void showForceHandleOrder() {
		// Polling happens on a plain thread so the UI thread is never blocked by the 100 ms
		// sleeps.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// getCurFragment stays null until initUI has set the pager and adapter, or
					// while the current index is out of range, so this loop can wait indefinitely
					// before the layout is inflated.
					while (getCurFragment() == null) {
						Thread.sleep(100);
					}
					ILoad iLoad = null;
					// A page that does not implement ILoad ends the thread, and no reminder query
					// is made for it.
					if (getCurFragment() instanceof ILoad) {
						iLoad = (ILoad) getCurFragment();
					}
					if (iLoad != null) {
						// Waits for the page's own loading to finish, so the reminder dialog does
						// not appear over a loading screen.
						while (iLoad.isLoad()) {
							Thread.sleep(100);
						}
					} else {
						return;
					}
					// Checked on the worker thread before posting. If the activity is gone or
					// finishing, the query is skipped.
					if (getActivity() != null && !getActivity().isFinishing()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ZxrApiUtil.queryReminderTotal(
										getRpcTaskManager().enableProgress(
												false),
										new UICallBack<CargoInfoReminderTotal>() {

											@Override
											public void onTaskSucceed(
													CargoInfoReminderTotal result) {
												// A null result leaves the stored counts and the
												// title bar unchanged.
												if (result != null) {
													final long forceNumber = LongUtil
															.zeroIfNull(result
																	.getSumReminderPayment());
													final long noPayNumber = LongUtil
															.zeroIfNull(result
																	.getSumNopayment());
													final long noAcceptNumber = LongUtil
															.zeroIfNull(result
																	.getSumIsAppoint());
													setForceOrderNumber(forceNumber);
													setNoPayNumber(noPayNumber);
													setNoAcceptNumber(noAcceptNumber);
													// Refreshes the pending-order button right away when
													// the user is already on the my-order tab, and hides
													// it on any other tab.
													if(pager != null && pager.getCurrentItem() == MyOrderTab){
														setTitleForce(); 
													} else {
														titleBar.setRightBtn3Status(false);
														titleBar.setRightText3Status(false);
													}
													final MyAlertDialog dialog = new MyAlertDialog(
															getActivity());
													dialog.setTitle("提醒");
													// Only one message is shown, chosen by priority:
													// forced payment first, then unpaid, then not
													// accepted. For example, totals of 0 forced, 2
													// unpaid and 5 not accepted produce the unpaid
													// message with 2. All-zero totals show no dialog.
													if (forceNumber > 0) {
														dialog.setMessage("您有"
																+ forceNumber
																+ "票被催付的货源订单，请及时处理!");
														dialog.show();
													} else if (noPayNumber > 0) {
														dialog.setMessage("您有"
																+ noPayNumber
																+ "票未付的货源订单，请及时处理!");
														dialog.show();
													} else if (noAcceptNumber > 0) {
														dialog.setMessage("您有"
																+ noAcceptNumber
																+ "票未接单的指定中转货源订单，请及时处理!");
														dialog.show();
													} else {
														dialog.dismiss();
													}
													// The buttons are attached after show() has been
													// called. The list type uses a different priority
													// from the message: unpaid first, then not accepted,
													// then unpaid as the fallback. With 3 forced and 0
													// of the others, the list opens as NOTPAY_TYPE with
													// a count of 0.
													dialog.setPositiveButton(
															"马上处理",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent = new Intent(
																			getActivity(),
																			ForcePayListActivity.class);
																	if(noPayNumber > 0){
																		intent.putExtra(
																				"FORCE_PAY",
																				ForcePayListActivity.NOTPAY_TYPE);
																		intent.putExtra(
																				"NUMBER_COUNT",
																				noPayNumber);
																	} else if(noAcceptNumber > 0){
																		intent.putExtra(
																				"FORCE_PAY",
																				ForcePayListActivity.NOT_ACCEPT_TYPE);
																		intent.putExtra(
																				"NUMBER_COUNT",
																				noAcceptNumber);
																	} else {
																		intent.putExtra(
																				"FORCE_PAY",
																				ForcePayListActivity.NOTPAY_TYPE);
																		intent.putExtra(
																				"NUMBER_COUNT",
																				noPayNumber);
																	}
																	// An OK result from this list comes back to
																	// onActivityResult, which queries the totals again.
																	startActivityForResult(
																			intent,
																			ForcePayListActivity.REQUEST_CODE);
																	dialog.dismiss();
																}
															});
													dialog.setNegativeButton(
															"暂不处理",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();

																}
															});
												}
											}
										});
							}

						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns the instance stored in this fragment's fields through the adapter, not one looked up
	 * in the fragment manager. The result is null before initUI and for an out-of-range index.
	 */
	private Fragment getCurFragment() {
		Fragment fragment = null;
		if (pager != null && adapter != null) {
			int index = pager.getCurrentItem();
			int count = adapter.getCount();
			if (index < 0 || index >= count) {
				return null;
			}
			fragment = adapter.getItem(index);
		}
		return fragment;
	}

	/**
	 * Called on every selection, and replaces the title-bar listener each time. Only the third
	 * button depends on the current tab.
	 */
	private void initTitleBar() {
		titleBar.showSearchView();
		if (getCurrentItem() == MyOrderTab) {
			setTitleForce();
		} else {
			titleBar.setRightBtn3Status(false);
			titleBar.setRightText3Status(false);
		}
		titleBar.setRightBtnStatus(true);
		titleBar.setRightBtnText("发布");

		titleBar.setRightBtn2Status(true);
		titleBar.setRightBtn2Text("关注");
		titleBar.setLeftLoctionStatus(false, null);
		// 首页模糊查询
		titleBar.setSearchHint("搜索货源");

		titleBar.setListener(new MainTitleBarCallBack() {
			@Override
			public void onSearchClick() {
				if (!isAdded()) {
					return;
				}
				MobclickAgent.onEvent(
						titleBar.getContext(), "seach_source");
				//首页搜索
				if(getCurrentItem() == MyOrderTab){
					SearchActivity_.intent(getActivity()).searchTarget(SearchActivity.SEARCH_TARGET_CARGOINFO_MYORDER).start();
				} else {
					SearchActivity_.intent(getActivity()).searchTarget(SearchActivity.SEARCH_TARGET_CARGOINFO).start();
				}
				getActivity().overridePendingTransition(R.anim.main_search_in,
						R.anim.zxr_activity_stay);
			}

			@Override
			public void onPostBtnClick(View view) {
				if (!isAdded()) {
					return;
				}
				ZxrUmengEventManager.getInstance().onEvent(
						getActivity(), "zxr_Resource_publish_click");
				// Users in the registration role get a restriction dialog instead of the publish
				// screen.
				if (RoleManager.isCurrentRegistration()) {
					RoleManager.showUserRestrictionDialog2(getActivity());
				} else {
					CargoPublishActivity_.intent(getActivity()).startForResult(
							ADD_CARGO);
				}
			}

			@Override
			public void onPostBtnClick_2(View view) {
				if (!isAdded()) {
					return;
				}
				ZxrUmengEventManager.getInstance().onEvent(
						getActivity(), "zxr_Resource_list_subscribe");
				startActivity(new Intent(getActivity(),
						SubscriptionRouteListAct.class));
			}

			// Same list-type priority as the dialog's positive button, except the final fallback:
			// with no unpaid and no not-accepted orders, the list opens as NOT_ACCEPT_TYPE and no
			// count extra is added.
			@Override
			public void onPostBtnClick_3(View view) {
				Intent intent = new Intent(getActivity(),
						ForcePayListActivity.class);
				if (noPayOrderNumber > 0) {
					intent.putExtra("FORCE_PAY", ForcePayListActivity.NOTPAY_TYPE);
					intent.putExtra("NUMBER_COUNT",
							noPayOrderNumber);
				} else if (noAcceptNumber > 0) {
					intent.putExtra("FORCE_PAY", ForcePayListActivity.NOT_ACCEPT_TYPE);
					intent.putExtra("NUMBER_COUNT",
							noAcceptNumber);
				} else {
					intent.putExtra("FORCE_PAY", ForcePayListActivity.NOT_ACCEPT_TYPE);
				}
				startActivityForResult(intent, ForcePayListActivity.REQUEST_CODE);
			}
		});
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.business_fragment;
	}

	/**
	 * Builds the pager and tabs from the inflated layout. Everything that reads pager, adapter or
	 * indicator depends on this having run.
	 */
	@Override
	public void onInflate(ViewStub stub, View inflated) {
		initUI(inflated);
	}

	/**
	 * 设置强制处理订单数
	 */
	public void setForceOrderNumber(long forceOrderNumber) {
		this.forceOrderNumber = forceOrderNumber;
	}

	public void setNoPayNumber(long number) {
		this.noPayOrderNumber = number;
	}

	public void setNoAcceptNumber(long noAcceptNumber) {
		this.noAcceptNumber = noAcceptNumber;
	}

	/**
	 * Creates new instances of all four child pages on each call, and the adapter returns these
	 * same instances from its getItem.
	 */
	private void initUI(View view) {

		platformCargoFragment = new PlatformCargoFragment();
		myFocusFragment = new MyFocusFragment();
		myOrderFragment = new MyOrderFragment();
		transferCargoFragment = new TransferCargoFragment();
		
		adapter = new SelectTabPageIndicatorAdapter(getChildFragmentManager());

		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Keeps one page on each side of the current page alive, so neighbouring tabs are not
		// rebuilt on every swipe.
		pager.setOffscreenPageLimit(1);

		indicator = (SelectTabPageIndicator) view.findViewById(R.id.indicator);
		SelectTextView.TabSelectClickListener transferLis = new SelectTextView.TabSelectClickListener() {
			@Override
			public void onSelectClick(SelectTextView selectTextView) {
				showPopMenu(selectTextView);
			}
		};
		//设置选择监听
		HashMap<Integer, SelectTextView.TabSelectClickListener> tabSelectClickMap = new HashMap<Integer, SelectTextView.TabSelectClickListener>();
		// Only tab 3 gets the click listener that opens the pop menu.
		tabSelectClickMap.put(3, transferLis);
		// The click map must be set before setViewPager, which presumably builds the tabs from the
		// adapter.
		indicator.setTabSelectClickListener(tabSelectClickMap);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			// Turns off the progress flag on all four pages before any reload runs, so switching
			// tabs does not bring up a progress dialog.
			@Override
			public void onPageSelected(int position) {

				if (platformCargoFragment != null) { 
					platformCargoFragment.setIsShowProgress(false);
				}
				if (myFocusFragment != null) {
					myFocusFragment.setIsShowProgress(false);
				}
				if (myOrderFragment != null) {
					myOrderFragment.setIsShowProgress(false);
				}
				if (transferCargoFragment != null) {
					transferCargoFragment.setIsShowProgress(false);
				}
				// 中转货
				if (position == 3 && transferCargoFragment != null && transferCargoFragment.isVisible()) {
					transferCargoFragment.loadTicketAndCargoDatas();
					// Reapplies the last pop-menu choice, so the transfer page keeps its filter
					// after the user switches away and back.
					transferCargoFragment.updateChildFragmentDatas(menuItemIndex);
				}
				if (pager != null && pager.getCurrentItem() == MyOrderTab) {
					setTitleForce(); 
				} else {
					titleBar.setRightBtn3Status(false);
					titleBar.setRightText3Status(false);
				}
			}

		});
		// Set before applying the stored tab, so later setCurrentItem calls go through the
		// indicator instead of being stored.
		isInitUI = true;
		indicator.setCurrentItem(currentItem);

	}

	/**
	 * 刷新中转货：承运公司接单列表和货主货源列表（RecevingCargoFragment 下拉刷新）
	 */
	public void loadTicketAndCargoDatas() {
		if (transferCargoFragment != null) {
			transferCargoFragment.loadTicketAndCargoDatas();
		}
	}

	private void pageSelected(int position) {
		Log.i(TAG, "pageSelected :" + position);
	}

	public void setTabTitle(int index, String title) {
		if (indicator != null) {
			indicator.setTabTitile(index, title);
		}
	}

	/**
	 * Before initUI, the value is only remembered. Afterwards, the switch is posted with a 100 ms
	 * delay on the indicator, so a call made during a layout pass is applied after that pass.
	 */
	public void setCurrentItem(final int currentItem) {
		if (isInitUI == false) {
			this.currentItem = currentItem;
		} else {
			if (indicator != null) {
				indicator.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						indicator.setCurrentItem(currentItem);
					}
				}, 100);
			}
		}
	}

	public int getCurrentItem() {
		// Returns 0 before the pager exists, so the title bar then behaves as if the platform tab
		// were showing.
		return pager != null ? pager.getCurrentItem() : 0;
	}

	class SelectTabPageIndicatorAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		public SelectTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment f = null;

			// Any position outside 0 to 3 returns null.
			switch (position) {
			case 0: // 首页
				f = platformCargoFragment;
				break;
			case 1: // 订单
				f = myOrderFragment;
				break;
			case 2: // 关注
				f = myFocusFragment;
				break;
			case 3: // 中转
				f = transferCargoFragment;
				break;
			}

			return f;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup inside the array even for a position past the last
			// tab.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public int getIconResId(int index) {
			return ICON[index];
		}
	}

	private void showPopMenu(View anchor) {
		popMenu = new PopMenu(getActivity());
		// The menu position becomes menuItemIndex, so the order of these four entries fixes the
		// index the transfer page receives.
		String[] menu = new String[] { "厂商货", "批发货", "3PL货", "中转货" };
		popMenu.addItems(menu);								
		popMenu.setOnItemClickListener(onItemClickListener);
		popMenu.showAsDropDownForBelow(anchor); 
	}

	private void dismissPopMenu() {
		if (popMenu != null) {
			popMenu.dismiss();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored even while the transfer page is hidden; onPageSelected sends it when page 3
			// is shown.
			menuItemIndex = position;
			if (transferCargoFragment != null
					&& transferCargoFragment.isVisible()) {
				transferCargoFragment.updateChildFragmentDatas(menuItemIndex);
			}
			dismissPopMenu();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the pending list returns OK, the totals and the title bar are refreshed, but no
		// reminder dialog is shown this time.
		if (requestCode == ForcePayListActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			ZxrApiUtil.queryReminderTotal(
					getRpcTaskManager().enableProgress(false),
					new UICallBack<CargoInfoReminderTotal>() {

						@Override
						public void onTaskSucceed(CargoInfoReminderTotal result) {
							if (result != null) {
								final long forceNumber = LongUtil
										.zeroIfNull(result.getSumReminderPayment());
								final long noPayNumber = LongUtil
										.zeroIfNull(result.getSumNopayment());
								final long noAcceptNumber = LongUtil
										.zeroIfNull(result.getSumIsAppoint());
								setForceOrderNumber(forceNumber);
								setNoPayNumber(noPayNumber);
								setNoAcceptNumber(noAcceptNumber);
								if(pager != null && pager.getCurrentItem() == MyOrderTab){
									setTitleForce(); 
								} else if(titleBar != null) {
									titleBar.setRightBtn3Status(false);
									titleBar.setRightText3Status(false);
								}
							}
						}
					});
		} else if (requestCode == SelectCargoActivity.REQUEST_CODE_FREIGHT && resultCode == Activity.RESULT_OK) {
			// The freight company chosen in the picker is stored on the order page and shown in
			// its item5. After that, all three list pages are flagged as having a selected
			// company.
			myOrderFragment.freight = (LogisticsCompany) data
					.getSerializableExtra("RESULT_COMPANY");
			myOrderFragment.item5.setTempData(myOrderFragment.freight);
			if (myOrderFragment != null) {
				myOrderFragment.setIsSelectCom(true);
			}
			if (myFocusFragment != null) {
				myFocusFragment.setIsSelectCom(true);
			}
			if (platformCargoFragment != null) {
				platformCargoFragment.setIsSelectCom(true);
			}
		} else if (requestCode == SelectCargoActivity.REQUEST_CODE_SHIPPER && resultCode == Activity.RESULT_OK) {
			// Same flow as the freight case, but for the shipper, which is shown in item6.
			myOrderFragment.shipper = (LogisticsCompany) data
					.getSerializableExtra("RESULT_COMPANY");
			myOrderFragment.item6.setTempData(myOrderFragment.shipper);

			if (myOrderFragment != null) {
				myOrderFragment.setIsSelectCom(true);
			}
			if (myFocusFragment != null) {
				myFocusFragment.setIsSelectCom(true);
			}
			if (platformCargoFragment != null) {
				platformCargoFragment.setIsSelectCom(true);
			}
		}
	}

	/**
	 * Unpaid takes priority over not accepted for the badge number. For example, 0 unpaid and 4
	 * not accepted shows 4. With both at zero, the button stays visible but its number text is
	 * hidden.
	 */
	private void setTitleForce() {
		if (noPayOrderNumber > 0) {
			titleBar.setRightBtn3Status(true);
			titleBar.setRightText3Status(true);
			titleBar.setRightBtn3Text("待处理");
			titleBar.setNumber(noPayOrderNumber + "");
		} else if (noAcceptNumber > 0) {
			titleBar.setRightBtn3Status(true);
			titleBar.setRightText3Status(true);
			titleBar.setRightBtn3Text("待处理");
			titleBar.setNumber(noAcceptNumber + "");
		} else {
			titleBar.setRightBtn3Status(true);
			titleBar.setRightBtn3Text("待处理");
			titleBar.setRightText3Status(false);
		}
	}
}
