/*
 * Decides whether the current user's role may open the activity an Intent targets, and shows a
 * certify or upgrade prompt when it may not. isAllow delegates to IsAllow with the app's
 * Resources. IsAllow asks RoleManager for the role, loads that role's string array of blocked
 * activity class names, and compares it with the intent's component class name. The singleton
 * instance is created lazily without synchronization.
 */
package com.drarilin.androidapp.app.chat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.localmodel.LShopCategory;
import com.drarilin.androidapp.ui.login.ShopCertificateActivity_;
import com.drarilin.androidapp.ui.main.shop.ProductListWebActivity_;
import com.branedor.app.ZxrApp;
import com.branedor.lib.ui.dialog.MyAlertDialog;

public class UserRuleManager {

	private static UserRuleManager instance;

	public static UserRuleManager getInstance() {
		if (instance == null) {
			instance = new UserRuleManager();
		}

		return instance;
	}

	public boolean isAllow(Context context, Intent intent) {
		return IsAllow(context, intent, ZxrApp.getInstance().getResources());
	}

	/**
	 * A null intent returns false with no dialog. If both role checks are true the second wins, so
	 * the array and status are those of the unauthenticated user and dialog 3 is shown.
	 */
	public boolean IsAllow(Context context, Intent intent, Resources res) {
		boolean allowed = false;

		if (intent != null) {
			RoleManager roleManager = new RoleManager();
			String[] tempArray = null;
			int status = 0;
			
		
			if (roleManager.isCurrentRegistration()) { 
				// 注册用户
				tempArray = res.getStringArray(R.array.CurrentRegistration);
				status = 1;
			}
			if (roleManager.isCurrentAuthenticate()) {
				// 未通过认证用户
				tempArray = res.getStringArray(R.array.CurrentAuthenticate);
				status = 2;
			}
		 
			ComponentName componentName = intent.getComponent();
			// An intent without an explicit component, or a user matching neither role, is always
			// allowed.
			if (tempArray != null && componentName != null) {
				String temp = componentName.getClassName();
				for (String string : tempArray) {
					if (string.equals(temp)) {
						if (1 == status) {
							showUserRestrictionDialog2(context);
						} else if (2 == status) {
							showUserRestrictionDialog3(context);
						} 
						// allowed is still false here, so a blocked match returns false after the
						// dialog is shown.
						return allowed;
					}
				}				
			}
			allowed = true;
		}
		return allowed;
	}

	/**
	 * A null context shows nothing. The negative button has no listener, so it only closes the
	 * dialog; the positive one opens ShopCertificateActivity_.
	 */
	public static void showUserRestrictionDialog2(final Context context) {
		if (context != null) {
			new MyAlertDialog.Builder(context)
					.setTitle("小专提示")
					.setMessage("亲，您是注册用户，无法使用该功能，认证后享受更多服务！")
					.setNegativeButton("再逛逛", null)
					.setPositiveButton("去认证",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									context.startActivity(new Intent(context, ShopCertificateActivity_.class));
								}
							}).show();
		}
	}

	public static void showUserRestrictionDialog3(final Context context) {
		if (context != null) {
			new MyAlertDialog.Builder(context)
					.setTitle("小专提示")
					.setMessage("抱歉，该功能只对会员用户开放使用，您可以点击“升级会员”成为会员用户！")
					.setNegativeButton("再逛逛", null)
					.setPositiveButton("升级会员",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// The product list page receives an LShopCategory with a fixed
									// name as the "category" extra.
									LShopCategory lShopCategory = new LShopCategory();
									lShopCategory.name = "好专线年费";
									Intent intent = new Intent(context, ProductListWebActivity_.class);
									intent.putExtra("category", lShopCategory);
									context.startActivity(intent);
								}
							}).show();
		}
	}

}
