/*
 * Payment helpers. pay builds an Alipay order string and hands it to payYLForAli, which runs
 * PayTask on a worker thread and posts the raw result as what SDK_PAY_FLAG.
 * getBuyMethonFromPayIndex maps a PayType index to an icon and type. queryPayTypeList uses it to
 * turn the server's ShopPayType list into BuyMethon objects, passed along with the type last saved
 * under payType in zxrConfig.
 */
package com.branedor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.callback.IPayType;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.ShopPayType;
import com.branedor.xline.service.ShopPayService;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付工具：可用支付方式、微信支付入口、支付宝支付（结果以 what=1 的 Message 发给 Handler，obj 为结果串）
 */
public class PayUtil {

	/** 支付宝支付结果的 Message.what */
	public static final int SDK_PAY_FLAG = 1;

	private Activity activity;

	public PayUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 支付宝支付
	 *
	 * @param subject    商品名称
	 * @param body       商品详情
	 * @param price      金额(元)
	 * @param outTradeNo 订单号
	 * @param notifyUrl  服务器异步通知地址
	 */
	public void pay(String subject, String body, String price, String outTradeNo, String notifyUrl, Handler handler) {
		// Each value is wrapped in double quotes and joined with &, and values are inserted
		// without escaping, so they must not contain double quotes.
		String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
		payYLForAli(orderInfo, handler);
	}

	/**
	 * 用已签好的支付参数调起支付宝
	 */
	public void payYLForAli(final String payInfo, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs off the main
				// thread; true asks the SDK to show its loading UI.
				String result = new PayTask(activity).pay(payInfo, true);
				// The raw result string travels as obj; Result parses it.
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 微信支付：由支付页面向服务器取签名后调起微信
	 */
	public static void wxPay(Activity activity, long orderId, RpcTaskManager manager) {
		ZxrPay.pay(activity, PayType.WEIXIN, 0, orderId);
	}

	/**
	 * 支付类型编号对应的支付方式（图标和类型），未知编号为 null
	 */
	public static BuyMethon getBuyMethonFromPayIndex(long payIndex) {
		// Scans every PayType; the first one whose index matches wins, and an index with no match
		// gives null.
		for (PayType payType : PayType.values()) {
			if (payType.getIndex() == payIndex) {
				return new BuyMethon(icon(payType), payType);
			}
		}
		return null;
	}

	private static Drawable icon(PayType payType) {
		int res;
		switch (payType) {
			case ALIPAY:
				res = R.drawable.icon_pay_alipay;
				break;
			case UNIPAY:
				res = R.drawable.icon_pay_union;
				break;
			case WEIXIN:
				res = R.drawable.icon_pay_weixin;
				break;
			default:
				// Any PayType not listed above gets the xjzh icon.
				res = R.drawable.icon_pay_xjzh;
				break;
		}
		return ZxrApp.getInstance().getResources().getDrawable(res);
	}

	/**
	 * 查询可用的支付方式，连同上次选用的支付方式(zxrConfig 的 payType)交给回调
	 */
	public static void queryPayTypeList(RpcTaskManager manager, Context context, final IPayType iPayType) {
		SharedPreferences spf = context.getSharedPreferences("zxrConfig", Context.MODE_PRIVATE);
		// With nothing saved, the default is ALIPAY's index; a saved index that no PayType matches
		// leaves lastPayType null.
		BuyMethon last = getBuyMethonFromPayIndex(spf.getLong("payType", PayType.ALIPAY.getIndex()));
		final PayType lastPayType = last == null ? null : last.getPayType();
		manager.addOperation(new RpcInvokeOperation<List<ShopPayType>>().setService(ShopPayService.class)
				.setMethod("queryPayTypeList").setParams(ZxrApp.getInstance().getZxrUserId())
				.setCallback(new UICallBack<List<ShopPayType>>() {
					@Override
					public void onTaskSucceed(List<ShopPayType> result) {
						ArrayList<BuyMethon> methons = new ArrayList<BuyMethon>();
						if (result != null) {
							for (ShopPayType type : result) {
								// Server entries with a null id, or an id no PayType knows, are
								// dropped, so the callback may get an empty list but never null.
								BuyMethon methon = type.getId() == null ? null : getBuyMethonFromPayIndex(type.getId());
								if (methon != null) {
									methons.add(methon);
								}
							}
						}
						// Runs only on success. lastPayType comes from preferences read before the
						// request, not from the server list, so it may be absent from methons.
						iPayType.onPayTypes(methons, lastPayType);
					}
				})).execute();
	}
}
