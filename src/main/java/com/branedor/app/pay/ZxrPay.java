/*
 * Opens the payment activities for a result with REQ_CODE_PAY. The outcome reaches the caller's
 * onActivityResult carrying EXTRA_PAY_METHOD and EXTRA_PAY_RESULT.
 */
package com.branedor.app.pay;

import static com.branedor.app.pay.ZxrPayConstants.*;

import android.app.Activity;
import android.content.Intent;

import com.branedor.xline.enums.PayType;

public class ZxrPay {

	public static void pay(Activity activity, PayType payType, long amount, long orderId) {
		Intent intent = new Intent(activity, ZxrPayActivity.class);
		intent.putExtra(PAY_TYPE, payType);
		intent.putExtra(AMOUNT, amount);
		intent.putExtra(ORDER_ID, orderId);
		activity.startActivityForResult(intent, REQ_CODE_PAY);
	}

	/**
	 * 银联支付接口
	 * @param reqUrl 请求第三方支付需要的参数
	 */
	public static void payForYL(Activity activity, PayType payType, String reqUrl) {
	    Intent intent = new Intent(activity, HylPayActivity.class);
	    intent.putExtra(PAY_TYPE, payType);
	    intent.putExtra(REQ_URL, reqUrl);
	    // Order id and amount are set to 1 because ZxrPayActivity.onCreate rejects an absent
	    // value, which it reads as -1; HylPayActivity takes its payment data from reqUrl instead.
	    intent.putExtra(ORDER_ID, (long)1);
	    intent.putExtra(AMOUNT,  (long)1);
	    activity.startActivityForResult(intent, REQ_CODE_PAY);
	}
}
