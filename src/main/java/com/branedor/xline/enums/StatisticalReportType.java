/*
 * Line items for freight statistics reports, grouped as open receivable, open payable, closed
 * receivable and closed payable amounts. Each constant carries its own name as a string and a
 * number from 1 to 24; each number is used exactly once. The constructor sets both values, and
 * they are read only through the two getters.
 */
package com.branedor.xline.enums;

public enum StatisticalReportType {
	
	/**
	 * 未收提付费
	 */
	OpenReceivablePickUpPay("OpenReceivablePickUpPay",1), 
	/**
	 * 未收现付费
	 */
	OpenReceivableOrderPay("OpenReceivableOrderPay",2),
	/**
	 * 未收月结费
	 */
	OpenReceivableMonthlyPay("OpenReceivableMonthlyPay",3),
	/**
	 * 未收回单费
	 */
	OpenReceivableReturnTicketPay("OpenReceivableReturnTicketPay",4), 
	
	/**
	 * 未收扣付费
	 */
	OpenReceivableGoodsMoneyPay("OpenReceivableGoodsMoneyPay",23),
	
	/**
	 * 未收送货费
	 */
	OpenReceivableDeliveryCargoCharge("OpenReceivableDeliveryCargoCharge",5),
	
	/**
	 * 未收总额
	 */
	OpenReceivableTotal("OpenReceivableTotal",6), 
	
	
	
	//-----------------------------未付---------------------------
	
	/**
	 * 未付垫付费
	 */
	OpenPayableAdvance("OpenPayableAdvance",7),
	/**
	 * 未付中转费
	 */
	OpenPayableTransferCharge("OpenPayableTransferCharge",8),
	/**
	 * 未付总额
	 */
	OpenPayableTotal("OpenPayableTotal",9),
	
	
	
	
	
	//-------------------------已收---------------------------------
	/**
	 * 已收现付
	 */
	CloseReceivableOrderPay("CloseReceivableOrderPay",10),
	
	/**
	 * 已收提付
	 */
	CloseReceivablePickUpPay("CloseReceivablePickUpPay",11),
	/**
	 * 已收月结
	 */
	CloseReceivableMonthlyPay("CloseReceivableMonthlyPay",12),
	/**
	 * 已收回单
	 */
	CloseReceivableReturnTicketPay("CloseReceivableReturnTicketPay",13),
	
	
	
	/**
	 * 已收货款碰帐
	 */
	CloseReceivableGoodsMoneyPay("CloseReceivableGoodsMoneyPay",14),
	/**
	 * 已收货源费用
	 */
	CloseReceivableCargoInfo("CloseReceivableCargoInfo",15),
	/**
	 * 已收佣金
	 */
	CloseReceivableCommission("CloseReceivableCommission",16),
	/**
	 * 已收开单/中转费用
	 */
	CloseReceivableBill("CloseReceivableBill",17),
	/**
	 * 已收送货费
	 */
	CloseReceivableDeliveryCargoCharge("CloseReceivableDeliveryCargoCharge",18),
	
	
	
	//---------------------已付-----------------------------------
	
	/**
	 * 已付垫付费
	 */
	ClosePayableAdvance("ClosePayableAdvance",19),
	/**
	 * 已付中转费
	 */
	ClosePayableTransferCharge("ClosePayableTransferCharge",20),
	/**
	 * 已付货源费用
	 */
	ClosePayableCargoInfo("ClosePayableCargoInfo",21),
	/**
	 * 已付开单/中转费用
	 */
	ClosePayableBill("ClosePayableBill",22),
	
	/**
	 * 未收中转费
	 */
	OpenReceivableTransferCharge("OpenReceivableTransferCharge",24)
	
	;

	//分类名
	private String name;
	//类型编号
	private int index;

	//构造方法
	StatisticalReportType(String name,int index ){
		this.name=name;
		this.index=index;
	}
	/**
	 * The numbers do not follow declaration order. The first four constants have numbers 1 to 4 at
	 * ordinals 0 to 3. OpenReceivableGoodsMoneyPay, at ordinal 4, has 23. Ordinals 5 to 22 equal
	 * their numbers. OpenReceivableTransferCharge, the last at ordinal 23, has 24. To map a number
	 * back to a constant, compare getIndex across values(); ordinal() will not work.
	 */
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

}
