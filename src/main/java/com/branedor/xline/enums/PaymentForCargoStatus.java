/*
 * Steps of a cargo payment, numbered 1 to 5. The labels trace the money from the consignee to the
 * shipping site and on to the shipper. Only the Chinese label has a getter.
 */
package com.branedor.xline.enums;

public enum PaymentForCargoStatus {
	NotPayed("NotPayed","未收",1),//-待支付,来自发货方

	Payed("Payed","从收货方收货款",2),//-已支付(从收货发送过来的钱),来自收货方
	
	Mailed("Mailed","支付货款给发货网点",3),//-已支付给发货网点
	
	Received("Received","发货网点收到货款",4),//-已收款（发货网点收到钱）
	
	CheckOut("CheckOut","支付货款给发货方",5);//-已提款（发货方收到钱）
	
		
	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	PaymentForCargoStatus(String name,String chineseName,int index ){
		this.name=name;
		this.index=index;
		this.chineseName=chineseName;
	}
	public String getChineseName() {
		return chineseName;
	}
}
