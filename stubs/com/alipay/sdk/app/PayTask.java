// Stand-in for Alipay's PayTask (billing, can't be had): no Alipay client runs here, so pay() never bills and answers
// "resultStatus={6001};memo={...};result={}" (not paid), unless a test's own call to setNextResult chose the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextResult;

	public PayTask(Activity activity) {
	}

	/** For a test only: the answer of the next pay() call (e.g. resultStatus 9000). */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String result = nextResult;
		nextResult = null;
		return result != null ? result : "resultStatus={6001};memo={未安装支付宝，未付款};result={}";
	}
}
