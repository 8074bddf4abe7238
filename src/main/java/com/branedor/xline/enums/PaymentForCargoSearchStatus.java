/*
 * Six cargo payment search filters, covering all, open and closed receivables and payables.
 */
package com.branedor.xline.enums;

/**
 * 货款搜索状态
 */
public enum PaymentForCargoSearchStatus {
	AllReceivable,
	OpenReceivable,
	CloseReceivable,
	AllPayable,
	OpenPayable,
	ClosePayable;
	
}
