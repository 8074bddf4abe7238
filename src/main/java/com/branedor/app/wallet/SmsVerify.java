/*
 * Requests an SMS code for the current user. Once the server reports success, it starts a
 * 60-second TimeCount on the given view and toasts the phone number.
 */
package com.branedor.app.wallet;

import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.AccountService;

public class SmsVerify {
	private String phone;
	private String codeType;
	private TimeCount timeForGetAuth = null;

	public SmsVerify(String phone, String codeType) {
		this.phone = phone;
		this.codeType = codeType;
	}

	public void verifyPwd(RpcTaskManager rpcTaskManager, final TextView showDescribe) {
		// Only the user id is sent as a parameter; phone is used only in the success toast.
		rpcTaskManager
		.addOperation(
				new RpcInvokeOperation<Boolean>()
				.setService(AccountService.class)
				.setMethod("getSmsCode")
				.setCacheSucceed(false)
				.setParams(ZxrApp.getInstance().getZxrUserId())
				.setCallback(new UICallBack<Boolean>() {

					@Override
					public void onTaskSucceed(Boolean result) {
						// Boolean.TRUE.equals treats a null result like false, so the countdown
						// starts only on an explicit true.
						if (Boolean.TRUE.equals(result)) {
							timeForGetAuth = new TimeCount(60000, 1000, showDescribe, "获取验证码");
							timeForGetAuth.start();

							if (ZxrApp.getInstance() != null) {
								ZxrApp.showToastShort(ZxrApp.getInstance().getString(R.string.send_sms_verify, phone));
							}
						} else {
							ZxrApp.showToast("获取验证码失败!");
						}
					}
				})).execute();
	}
}
