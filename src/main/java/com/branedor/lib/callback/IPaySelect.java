/*
 * Callback that reports the payment method the user selected.
 */
package com.branedor.lib.callback;

import com.branedor.app.pay.BuyMethon;

public interface IPaySelect {
	
	/**
	 * 选了支付方式
	 * @param payMethod
	 */
	void onSelect(BuyMethon payMethod);
	
}
