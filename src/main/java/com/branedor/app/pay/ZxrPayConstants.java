package com.branedor.app.pay;

public class ZxrPayConstants {

	// 微信支付回调Intent
	public static final String WEIXIN_PAY_INTENT_ACTION = "ZXR_PAY_WEIXIN_RESULT_INTENT";
	// 请求支付的requestCode
	public static final int REQ_CODE_PAY = 5656;
	// 支付方式 - 微信
	public static final String PAY_METHOD_WECHAT = "weixinPay";
	// 支付方式 - 支付宝
	public static final String PAY_METHOD_ALIPAY = "aliPay";
	// 支付方式 - 银联
	public static final String PAY_METHOD_UNIONPAY = "uniPay";

	// 支付类型
	public static final String PAY_TYPE = "payType";
	// 订单ID
	public static final String ORDER_ID = "orderId";
	// 订单总金额（分）
	public static final String AMOUNT = "amount";
	// 请求第三方平台需要传入的额外参数
	public static final String REQ_URL = "request_url";

	// 工单ID
	public static final String WORK_ORDER_ID = "workorderId";

	/** 
	 * 支付回调 Intent 携带的参数标记 - 支付方式
	 */
	public static final String EXTRA_PAY_METHOD = "payMethod";
	/** 
	 * 支付回调 Intent 携带的参数标记 - 是否支付成功
	 */
	public static final String EXTRA_PAY_RESULT = "payResult";
	// 成功
	public static final int PAY_RESULT_SUCCESS = 0;
	// 取消
	public static final int PAY_RESULT_CANCEL = 1;
	// 出错
	public static final int PAY_RESULT_ERROR = 2;

	/**
	 * 支付回调 Intent 携带的参数标记 - 需要支付的对象
	 */
	public static final String PAY_OBJECT = "PAY_OBJECT";


}
