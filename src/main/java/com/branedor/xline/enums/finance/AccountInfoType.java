/*
 * Kinds of fund account: cash, bank card, fuel card and other accounts. Each has a name equal to
 * its identifier, a Chinese label and an index from 1 to 4, which is ordinal() plus one.
 */
package com.branedor.xline.enums.finance;

public enum AccountInfoType {
	Cash("Cash","现金",1),
	Bank("Bank","银行卡",2),
	OilCard("OilCard","油卡",3),
	Other("Other","其他账户-微信/支付宝等",4);
	private String name;
	private int index;
	private String chineseName;
	private AccountInfoType(String name,String chineseName, int index) {
		this.name = name;
		this.index = index;
		this.chineseName = chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}
	/**
	 * The setters change the single shared constant, so every user of it sees the change.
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
