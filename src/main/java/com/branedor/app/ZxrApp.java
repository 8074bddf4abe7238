/*
 * Application singleton that holds session state for the whole app. onCreate publishes the
 * instance for static access, opens the city database and the image loader, and then calls init.
 * The login token and user detail are stored in an ACache under the app cache directory and read
 * back on every get, so they survive restarts. Activities register on a list whose last entry
 * counts as the top screen. logOut runs exit, which finishes tracked activities and stops the push
 * service, and then clears the token and user id.
 */
package com.branedor.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmelix.cwza.core.ApplicationCache;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.xml.RpcUserPermitManager;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.ServiceDataCache;
import com.branedor.xline.model.UserDetail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ZxrApp extends ApplicationCache {
	/**
	 * Set in onCreate. Before that getInstance returns null and both toast helpers do nothing.
	 */
	private static ZxrApp instance;
	private static volatile UUID uuid;
	private static volatile String versionCode;
	
	private String environment;
	private String h5Domain;
	private List<ServiceDataCache> cacheClass = null;
	private boolean isAuthorityFloat;
	private ImUser imUser = null;

	public static ZxrApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is published before init runs, so init and anything it starts can already
		// call getInstance.
		instance = this;

		CityDbManager.initCityDatabase(getApplicationContext());
		// Every screen shows pictures through the universal image loader, which must be set up once.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		init();
	}
	
	public void setCacheClass(List<ServiceDataCache> cacheClass) {
        this.cacheClass = cacheClass;
    }
	public void setEnvironment(String environment) {
        this.environment = environment;
    }
	
	public String getEnvironment(){
	    return environment;
	}
	
	public void setH5Domain(String h5Domain){
	    this.h5Domain = h5Domain;
	}
	
	public void setCustomerService(ImUser user){
		this.imUser = user;
	}
	
	public ImUser getCustomerService(){
		return imUser;
	}
	
    public String getH5Domain() {
        return h5Domain;
    }
	
	public boolean isAuthorityFloat() {
		return isAuthorityFloat;
	}
	
	public void setIsAuthorityFloat(boolean isAuthorityFloat){
		this.isAuthorityFloat = isAuthorityFloat;
	}

	public List<ServiceDataCache> getCacheClass() {
		return cacheClass;
	}

	/**
	 * Each call posts the toast to the main looper, so a toast can be shown from any thread.
	 */
	public static void showToast(final String toast) {
		// Until onCreate has stored the instance there is no context for a toast, so the message
		// is dropped.
		if (instance != null) {

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(instance, toast, Toast.LENGTH_LONG).show();
				}
			});

		}
	}
	public static void showToastShort(final String toast) {
		if (instance != null) {

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(instance, toast, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}
	/**
	 * Kept in the order of addActivity calls. The last element counts as the top activity, so this
	 * depends on activities adding themselves when they open and removing themselves when they
	 * close.
	 */
	private final List<Activity> activitites = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activitites.add(activity);
	}

	public void removeActivity(Activity activity) {
		activitites.remove(activity);
	}

	public Activity getTopActivity() {
		if (!activitites.isEmpty()) {
			return activitites.get(activitites.size() - 1);
		}
		return null;
	}

	/**
	 * Finishes every tracked activity that is not null and not already finishing, then empties the
	 * list. Exceptions are printed rather than thrown, so exit carries on.
	 */
	public void cleanActivitites() {
		try {
	        synchronized (activitites) {
	            if (activitites != null) {
	                for (Activity activity : activitites) {
	                    if (activity != null && !activity.isFinishing()) {
	                        activity.finish();
	                    }
	                }
	                activitites.clear();
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Ends the running screens and the push service but keeps the token and user detail, which
	 * logOut clears afterwards.
	 */
	public void exit(){
		cleanActivitites();
		imUser = null;
		setIsAuthorityFloat(false);
		PushManager.getInstance().stopService(this);
	}
	public void logOut() {
		exit();
		setToken(null);
		UserDetail bean = getUserDetail();
		if(bean!=null){
		    // The cached detail stays with its id set to 0, so getZxrUserId then returns 0, not
		    // the -1 used when no detail is cached.
		    bean.setId(0L);
		}
		setUserDetail(bean);
	}

	public String getDeviceId_2() {
		initUUID();
		return uuid.toString();
	}

	/**
	 * Once set, the volatile field is returned without locking. An encoding failure from AppUtil
	 * is rethrown unchecked, so getDeviceId_2 fails instead of returning null.
	 */
	private void initUUID() {
		if (uuid == null) {
			synchronized (this) {
				try {
					uuid = AppUtil.getUUID(this);
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
	
	public ACache getCache(){
	    // Each call looks up the ACache for the cache directory, where the token, user detail and
	    // auth image urls are all kept.
	    return ACache.get(getCacheDir());
	}

	
	@Override
    public void setToken(String token) {
	    // A null or empty token deletes the stored entry instead of writing an empty one.
	    if(!TextUtils.isEmpty(token)){
	        getCache().put("token", token);
	    }else{
	        getCache().remove("token");
	    }
	    super.setToken(token);
    }
	
	@Override
	public String getToken() {
		// Reads the disk cache rather than the superclass, so a token stored in an earlier run is
		// still returned.
		return getCache().getAsString("token");
	}
	
	public void setUserDetail(UserDetail bean){
	    if (bean != null) {
	    	getCache().put("user", bean);
	    	 setUserId(bean.getUseruuid());
        } else {
        	getCache().remove("user");
        }
	    // Also called with null, so the permission manager is told when the user detail is
	    // cleared.
	    RpcUserPermitManager.getInstance().updateUserStatus(bean);
	};
	/**
	 * Token for the city-distribution (城配) API when this app is not the city-distribution app
	 * itself: the host app signs those calls with its own login token.
	 */
	public String getCpToken() {
		return getToken();
	}

	public UserDetail getUserDetail(){
	    return (UserDetail) getCache().getAsObject("user");
	}
	
	public Long getZxrUserId(){
		UserDetail user = getUserDetail();
		// -1 means no user detail is cached, and setAuthImg and getAuthImg skip the cache in that
		// case.
		return user!=null ? user.getId() : Long.valueOf(-1L);
	}
	
	public String getUserName(){
        UserDetail user = getUserDetail();
        return user!=null ? user.getName() : "";
    }
	
	// the cache key is the user id and the given key, joined by "_"
	public void setAuthImg(long key, String value){
		Long userId = getZxrUserId();
	    if(!userId.equals(-1L)){
	    	userId = userId!=null ? userId : -1L;
	    	// For user 42 and key 7 the entry is stored under "42_7". An empty value deletes that
	    	// entry.
	    	String mKey = userId + "_" + key;
	    	if(TextUtils.isEmpty(value)){
	    		getCache().remove(mKey);
	    	}else{
	    		getCache().put(mKey, value);
	    	}
	    }
	}
	
	public String getAuthImg(long key){
		Long userId = getZxrUserId();
		// Stays empty when no user is cached; otherwise it holds whatever the cache has for the
		// user-scoped key.
		String urlSring = "";
	    if(!userId.equals(-1L)){
	    	userId = userId!=null ? userId : -1L;
	    	String mKey = userId + "_" + key;
	    	urlSring = getCache().getAsString(mKey);
	    }
	    return urlSring;
	}

	public String getVersionCode() {
		initVersionCode();
		return versionCode;
	}

	private void initVersionCode() {
		if (versionCode == null) {
			synchronized (this) {
				// Computed once and kept in the static field as a decimal string, so a version
				// code of 125 becomes "125".
				versionCode = new Integer(AppUtil.getVersionCode(this)).toString();
			}
		}
	}


}
