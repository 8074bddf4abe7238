/*
 * Member claim states NotClaim, Claimed, Binded and Self, numbered 1 to 4, each with its constant
 * name and a Chinese label. No setters exist, so these values stay fixed.
 */
package com.branedor.xline.enums;

/**
 * 认领会员枚举类型
 */
public enum ClaimStatus {

	NotClaim("NotClaim","未认领",1),//未认领
	Claimed("Claimed","已认领",2),//已认领
	Binded("Binded","已绑定",3),//已绑定	
	Self("Self","自主认证",4)//自主认证	
	;
	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	ClaimStatus(String name,String chineseName,int index ){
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
	public int getIndex() {
		return index;
	}
}
