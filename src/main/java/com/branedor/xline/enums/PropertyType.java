package com.branedor.xline.enums;

/**
 * ordinal() runs 0 to 3 in this order.
 */
public enum PropertyType {

	/**私人物品*/
	Private,		
	/** 长期物品*/
	LongTerm,
	/**短期物品（到本网点领取） */
	ShortTerm,
	/**平台物品（有专门工作人员为使用者将微信订单号或者支付宝订单号生成二维码）*/
	Platform
}
