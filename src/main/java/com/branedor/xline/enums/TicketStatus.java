/*
 * Ticket states: order, deleted, source storage, loaded, in transit, destination storage,
 * transferred, signed and failed. They are numbered 1 to 9 in declaration order, each with its
 * constant name and a Chinese label, and only the name and label have getters.
 */
package com.branedor.xline.enums;

/**
 * 运单状态
 *
 */
public enum TicketStatus {

	Order("Order","已开单",1),//单状态，刚开单
	
	Delete("Delete","已作废",2),//已作废

	SourceInStore("SourceInStore","发货站入库",3),//来源网点入库

	Uploaded("Uploaded","已装车",4),//已装车

	InTransit("InTransit","运输中",5),//运输中

	DestinationInStore("DestinationInStore","目的站入库",6),//目的网点入库
	
	Transfered("Transfered","已中转",7),//已中转

	Signed("Signed","已签收",8),//已签收
	
	Failed("Failed","已失败",9);//已失败

	//分类名
	private String name;
	//类型编号
	private int index;
	//中文
	private String chineseName;
	//构造方法
	TicketStatus(String name,String chineseName,int index ){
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
	
}
