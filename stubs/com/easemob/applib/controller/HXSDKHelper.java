// Stand-in for the Easemob app library's HXSDKHelper: the app's chat helper base (settings model, notifier, open screens, login state).
package com.easemob.applib.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

public class HXSDKHelper {
	private static HXSDKHelper me;
	protected Context appContext;
	private HXSDKModel model;
	private final HXNotifier notifier = new HXNotifier();
	private final List<Activity> activities = new ArrayList<Activity>();

	/** The helper made last; the app makes one at start (a subclass) and calls onInit. */
	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		model = createModel();
		notifier.init(appContext);
		return true;
	}

	/** The settings model; a subclass gives its own. */
	protected HXSDKModel createModel() {
		return new HXSDKModel(appContext);
	}

	public HXSDKModel getModel() {
		return model;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	/** A screen in front: new messages need no status-bar note while any is. */
	public void pushActivity(Activity activity) {
		if (!activities.contains(activity))
			activities.add(0, activity);
		notifier.reset();
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}
}
