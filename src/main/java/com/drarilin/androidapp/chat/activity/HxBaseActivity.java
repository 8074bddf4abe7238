/*
 * Keeps the chat SDK helper's record of active chat screens in step with the lifecycle. Each
 * subclass screen is pushed after onResume and popped before onStop, and nothing happens when the
 * helper instance is null.
 */
package com.drarilin.androidapp.chat.activity;

import com.drarilin.androidapp.chat.DemoHXSDKHelper;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.easemob.applib.controller.HXSDKHelper;

/**
 * 聊天界面的基类：界面在前台时不再用通知栏提示新消息（并清掉已有的提示）
 */
public class HxBaseActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		HXSDKHelper helper = DemoHXSDKHelper.getInstance();
		if (helper != null) {
			helper.pushActivity(this);
		}
	}

	@Override
	protected void onStop() {
		HXSDKHelper helper = DemoHXSDKHelper.getInstance();
		if (helper != null) {
			helper.popActivity(this);
		}
		super.onStop();
	}
}
