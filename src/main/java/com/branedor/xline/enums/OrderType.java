/*
 * Payment order kinds, each with its constant name, a Chinese label and a number running from 2 to
 * 9 in declaration order. The number is therefore ordinal() plus two; for example, BuyGoods has
 * ordinal 0 and number 2.
 */
package com.branedor.xline.enums;

/**
 * 支付订单类型
 *
 */
public enum OrderType {

	BuyGoods("BuyGoods","购买商品",2),//购买商品

	AccountRecharge("AccountRecharge","账户充值",3),//账户充值
	
	GripayTransfer("GripayTransfer","掌钱账户转帐",4),//掌钱账户转帐
	
	TicketTransfer("TicketTransfer","运单中转费",5),//运单中转费

	TicketAdvance("TicketAdvance","运单垫付费",6),//运单垫付费
	
	TicketPaymentForCargo("TicketPaymentForCargo","货款",7),//货款
	
	CargoInfoPayFreight("CargoInfoPayFreight","货源运费",8),//货源运费

	/**
	 * This constant has the same Chinese label as AccountRecharge, so tell the two apart by name
	 * or number, never by label.
	 */
	SiteRecharge("SiteRecharge","账户充值",9),//账户充值
	;

	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	OrderType(String name,String chineseName,int index ){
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
