package com.branedor.app.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.branedor.xline.enums.PayType;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay with the parameters an H5 page signed (the web page's alipayFun hands them to ZxrPay.payForYL): Alipay
 * answers through the stand-in (unpaid, unless the test's own call says paid), WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayJobTest {

	@Test
	public void alipayUnpaidThenPaid() throws Exception {
		MainJobs.signIn(MainJobs.registered("付十九"));
		assertEquals(ZxrPayConstants.PAY_RESULT_ERROR, pay(PayType.ALIPAY, "partner=\"2088\"&out_trade_no=\"A1\"&sign=\"x\""));
		MainJobs.toastIs("支付失败");
		PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
		assertEquals(ZxrPayConstants.PAY_RESULT_SUCCESS, pay(PayType.ALIPAY, "partner=\"2088\"&out_trade_no=\"A2\"&sign=\"x\""));
		MainJobs.toastIs("支付成功");
	}

	@Test
	public void weixinNotInstalledAndEmptyParameters() throws Exception {
		MainJobs.signIn(MainJobs.registered("付二十"));
		assertEquals(ZxrPayConstants.PAY_RESULT_CANCEL, pay(PayType.WEIXIN, "{\"appid\":\"wx1\",\"preparId\":\"p1\"}"));
		MainJobs.waitFor(() -> ShadowToast.showedToast("请安装微信APP!")); // ZxrApp.showToast posts it to the main looper
		assertEquals(true, ShadowToast.showedToast("请安装微信APP!"));
		MainJobs.toastIs("支付取消");
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		ZxrPay.payForYL(page, PayType.ALIPAY, "");
		HylPayActivity pay = Robolectric.buildActivity(HylPayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		MainJobs.toastIs("请求失败!");
		assertEquals(true, pay.isFinishing());
	}

	/** The pay screen payForYL starts, until it answers; its pay result. */
	private static int pay(PayType type, String reqUrl) throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		ZxrPay.payForYL(page, type, reqUrl);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(HylPayActivity.class.getName(), intent.getComponent().getClassName());
		final HylPayActivity pay = Robolectric.buildActivity(HylPayActivity.class, intent).setup().get();
		MainJobs.waitFor(() -> pay.isFinishing());
		ShadowActivity shadow = shadowOf(pay);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent().getIntExtra(ZxrPayConstants.EXTRA_PAY_RESULT, -1);
	}
}
