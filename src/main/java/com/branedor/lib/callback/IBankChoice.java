/*
 * Callbacks that report a chosen bound bank card or a request to bind a new one.
 */
package com.branedor.lib.callback;

import com.branedor.xline.model.pay.BindcardInfo;

public interface IBankChoice {

	/** 选择了银行卡 **/
	void onBankChoice(BindcardInfo info);

	/** 绑定银行卡 **/
	void toBindBankCard();

}
