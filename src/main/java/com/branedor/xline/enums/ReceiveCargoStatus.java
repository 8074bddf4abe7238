/*
 * Two cargo pickup states, each carrying a Chinese label returned by getChineseName.
 */
package com.branedor.xline.enums;

/**
 * 提货状态
 */
public enum ReceiveCargoStatus {

	NotReceived("未提货"),//未提货

	Received("已提货");//已提货

	//中文
	private String chineseName;
	//构造方法
	ReceiveCargoStatus(String chineseName){
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}

}
