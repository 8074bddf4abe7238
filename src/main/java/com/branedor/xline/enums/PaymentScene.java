package com.branedor.xline.enums;

/**
 * 支付场景
 */
public enum PaymentScene {
	/**
	 * One offline scene and two online ones.
	 */
	OffLine,			//线下支付
	OnLine_Gripay,		//线上-微信支付宝
	OnLine_Cash;		//线上-现金帐户
}
