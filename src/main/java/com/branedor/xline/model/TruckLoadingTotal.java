/*
 * Bundles the data for one truck trip view: the start route, the trip, company details, an arrival
 * summary, the waybill list and two Long-keyed lookup maps. Nothing here builds or fills these;
 * each is null until its setter is called. Getters return the stored list and maps themselves, so
 * edits made through them change this bundle.
 */
package com.branedor.xline.model;

import java.util.List;
import java.util.Map;

/**
 * 车次信息合集
 */
public class TruckLoadingTotal extends BaseModel {

	private static final long serialVersionUID = -5353689400130981315L;

	/**
	 * 发车线路信息
	 */
	private StartTruckRoute startTruckRoute;

	/**
	 * 车次信息
	 */
	private TruckLoading truckLoading;

	/**
	 * 公司信息
	 */
	private LogisticsCompanyDetail companyDetail;

	/**
	 * 到货情况汇总
	 */
	private TicketTotal ticketTotal;

	/**
	 * 运单
	 */
	private List<Ticket> ticketList;

	/**
	 * 网点缓存
	 */
	private Map<Long, String> siteMap;

	/**
	 * 运单款项核对缓存
	 */
	private Map<Long, TicketMoneyCheck> ticketMoneyCheckMap;

	public Map<Long, TicketMoneyCheck> getTicketMoneyCheckMap() {
		return ticketMoneyCheckMap;
	}

	public void setTicketMoneyCheckMap(Map<Long, TicketMoneyCheck> ticketMoneyCheckMap) {
		this.ticketMoneyCheckMap = ticketMoneyCheckMap;
	}

	/**
	 * Maps a Long key to a String; it is not kept in step with ticketList, so looking up a key
	 * that was never put returns null.
	 */
	public Map<Long, String> getSiteMap() {
		return siteMap;
	}

	public void setSiteMap(Map<Long, String> siteMap) {
		this.siteMap = siteMap;
	}

	public List<Ticket> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<Ticket> ticketList) {
		this.ticketList = ticketList;
	}

	public TicketTotal getTicketTotal() {
		return ticketTotal;
	}

	public void setTicketTotal(TicketTotal ticketTotal) {
		this.ticketTotal = ticketTotal;
	}

	public TruckLoading getTruckLoading() {
		return truckLoading;
	}

	public void setTruckLoading(TruckLoading truckLoading) {
		this.truckLoading = truckLoading;
	}

	public LogisticsCompanyDetail getCompanyDetail() {
		return companyDetail;
	}

	public void setCompanyDetail(LogisticsCompanyDetail companyDetail) {
		this.companyDetail = companyDetail;
	}

	public StartTruckRoute getStartTruckRoute() {
		return startTruckRoute;
	}

	public void setStartTruckRoute(StartTruckRoute startTruckRoute) {
		this.startTruckRoute = startTruckRoute;
	}

}
