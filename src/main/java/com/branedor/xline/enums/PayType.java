/*
 * Payment channels, each with its constant name, a Chinese label and a number. The numbers are 1,
 * 2, 3 and 22, so they cannot be derived from ordinal().
 */
package com.branedor.xline.enums;

/**
 * 支付方式
 */
public enum PayType {
	ALIPAY("ALIPAY","支付宝支付",1),//支付宝支付
	
	UNIPAY("UNIPAY","银联支付",2),//银联支付

	WEIXIN("WEIXIN","微信支付",3),//微信支付
	
	/**
	 * This constant has number 22 but ordinal() 3, so finding a constant by number must compare
	 * getIndex.
	 */
	CASHPAY("CASHPAY","个人现金帐户支付",22),//个人账户支付
	
	;

	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	PayType(String name,String chineseName,int index ){
		this.name=name;
		this.index=index;
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}


}
