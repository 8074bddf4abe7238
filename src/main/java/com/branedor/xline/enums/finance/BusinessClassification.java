/*
 * Business categories for finance records. Each has an English name matching its identifier, a
 * Chinese label and an index. Receive constants are income items and Pay constants are outgoing
 * ones, with Bill as a free entry. Indices run 1 to 22 with no gap, so index equals ordinal() plus
 * one; ReceiveTransferCharge, declared last, is 22.
 */
package com.branedor.xline.enums.finance;

/**
 * 业务分类
 */
public enum BusinessClassification {
  ReceiveOrderPay("ReceiveOrderPay","收现付运费",1),
  ReceivePickUpPay("ReceivePickUpPay","收提付运费",2),
  ReceiveMonthlyPay("ReceiveMonthlyPay","收月结费",3),
  ReceiveReturnTicketPay("ReceiveReturnTicketPay","收回单付运费",4),
  ReceiveGoodsMoneyPay("ReceiveGoodsMoneyPay","收扣付运费",5),
  ReceiveCommission("ReceiveCommission","收货款手续费",6),
  ReceiveCargoAmount("ReceiveCargoAmount","收货款",7),
  PayCargoAmount("PayCargoAmount","付货款",8),
  Bill("Bill","记一笔",9),
  ReceiveAward("ReceiveAward","平台奖励",10),
  PayRebate( "PayRebate","付回扣费",11),
  PayAdvance( "PayAdvance","付垫付费",12),
  PayReceiveCargoCharge("PayReceiveCargoCharge","付接货费",13),
  PayDeliveryCargoCharge( "PayDeliveryCargoCharge","付送货费",14),
  PayTruckAmount( "PayTruckAmount","付大车运费",15),
  PayStevedoringFee( "PayStevedoringFee","付装卸费",16),
  PayOutsourceFreight( "PayOutsourceFreight","付外包运费",17),
  PayWarehousingFee("PayWarehousingFee","付进仓费",18),
  PayTransferCharge("PayTransferCharge","付中转费",19),
  /**
   * These two entries raise and lower a ledger's opening balance rather than record a fee.
   */
  ReceiveBeginBalance("ReceiveBeginBalance","上调账本期初余额",20),
  PayBeginBalance("PayBeginBalance","下调账本期初余额",21),
  ReceiveTransferCharge("ReceiveTransferCharge","收中转费",22);
  
	private String name;
	private int index;
	private String chineseName;
	private BusinessClassification(String name, String chineseName, int index) {
		this.name = name;
		this.index = index;
		this.chineseName = chineseName;
	}
	public String getName() {
		return name;
	}
	/**
	 * The setters alter the shared constant for the whole JVM.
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
