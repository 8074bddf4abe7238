/*
 * Evaluation kinds for capacity trades; Score is the only one.
 */
package com.branedor.xline.enums;

/**
 * 运力交易评价类型(1-分数)
 * 
 */
public enum TicketTransferEvaluationType {
	Score
}
