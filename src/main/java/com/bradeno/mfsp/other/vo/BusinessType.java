package com.bradeno.mfsp.other.vo;

/**
 * 类说明： 业务类型编号
 *
 */
public class BusinessType {
	/**
	 * “转到钱袋子”业务编号
	 */
	public static final String TransferToGripay = "731158";
	/**
	 * 银行快捷支付业务编号
	 */
	public static final String CashPay = "731155";
	/**
	 * 摇一摇支付业务编号
	 */
	public static final String ShakePay = "731156";
	/**
	 * 扫码支付业务编号
	 */
	public static final String ScanPay = "731157";
	/**
	 * 转账到银行
	 */
	public static final String TransferToBank = "731158";
	
	/**
	 * 还信用卡
	 */
	public static final String RepayCreditCard = "731161";
	
	/**
	 * 转企业账号
	 */
	public static final String TransferToCompanyAccount="731174";
}
