/*
 * Groups a LogisticsCompanyDetail and a TicketDetail into one object; unlike its neighbours it
 * extends nothing, and its accessors store and return the two references, which start null.
 */
package com.branedor.xline.model;

/** *运单打印.详情 */
public class TicketPrintDetail {

	/** 运单打印.公司信息 */
	private LogisticsCompanyDetail logisticsCompanyDetail;

	/** 运单打印.运单信息 */
	private TicketDetail ticketDetail;

	public LogisticsCompanyDetail getLogisticsCompanyDetail() {
		return logisticsCompanyDetail;
	}

	public void setLogisticsCompanyDetail(
			LogisticsCompanyDetail logisticsCompanyDetail) {
		this.logisticsCompanyDetail = logisticsCompanyDetail;
	}

	public TicketDetail getTicketDetail() {
		return ticketDetail;
	}

	public void setTicketDetail(TicketDetail ticketDetail) {
		this.ticketDetail = ticketDetail;
	}

}
