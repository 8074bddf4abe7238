/*
 * Two payment states for cargo pickup, each carrying a Chinese label returned by getChineseName.
 */
package com.branedor.xline.enums;

/**
 * 提货付款状态
 */
public enum PayCargoStatus {

	NotPayed("未付款"),//未付款

	Payed("已付款");//已付款

	//中文
	private String chineseName;
	//构造方法
	PayCargoStatus(String chineseName){
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}

}
