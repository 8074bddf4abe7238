/*
 * Direction of a ledger entry, income or expenditure. Each constant carries a string name equal to
 * its identifier and a Chinese label.
 */
package com.branedor.xline.enums.finance;

/**
 * 记账方向
 */
public enum AccountBillType {

	Income("Income","收入"),//收入

	Expenditure("Expenditure","支出");//支出

	//分类名
	private String name;
	//中文
	private String chineseName;
	//构造方法
	AccountBillType(String name,String chineseName){
		this.name=name;
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}

}
