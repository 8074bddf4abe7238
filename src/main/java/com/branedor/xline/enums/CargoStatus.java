/*
 * Cargo payment filters, running from Total through combinations of receivable and payable, open
 * and closed. Each has its constant name, a Chinese label and a number equal to ordinal() plus
 * one; for example, OpenReceivable has ordinal 4 and number 5.
 */
package com.branedor.xline.enums;

/**
 * 货款状态
 */
public enum CargoStatus {

	Total("Total","总计",1),//总计

	AllReceivable("AllReceivable","应收",2),//应收

	AllPayable("AllPayable","应付",3),//应付

	OpenReceivableClosePayable("OpenReceivableClosePayable","未收已付",4),//未收已付

	OpenReceivable("OpenReceivable","未收",5),//未收

	OpenPayable("OpenPayable","未付",6),//未付

	CloseReceivableClosePayable("CloseReceivableClosePayable","已收已付",7),//已收已付

	CloseReceivable("CloseReceivable","已收",8),//已收

	ClosePayable("ClosePayable","已付",9),//已付
	
	
	;
	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	CargoStatus(String name,String chineseName,int index ){
		this.name=name;
		this.index=index;
		this.chineseName=chineseName;
	}
	public String getName() {
		return name;
	}
	/**
	 * The setters mutate the shared constant itself, so a new value applies everywhere in the
	 * running program.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
