/*
 * Confirms a phone number passed under KEY_PHONE before registration. On creation the screen shows
 * the number and asks UserService.isRegister about it. An already registered number produces a
 * toast and closes the screen; otherwise a toast says registration may proceed. The confirm button
 * closes with RESULT_OK, while cancel closes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.drarilin.androidapp.ui.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.UserService;

public class SmsAuthConfirmActivity extends BaseActivity{

	public static String KEY_PHONE = "KEY_PHONE"; 
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_auth_confirm_activity);
		phone = getIntent().getStringExtra(KEY_PHONE);
		initView();
		check();
	}
	
	private void initView(){
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		// A missing extra leaves the layout's default text, and check still sends the null phone
		// to the server.
		if(phone != null){
			tvPhoneNumber.setText(phone);
		}
	}
	
	private void check(){
		
		RpcInvokeOperation<Boolean> op = new RpcInvokeOperation<Boolean>();
		this.getRpcTaskManager().addOperation(op.setService(UserService.class).setParams(phone)
				.setMethod("isRegister").setCallback(new UICallBack<Boolean>() {

					@Override
					public void onTaskSucceed(Boolean result) {
						// A null result counts as not registered.
						if(result != null && result){
							App.showToast("该号码已注册");
							finish();
						}else{
							App.showToast("可以注册");
						}
					}
				})

		).execute();
	}
	
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnConfirm:
        	setResult(RESULT_OK);
        	finish();
            break;
        case R.id.btnCancel:
        	finish();
            break;
        }
    }

}
