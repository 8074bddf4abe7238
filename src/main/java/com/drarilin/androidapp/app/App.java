/*
 * Application subclass that holds process-wide state in static fields. onCreate builds the
 * preferences, loads hot patches and starts the chat helper, in that order. The per-user database
 * is opened later by creatDatabase and released by closeDatabase, and each of these also sets up
 * or clears the table state in DBModel.
 */
package com.drarilin.androidapp.app;

import com.alipay.euler.andfix.patch.PatchManager;
import com.branedor.app.ZxrApp;
import com.drarilin.androidapp.cache.AppPreferences;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.Database;

/**
 * The main program's Application: the library base plus the app's preferences, the per-user
 * local database, the data synchronizer and the hot-patch manager.
 */
public class App extends ZxrApp {
	/** 应用配置 */
	public static AppPreferences preferences;
	/** 当前用户的本地数据库，登录后由 creatDatabase 打开 */
	public static Database mDb;
	/** 用户缓存刷新次数 */
	public static int cacheRefreshNum = 0;

	private static String dbName;
	private static SynDataManager synDataManager;
	private PatchManager patchManager;
	private boolean hxLoginOut;

	public static App getInstance() {
		// The cast holds only while App is the application object that ZxrApp.getInstance()
		// returns.
		return (App) ZxrApp.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new AppPreferences(this);
		// 初始化补丁管理
		patchManager = new PatchManager(this);
		// init must run before loadPatch; it receives the current version code.
		patchManager.init(getVersionCode());
		patchManager.loadPatch();
		// Creating HxApplication here runs its onInit with this App, provided App.getInstance()
		// already returns non-null.
		HxApplication.getInstance();
	}

	/** dp 转 px */
	public static int PX(int dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dp * getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 打开（没有则创建）本地数据库 */
	public static void creatDatabase(String name) {
		dbName = name;
		mDb = Database.getInstance(getInstance(), name);
		// Tables are set up only after mDb is assigned, so they see the newly opened database.
		DBModel.iniDbTable(getInstance());
	}

	public static void closeDatabase() {
		// The null check makes a second call harmless, while clearDbTable still runs on every
		// call.
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		DBModel.clearDbTable();
	}

	public static String getDbName() {
		return dbName;
	}

	public static void setDbName(String name) {
		dbName = name;
	}

	/**
	 * synchronized so that two threads making the first call concurrently cannot build two
	 * managers.
	 */
	public static synchronized SynDataManager getSynDataManager() {
		if (synDataManager == null) {
			synDataManager = new SynDataManager();
		}
		return synDataManager;
	}

	public PatchManager getPatchManager() {
		return patchManager;
	}

	/** 当前补丁版本（未打补丁为 0） */
	public String getPatchVersion() {
		return "0";
	}

	public boolean isHxLoginOut() {
		return hxLoginOut;
	}

	public void setHxLoginOut(boolean hxLoginOut) {
		this.hxLoginOut = hxLoginOut;
	}
}
