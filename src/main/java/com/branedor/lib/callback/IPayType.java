package com.branedor.lib.callback;

import com.branedor.app.pay.BuyMethon;
import com.branedor.xline.enums.PayType;

import java.util.ArrayList;

/**
 * 货到付款/在线支付回调
 */
public interface IPayType {
	
	/** 订单可以选择的支付方式(货到付款、在线支付) **/
	void onPayTypes(ArrayList<BuyMethon> mList, PayType payType);

}
