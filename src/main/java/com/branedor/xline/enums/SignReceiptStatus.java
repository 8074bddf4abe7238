/*
 * Four return-slip states, each carrying a string name and a Chinese label.
 */
package com.branedor.xline.enums;

/**
 * 回单状态
 */
public enum SignReceiptStatus {

	NotReceived("NotReceived","未回"),//回单未返回

	Received("Received","已回"),//回单已返回

	NotCheckOut("NotCheckOut","未结算"),//回单未结算

	CheckOut("CheckOut","已结算");//回单已结算

	//分类名
	private String name;
	//中文
	private String chineseName;
	//构造方法
	SignReceiptStatus(String name,String chineseName){
		this.name=name;
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
	/**
	 * Returns the stored string, which for every constant here matches its identifier. It does not
	 * override Enum.name().
	 */
	public String getName() {
		return name;
	}

}
