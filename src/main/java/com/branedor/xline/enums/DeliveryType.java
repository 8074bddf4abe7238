/*
 * Pickup methods (self pickup, door delivery, wait for notice), numbered 1 to 3 in declaration
 * order, each with its constant name and a Chinese label.
 */
package com.branedor.xline.enums;

/**
 * 提货方式
 */
public enum DeliveryType {

	PickUpSelf("PickUpSelf","自提",1),//自提

	ToDoor("ToDoor","送货",2),//送货
	
	Notice("Notice","等通知",3)
	;
		
	//名称
	private String name;
	
	//索引
	private int index;
	
	//中文
	private String chineseName;
	//构造方法
	DeliveryType(String name,String chineseName,int index ){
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
	 * The setters change the single shared constant, so the new value shows for all callers.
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
