/*
 * Sort orders for the bill list, each with its constant name, a Chinese label and a number from 1
 * to 7 in declaration order. No setters exist, so these values stay as the constructor sets them.
 */
package com.branedor.xline.enums;

/**
 * 账单列表排序规则
 *
 */
public enum BillSort {

	HandleUser("HandleUser","经办人",1),//开单人

	AmountAsc("AmountAsc","金额升序",2),//金额升序

	AmountDesc("AmountDesc","金额降序",3),//金额降序

	BillSubject("BillSubject","类别",4),//账单分类

	Remark("Remark","摘要内容",5),

	CreateTimeAsc("CreateTimeAsc","开单时间升序",6),	

	CreateTimeDesc("CreateTimeDesc","开单时间降序",7),	

	;

	//排序名
	private String name;
	//中文名称
	private String chinaeseName;
	//类型编号
	private int index;

	//构造方法
	BillSort(String name,String chinaeseName,int index){
		this.name=name;
		this.chinaeseName=chinaeseName;
		this.index=index;
	}

	public String getChinaeseName() {
		return chinaeseName;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

}
