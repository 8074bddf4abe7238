package com.branedor.app.wallet;

/**
 * 支付密码输入框的回调：确定时收到 MD5 后的支付密码
 */
public interface PwdCallback {

	void onSucceed(String md5Pwd);
}
