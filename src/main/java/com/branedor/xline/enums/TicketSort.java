/*
 * Sort keys for ticket lists: shipper, consignee, create time, freight, id, ticket code or cargo
 * payment. Each has its constant name and a number from 1 to 11 equal to ordinal() plus one.
 */
package com.branedor.xline.enums;

/**
 * 开单按哪个条件排序
 *
 */
public enum TicketSort {

	Shipper("Shipper",1),//发货人

	Consignee("Consignee",2),//收货人

	CreateTimeDesc("CreateTimeDesc",3),//开单时间降序

	CreateTimeAsc("CreateTimeAsc",4),//开单时间升序

	FreightDesc("FreightDesc",5),//运费降序

	FreightAsc("FreightAsc",6),//运费升序

	IdAsc("IdAsc",7),	

	IdDesc("IdDesc",8),
	
	TicketCode("TicketCode",9),
	
	PayCargoDesc("PayCargoDesc",10),
	
	PayCargoDescAsc("PayCargoDescAsc",11);

	//分类名
	private String name;
	//类型编号
	private int index;

	//构造方法
	TicketSort(String name,int index ){
		this.name=name;
		this.index=index;
	}
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

}
