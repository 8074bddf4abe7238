/*
 * Lets the user toggle message sound, message vibration and a customer-service float. For sound
 * and vibration, the visible one of each open/close icon pair holds the current state. init sets
 * that state from DemoHXSDKModel; click flips it, writes it into the EMChatOptions fetched in
 * onCreate, applies those options through EMChatManager and stores the value in the model. The
 * customer-service switch saves "isCustomerService" through SharedPreManage and shows or hides the
 * float at once.
 */
package com.drarilin.androidapp.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.chat.DemoHXSDKModel;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.SwitchItemLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置界面
 */
@EActivity(R.layout.chat_setting_layout)
public class ChatSettingActivity extends BaseActivity {

	@ViewById
	RelativeLayout rl_switch_vibrate,rl_switch_sound;
    @ViewById
    SwitchItemLayout switchCustomService;
	@ViewById
	ImageView iv_switch_open_vibrate,iv_switch_close_vibrate,iv_switch_open_sound,iv_switch_close_sound;

	private EMChatOptions chatOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched once here; click changes this same object and applies it again after each
		// toggle.
		chatOptions = EMChatManager.getInstance().getChatOptions();		
	}
	
	@AfterViews
	public void init(){	
		
		//初始化声音开关的状态
		if(((DemoHXSDKModel)HXSDKHelper.getInstance().getModel()).getSettingMsgSound()){
			iv_switch_open_sound.setVisibility(View.VISIBLE);
			iv_switch_close_sound.setVisibility(View.INVISIBLE);
		}else{
			iv_switch_open_sound.setVisibility(View.INVISIBLE);
			iv_switch_close_sound.setVisibility(View.VISIBLE);
		}
		//初始化震动开关的状态
		if(((DemoHXSDKModel)HXSDKHelper.getInstance().getModel()).getSettingMsgVibrate()){
			iv_switch_open_vibrate.setVisibility(View.VISIBLE);
			iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
		}else{
			iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
			iv_switch_close_vibrate.setVisibility(View.VISIBLE);
		}

        // Defaults to true when the key has never been saved, so the switch starts on.
        boolean isCustomerService = SharedPreManage.getBoolean("isCustomerService", true);
        switchCustomService.setSwitch(isCustomerService);
        switchCustomService.setOnItemSwitchListener(new SwitchItemLayout.OnItemSwitchListener() {
            @Override
            public void onItemSwitch(boolean isChecked) {
                SharedPreManage.putBoolean("isCustomerService",isChecked);
                // On shows the float (VISIBLE) and off removes it (GONE).
                setFloatVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
	}
	
	@Click({R.id.rl_switch_sound,R.id.rl_switch_vibrate})
	public void click(View view){
		switch (view.getId()) {
		case R.id.rl_switch_sound:
			// The open icon's visibility is read as the current state, so the icons must stay in
			// step with the stored setting.
			if (iv_switch_open_sound.getVisibility() == View.VISIBLE) {
				iv_switch_open_sound.setVisibility(View.INVISIBLE);
				iv_switch_close_sound.setVisibility(View.VISIBLE);
				chatOptions.setNoticeBySound(false);
				// The options are applied to the chat manager, and the value is also written to
				// the model so that init shows it next time.
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
			} else {
				iv_switch_open_sound.setVisibility(View.VISIBLE);
				iv_switch_close_sound.setVisibility(View.INVISIBLE);
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
			}
			break;
		case R.id.rl_switch_vibrate:
			// Same pattern as the sound case, for vibration.
			if (iv_switch_open_vibrate.getVisibility() == View.VISIBLE) {
				iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
				iv_switch_close_vibrate.setVisibility(View.VISIBLE);
				chatOptions.setNoticedByVibrate(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
			} else {
				iv_switch_open_vibrate.setVisibility(View.VISIBLE);
				iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
				chatOptions.setNoticedByVibrate(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
			}
			break;
		}
	}
}
