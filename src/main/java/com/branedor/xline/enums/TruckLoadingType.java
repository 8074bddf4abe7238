/*
 * Selectors for receivable and payable account lists, grouped in threes by charge kind. Each group
 * has an All constant plus a Close and an Open variant. Each constant carries a name string equal
 * to its identifier and a fixed index. The indices run 1 to 24 with no gap in declaration order,
 * so index is always ordinal() plus one.
 */
package com.branedor.xline.enums;

/**
 * 	已装货物/回单/回款&nbsp;/应收/应付账目&nbsp;<br/>
 *	所有应收/以收未收/未收账目/已收账目&nbsp;<br/>
 *	所有应付/以付未付/未付账目/已付帐目&nbsp;<br/>
 */
public enum TruckLoadingType{
	/**
	 * @see 所有应收-运费-以收未收-未收账目/已收账目
	 */
	AllReceivableOrderPay("AllReceivableOrderPay",1),
	
	/**
	 * @see 所有应收-运费-以收未收-未收账目
	 */
	CloseReceivableOrderPay("CloseReceivableOrderPay",2),
	
	/**
	 * @see 所有应收-运费-以收未收-已收账目
	 */
	OpenReceivableOrderPay("OpenReceivableOrderPay",3),
	/******************************运费应收end*********************************************/
	/**
	 * @see 所有应收-回单付-以收未收-未收账目/已收账目
	 */
	AllReceivableReturnTicketPay("AllReceivableReturnTicketPay",4),
	
	/**
	 * @see 所有应收-回单付-以收未收-未收账目
	 */
	CloseReceivableReturnTicketPay("CloseReceivableReturnTicketPay",5),
	
	/**
	 * @see 所有应收-回单付-以收未收-已收账目
	 */
	OpenReceivableReturnTicketPay("OpenReceivableReturnTicketPay",6),
	
	/******************************回单付应收end*********************************************/
	
	/**
	 * @see 所有应收-月结-以收未收-未收账目/已收账目
	 */
	AllReceivableMonthlyPay("AllReceivableMonthlyPay",7),
	
	/**
	 * @see 所有应收-月结-以收未收-未收账目
	 */
	CloseReceivableMonthlyPay("CloseReceivableMonthlyPay",8),
	
	/**
	 * @see 所有应收-月结-以收未收-已收账目
	 */
	OpenReceivableMonthlyPay("OpenReceivableMonthlyPay",9),
	
	/******************************月结应收end*********************************************/
	
	/**
	 * @see 所有应收-货款-以收未收-未收账目/已收账目
	 */
	AllReceivableGoodsMoneyPay("AllReceivableGoodsMoneyPay",10),
	
	/**
	 * @see 所有应收-货款-以收未收-未收账目
	 */
	CloseReceivableGoodsMoneyPay("CloseReceivableGoodsMoneyPay",11),
	
	/**
	 * @see 所有应收-货款-以收未收-已收账目
	 */
	OpenReceivableGoodsMoneyPay("OpenReceivableGoodsMoneyPay",12),
	/******************************货款应收end*********************************************/
	
	/**
	 * @see 所有应付-垫资-以付未付-未付账目/已付账目
	 */
	AllPayableAdvance("AllPayableAdvance",13),
	
	/**
	 * @see 所有应付-垫资-以付未付-未付账目
	 */
	ClosePayableAdvance("ClosePayableAdvance",14),
	
	/**
	 * @see 所有应付-垫资-以付未付-已付账目
	 */
	OpenPayableAdvance("OpenPayableAdvance",15),
	/******************************垫资应付end*********************************************/
	
	/**
	 * @see 所有应付-货款-以付未付-未付账目/已付账目
	 */
	AllPayableCargoInfo("AllPayableCargoInfo",16),
	
	/**
	 * @see 所有应付-货款-以付未付-未付账目
	 */
	ClosePayableCargoInfo("ClosePayableCargoInfo",17),
	
	/**
	 * @see 所有应付-货款-以付未付-已付账目
	 */
	OpenPayableCargoInfo("OpenPayableCargoInfo",18),
	/******************************货款应付end*********************************************/
	
	/**
	 * @see 所有应收-代收款-以收未收-未收账目/已收账目
	 */
	AllReceivablePickUpPay("AllReceivablePickUpPay",19),
	
	/**
	 * @see 所有应收-代收款-以收未收-未收账目
	 */
	CloseReceivablePickUpPay("CloseReceivablePickUpPay",20),
	
	/**
	 * @see 所有应收-代收款-以收未收-已收账目
	 */
	OpenReceivablePickUpPay("OpenReceivablePickUpPay",21),
	/******************************代收款应收end*********************************************/
	
	/**
	 * @see 所有应收-货款-以收未收-未收账目/已收账目
	 */
	AllReceivableCargoInfo("AllReceivableCargoInfo",22),
	
	/**
	 * @see 所有应收-货款-以收未收-未收账目
	 */
	CloseReceivableCargoInfo("CloseReceivableCargoInfo",23),
	
	/**
	 * @see 所有应收-货款-以收未收-已收账目
	 */
	OpenReceivableCargoInfo("OpenReceivableCargoInfo",24);
	
	/**
	 * Holds the same text as the constant identifier for every value here, so getName() and name()
	 * agree, and valueOf turns the string back into the constant.
	 */
	private String name;
	/**
	 * Position number fixed at construction; for example OpenPayableAdvance is the fifteenth
	 * constant and carries 15.
	 */
	private int index;
	
	/**
	 * Runs once per constant when the enum class loads, taking its arguments straight from each
	 * constant declaration.
	 */
	private TruckLoadingType(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * No setter exists, so the index cannot change after the class loads.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Returns the stored string, not Enum.name(), though the two match for all constants.
	 */
	public String getName() {
		return name;
	}
}
