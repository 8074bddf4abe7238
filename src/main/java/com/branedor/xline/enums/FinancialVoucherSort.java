/*
 * Sort orders for financial vouchers, each with its constant name, a Chinese label and a number
 * from 1 to 6 in declaration order. The constructor sets these values once; no setters exist to
 * change them.
 */
package com.branedor.xline.enums;

public enum FinancialVoucherSort {

	CreateTimeAsc("CreateTimeAsc","开单时间升序",1),//开单时间升序

	CreateTimeDesc("CreateTimeDesc","开单时间降序",2),//开单时间降序

	AmountAsc("AmountAsc","金额升序",3),//金额升序

	AmountDesc("AmountDesc","金额降序",4),//金额降序
	
	HandleUser("HandleUser","经办人",5),//开单人

	BillSubject("BillSubject","类别",6),

	;

	//排序名
	private String name;
	//中文名称
	private String chinaeseName;
	//类型编号
	private int index;

	//构造方法
	FinancialVoucherSort(String name,String chinaeseName,int index){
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
