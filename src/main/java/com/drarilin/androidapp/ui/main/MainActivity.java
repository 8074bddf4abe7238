/*
 * Hosts the app's main tabbed screen: it registers five pages with the base activity, then on
 * creation resets cached routes, starts push and binds the user's phone as alias, uploads device
 * info, prompts for missing profile data, prepares the local database off the main thread, checks
 * for upgrades, starts the chat listener, looks for claimable pages and refreshes the stored
 * profile. Each resume checks for a hot-fix patch and registers a chat event listener, which
 * onStop removes. Results from the profile-completion, settings and claim screens return through
 * onActivityResult, which updates mustCheckInfo, canClaim and MyFragment's claim flag.
 */
package com.drarilin.androidapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.igexin.sdk.PushManager;
import com.drarilin.androidapp.Upgrade.UpgradeManager;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.callback.ClaimCallback;
import com.drarilin.androidapp.chat.DemoHXSDKHelper;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.ui.base.HelpWebViewActivity;
import com.drarilin.androidapp.ui.base.ZxrMainActivity;
import com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity;
import com.drarilin.androidapp.ui.login.RegisterStep3LineActivity_;
import com.drarilin.androidapp.ui.main.business.BusinessFragment;
import com.drarilin.androidapp.ui.main.menu.SettingActivity;
import com.drarilin.androidapp.ui.views.dialog.ClaimDialog;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.drarilin.androidapp.utils.download.DownloadMultiTask;
import com.drarilin.androidapp.utils.download.IDownloadCallback;
import com.branedor.app.ZxrApp;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.OsType;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Device;
import com.branedor.xline.model.RepairBug;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.service.UserService;

import java.io.File;
import java.util.List;

/**
 * Page handling comes from ZxrMainActivity: addPage, setCurrentItem and getFocusedFragment are
 * inherited from it.
 */
public final class MainActivity extends ZxrMainActivity {
	
	public static final String TAG = "MainActivity";
	/**
	 * Shared by both profile-completion screens started in infoCheck; its result makes
	 * onActivityResult run infoCheck again.
	 */
	public final static int REQ_POINT_INFO = 777;
	/** 记录是否检查资料，只有第一次的时候检查资料 */
	public static final String EXTRA_CHECK_INFO = "check_info";
	/**
	 * Cleared as soon as a completion screen is launched, so the re-check after that screen
	 * returns prompts nothing more.
	 */
	private boolean mustCheckInfo;
	
	/**
	 * The settings screen's result carries SettingActivity.KEY_QUIT_TYPE, read in
	 * onActivityResult.
	 */
	public static final int REQ_SETTING = 789;
	private BusinessFragment businessFragment = null;
	
	/**
	 * Mirrored into myFragment whenever a claim is found or completed.
	 */
	private boolean canClaim = false ;
	private MyFragment myFragment = null ;
	private ClaimDialog claimDialog = null;
	
	@Override
	protected void onPageInitialize() {
		 
		addPage(new CircleFragment()); // 运力圈
		businessFragment = new BusinessFragment();
		addPage(businessFragment); // 业务
		addPage(new MainPageFragment()); // 主页
		addPage(new ManagerFragment()); // 调度
		myFragment = new MyFragment() ;
		addPage(myFragment); // 小家
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resets the cached start routes to null each time this screen is created.
		UserCache.setStartTruckRoutes(null);
		
		sendBroadcast(new Intent("ACTION_CLOSE_STACKS"));
		
		// 注册个推服务
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Binding the phone number as alias lets pushes address the user by phone.
		PushManager.getInstance().bindAlias(this.getApplicationContext() , UserCache.getUserPhone()) ;
		// Runs after push initialization so the push client id can be read inside it.
		uploadDeviceInfo();
		
		// Defaults to false when the launching intent lacks the extra, which skips the profile
		// prompt.
		mustCheckInfo = getIntent().getBooleanExtra(EXTRA_CHECK_INFO, false);
		infoCheck(mustCheckInfo);// 检查资料信息
		
		// 创建数据库
		createDatabase();
		// 每次启动是否弹出更新的对话直框
		UpgradeManager.getInstance().checkUpgradeDialog(this);
		ZxrApp.getInstance().setIsAuthorityFloat(true);
		
		// 环信
		HxApplication.getInstance().initListener(this);
		
		// 角标红点
		checkClaim() ;
		
		// 获取用户profile
		getUserProfile();
	}
	
	/**
	 * Fetched without a progress indicator; a null profile is ignored, leaving the stored one in
	 * place.
	 */
	private void getUserProfile() {
		ZxrApiUtil.queryUserProfile(getRpcTaskManager().enableProgress(false),
				new UICallBack<UserProfile>() {
			
			@Override
			public void onTaskSucceed(UserProfile profile) {
				if(profile != null) {
					App.preferences.setUserProfile(profile);
				}
			}
		});

	}

	/**
	 * Sends the OS type, the fixed version number and the current environment name, then downloads
	 * a patch only when the server's bug version is numerically higher than the installed patch
	 * version.
	 */
	private void loadFixBugFile() {
		RepairBug repairBug = new RepairBug();
		repairBug.setOsType(OsType.Android);
		repairBug.setVersionNo(String.valueOf(841));
		// zxr enviroment
		repairBug.setEnvironment(UrlManager.getEnvironment().toString());
		ZxrApiUtil.getRepairBugUrl(getRpcTaskManager().enableProgress(false).enableErrToast(false),
				repairBug, new UICallBack<RepairBug>() {

					@Override
					public void onTaskSucceed(RepairBug repairBug) {
						if (repairBug != null) {
							String bugUrl = repairBug.getUrl();
							// An empty URL means no patch is offered.
							if (TextUtils.isEmpty(bugUrl)) {
								return;
							}
							// The patch is written under external storage, so nothing is done
							// unless it is mounted.
							if (!Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								return;
							}
							// 获取到地址后启动下载线程,每次更新之前判断一下有没有bug存在
							
							String onlineBugVersionStr = repairBug.getBugVersion();
							String curBugVersionStr = App.getInstance().getPatchVersion();
							String path = Environment.getExternalStorageDirectory() + "/56Zxr/fixBug/";
							// Takes the text after the last slash, e.g. ".../files/p1.apatch"
							// gives "p1.apatch".
							String fileName = bugUrl.substring(bugUrl.lastIndexOf("/") + 1);
							
							try {
								float onlineBugVersion = Float.parseFloat(onlineBugVersionStr);
								float curBugVersion = Float.parseFloat(curBugVersionStr);
								// 有需要修复的bug
								if (curBugVersion < onlineBugVersion) {
									// 下载后打补丁
									DownloadMultiTask downloadMultiTask = new DownloadMultiTask(bugUrl, path + fileName);
									downloadMultiTask.setDownloadCallback(new IDownloadCallback() {

										@Override
										public void downloadStart(int fileTotalSize) {
										}

										@Override
										public void downloadProgress(int fileTotalSize, int downloadSize, int progress) {
										}

										@Override
										public void downloadEnd(int fileTotalSize, String filePath) {
											// The patch is applied only after the whole file has
											// arrived.
											toFixBug(filePath);
										}

										// Download failures are dropped; the next onResume repeats
										// the check.
										@Override
										public void downloadException(String errorMsg) {
										}
									});
									downloadMultiTask.start();
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						} else {
							Log.i(TAG, "getRepairBugUrl --> 返回的对象为空!");
						}
					}
				});
	}

	// 修复Bug
	private void toFixBug(String filePath) {
		try {
			PatchManager mPatchManager = App.getInstance().getPatchManager();
			mPatchManager.addPatch(filePath);
			File file = new File(filePath);
			file.delete();

		} catch (Exception e) {
			Log.e(TAG, "修复Bug出错", e);
		}
	}
	
	/**
	 * Only for a logged-in user (id above 0): sends the device id, push client id, OS type and app
	 * version to UserService.modifyDevice, with no progress dialog or error toast.
	 */
	private void uploadDeviceInfo() {

		String clientId = PushManager.getInstance().getClientid(getApplicationContext());
		if (UserCache.getUserId() > 0) {
			Device device = new Device();
			device.setNumber(UIUtil.getDeviceId(this));
			device.setPushDeviceNo(clientId);
			device.setOsType(OsType.Android);
			device.setAppVersion("v8.4.1");
			getRpcTaskManager().enableErrToast(false).enableProgress(false)
					.addOperation(new RpcInvokeOperation<Void>().setService(UserService.class)
											.setMethod("modifyDevice")
											.setParams(UserCache.getUserId(), device)).execute();
		}
	}

	/**
	 * Runs on a separate thread so database setup and ticket sync stay off the UI thread; skipped
	 * when the cached user id is -1.
	 */
	private void createDatabase() {
		new Thread() {
			public void run() {
				if (UserCache.getUserId() != (-1L)) {
					// 老数据库文件（Logistics_（id）.db）
					long id = UserCache.getUserId();
					// Database files are per user, e.g. user id 42 gives "Logistics_42.db".
					String oldPathName = "Logistics_" + id + ".db";
					App.creatDatabase(oldPathName);
					
					String dbPathName = "Logistics_" + UserCache.getUserId()
							+ ".db";
					App.creatDatabase(dbPathName);
					// Ticket sync starts only after the database for this user exists.
					App.getSynDataManager().synTicketData(false, null);
				}
			};
		}.start();
	}
	
	/**
	 * Asks the server for pages the user can claim; a non-empty list sets the claim flags and
	 * shows ClaimDialog, while a null or empty list clears only the activity's flag.
	 */
	public void checkClaim(){
		ZxrApiUtil.queryMatchBluePageByClaim(
				getRpcTaskManager().enableProgress(false).enableErrToast(false),
				new UICallBack<List<BluePage>>(){
			@Override
			public void onTaskSucceed(List<BluePage> list) {
				if(list != null && !list.isEmpty()){
					setCanClaim(true) ;
					if(myFragment != null){
						myFragment.setCanClaim(true) ;
					}
					// Kept in a field so onActivityResult can dismiss it when the claim screen
					// returns.
					claimDialog = new ClaimDialog(MainActivity.this,list) ;
					claimDialog.setClaimCallback(new ClaimCallback(){
						@Override
						public void claimSucceed() {
							MainActivity.this.claimSucceed();
						}
					});
					claimDialog.show();
				}else{
					setCanClaim(false) ;
				}
			}
		}) ;
	}
	
	/**
	 * Clears the claim flag here and in MyFragment, whether reached from the dialog callback or
	 * from onActivityResult.
	 */
	private void claimSucceed(){
		setCanClaim(false) ;
		if(myFragment != null){
			myFragment.setCanClaim(false) ;
		}
	}

	public void setCanClaim(boolean canClaim) {
		this.canClaim = canClaim;
	}

	public boolean isCanClaim() {
		return canClaim;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume, so a newer patch can be picked up without a restart.
		loadFixBugFile();
		if(App.preferences.isFirstAccessIn()){
			// Marked done before starting the location screen so it is shown only on the first
			// entry.
			App.preferences.setAccessInDone();
			startActivity(new Intent(this,LocationSetActivity.class));
		}
		
		// 环信
		DemoHXSDKHelper hxSDKHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		// Paired with popActivity in onStop, keeping the chat helper's activity stack in step with
		// visibility.
		hxSDKHelper.pushActivity(this);
		EMChatManager.getInstance().activityResumed();

		// register the event listener when enter the foreground
		EMChatManager.getInstance().registerEventListener(emEventListener ,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });

		// 检测在线客服
		if(ZxrApp.getInstance().getCustomerService()==null){
			ZxrChatUtil.getCustomerService(getRpcTaskManager());
		}
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(emEventListener);
		DemoHXSDKHelper sdkHelper=(DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
		super.onStop();
	}
	
	/**
	 * A new message is handed to the chat notifier before refreshing; offline messages and
	 * conversation list changes only refresh.
	 */
	EMEventListener emEventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			switch (event.getEvent()) {
			case EventNewMessage: {
				EMMessage message = (EMMessage) event.getData();
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
				refreshUI();
				break;
			}
			case EventOfflineMessage:
				refreshUI();
				break;
			case EventConversationListChanged:
				refreshUI();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Selects page index 2, then sub-page 1 of businessFragment.
	 */
	public void intentBusiness(){
		setCurrentItem(2);
		if(businessFragment != null){
			businessFragment.setCurrentItem(1);
		}
	}

	/**
	 * Chat events may arrive off the UI thread, so the refresh is posted to it; only a focused
	 * MainPageFragment is refreshed, other pages are left alone.
	 */
	private void refreshUI() {
		runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				Fragment fragment = getFocusedFragment();
				if (fragment instanceof MainPageFragment) {
					MainPageFragment mainPageFragment = (MainPageFragment) fragment;
					mainPageFragment.refresh();
				} 
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从认证流程回来之后，设置未第二次启动考虑弹出信息
		if (requestCode == REQ_POINT_INFO) {
			// mustCheckInfo was cleared when the completion screen launched, so this re-check
			// makes no further prompt.
			infoCheck(mustCheckInfo);
		}
		// QUIT_LOGIN logs the user out, QUIT_LOGINOUT closes this screen, and a missing type (-1)
		// or any other value does nothing.
		if (requestCode == REQ_SETTING && resultCode == RESULT_OK && data != null) {
			int quitType = data.getIntExtra(SettingActivity.KEY_QUIT_TYPE, -1);
			if (quitType == SettingActivity.QUIT_LOGIN) {
				doUserLogout();
			} else if (quitType == SettingActivity.QUIT_LOGINOUT) {
				finish();
			}
		}
		
		// Handled regardless of resultCode: the dialog is dismissed and all claim flags are
		// cleared.
		if(requestCode == ClaimDialog.REQUEST_CLAIM){
			if (claimDialog != null) {
				claimDialog.dismiss();
			}
			claimSucceed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Checks in order: an empty user or company name opens registration step 3; otherwise a site
	 * id of 0 or less opens the site info screen; a complete profile starts nothing and leaves
	 * mustCheckInfo as it was.
	 */
	private void infoCheck(boolean toAlert) {
		// 如果登录后资料不完整，进行提醒
		if (toAlert) {
			if (TextUtils.isEmpty(UserCache.getUserName())
					|| TextUtils.isEmpty(UserCache.getCompanyName())) {
				App.showToast("请完善认证信息");
				RegisterStep3LineActivity_.intent(this).startForResult(REQ_POINT_INFO);
				mustCheckInfo = false;
			} else if (UserCache.getSiteId() <= 0) {
				App.showToast("没有当前网点，请完善网点资料");
				startActivityForResult(new Intent(this, RegisterInputPointInfoActivity.class), REQ_POINT_INFO);
				mustCheckInfo = false;
			}
		}
	}
	
	@Override
	public boolean isDisPlayHelp() {
		return true;
	}
	
	/**
	 * 点击“?”显示的界面 首页，运力圈，管理，业务：配线，我的：助手
	 */
	
	@Override
	public void helpOL() {
		// Help is chosen by the focused page's fully qualified class name, so moving or renaming a
		// page class drops it to the default case with no help shown.
		Fragment fragment = getFocusedFragment();
		String className = fragment.getClass().getName();

		Log.i(TAG, "helpOL: " + className);

		if( !TextUtils.isEmpty(className) ) {
			switch ( className )
			{
				case "com.drarilin.androidapp.ui.main.MainPageFragment":
					startURL("manage.freight.example/statics/introduct/index.html");
					break;
				case "com.drarilin.androidapp.ui.main.CircleFragment":
					startURL("manage.freight.example/statics/introduct/circle.html");
					break;
				case "com.drarilin.androidapp.ui.main.business.BusinessFragment":
					HelpUtil.intentBusiness(this);
					break;
				case "com.drarilin.androidapp.ui.main.ManagerFragment":
					startURL("manage.freight.example/statics/introduct/management.html");
					break;
				case "com.drarilin.androidapp.ui.main.MyFragment":
					startURL("manage.freight.example/statics/introduct/helpMe.html");
					break;
				default:
					break;
			}
		}
	}
	
	private void startURL( String str){

		Intent it = new Intent( MainActivity.this, HelpWebViewActivity.class ) ;
		
		String sUrl = UrlManager.getEnvironment().getHtmlDomain() + "/" + str;
		
		// 没有协议头时按当前环境补全前缀
		String debug = "http";
		if(!debug.equals(str.substring(0, 4))){
			StringBuilder sb = new StringBuilder();
			sb.append("http://");
			if (UrlManager.getEnvironment().equals(UrlManager.Environment.Debug)) {
				sb.append("test.");
			} else if (UrlManager.getEnvironment().equals(UrlManager.Environment.Beta)) {
				sb.append("demo.");
			}
			sb.append(str);
			str = sb.toString();
		}

		// The web view screen receives the built address under the "url" extra.
		it.putExtra("url", str);
		MainActivity.this.startActivity(it);
	}

}
