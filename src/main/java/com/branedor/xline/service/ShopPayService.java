/*
 * Declares payment operations for a buying user: funding, preparing a payment for an order and pay
 * type, balance payment with a password, paying through the network, bank and pay type lists, SMS
 * bind checks and building a WeChat order.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.BankList;
import com.branedor.xline.model.FundsModel;
import com.branedor.xline.model.ResutFunds;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.ShopPayType;
import com.branedor.xline.model.WeixinOrder;

import java.util.List;

public interface ShopPayService {
	/**
	 * Takes the same FundsModel as payOrder, but returns a ResutFunds where payOrder returns a
	 * String.
	 */
	ResutFunds funds(long userId, FundsModel fundsModel);
	/*准备支付,传入订单ID,支付类型ID,此时不生成仅内网可用的payId，然后传递给client端(不传payID)*/
	ShopPayRequest preparePay(long buyUserId,long orderId,long payTypeId);
	
	/*余额支付的回调函数*/
	void cashAccountPay(long payId,long buyUserId,long payTypeId,String passWord);
	/*网支付，支付类型有待确认*/
	String payOrder(long userId, FundsModel model);

	/*银行列表查询*/
	List<BankList> queryAllBankList(long buyUserId);
	
	/*查询可用支付类型*/
	List<ShopPayType> searchPayTypeList(long buyUserId);
	
	/**
	 * Has the same argument and return type as searchPayTypeList.
	 */
	List<ShopPayType> queryPayTypeList(long buyUserId);
	
	/*发送支付密码验证短信*/
	void sendBindPayBalSms(long buyUserId, String payUserPhone, String password);
	
	/*微信签名生成*/
	WeixinOrder weixinPay(String openId,long payId, long buyUserId, long payTypeId);
	
	/*验证绑定信息*/
	void validateBindPayBalSms(long buyUserId, String payUserPhone, String auth_code, String password, long payId);
	

}
