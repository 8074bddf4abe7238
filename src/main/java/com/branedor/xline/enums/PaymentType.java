/*
 * Freight payment methods: pay on pickup, pay now, return receipt, deduct, monthly and two-part
 * payment. They are numbered 1 to 6 in declaration order, each with its constant name and a
 * Chinese label.
 */
package com.branedor.xline.enums;

/**
 * 付款方式
 */
public enum PaymentType {

	PickUpPay("PickUpPay","提付",1),//提付

	OrderPay("OrderPay","现付",2),//现付

	ReturnTicketPay("ReturnTicketPay","回单",3),//回单

	GoodsMoneyPay("GoodsMoneyPay","扣付",4),//扣付

	MonthlyPay("MonthlyPay","月结",5),//月结

	TwicePay("TwicePay","两笔付",6),

	;
	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	PaymentType(String name,String chineseName,int index ){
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
	/**
	 * The setters change fields on the shared constant, and every user of that constant sees the
	 * change.
	 */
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
