/*
 * Aggregates trading figures: cumulative counts and amounts, collected and received totals, and a
 * list of per-month TruckTradingHistory rows. The Long totals are independent fields, so the class
 * never sums the history list into them; whoever fills the bean must keep them consistent.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class TruckTradingStatistics extends BaseModel {

	private static final long serialVersionUID = -3667808588321762444L;
	private Long cumulativeVotes;
	private Long cumulativeAmount;
	private Long collectionBillGather;
	private Long collectionAccountGather;
	private Long receivedBillGather;
	private Long receivedAccountGather;
	/**
	 * Initialized to an empty list so the getter does not return null unless the setter is given
	 * null; the getter hands out the live list, so callers may append rows to it directly.
	 */
	private List<TruckTradingHistory> truckTradingHistoryList =  new ArrayList<TruckTradingHistory>();
	
	public Long getCumulativeVotes() {
		return cumulativeVotes;
	}
	public void setCumulativeVotes(Long cumulativeVotes) {
		this.cumulativeVotes = cumulativeVotes;
	}
	public Long getCumulativeAmount() {
		return cumulativeAmount;
	}
	public void setCumulativeAmount(Long cumulativeAmount) {
		this.cumulativeAmount = cumulativeAmount;
	}
	public Long getCollectionBillGather() {
		return collectionBillGather;
	}
	public void setCollectionBillGather(Long collectionBillGather) {
		this.collectionBillGather = collectionBillGather;
	}
	public Long getCollectionAccountGather() {
		return collectionAccountGather;
	}
	public void setCollectionAccountGather(Long collectionAccountGather) {
		this.collectionAccountGather = collectionAccountGather;
	}
	public Long getReceivedBillGather() {
		return receivedBillGather;
	}
	public void setReceivedBillGather(Long receivedBillGather) {
		this.receivedBillGather = receivedBillGather;
	}
	public Long getReceivedAccountGather() {
		return receivedAccountGather;
	}
	public void setReceivedAccountGather(Long receivedAccountGather) {
		this.receivedAccountGather = receivedAccountGather;
	}
	public List<TruckTradingHistory> getTruckTradingHistoryList() {
		return truckTradingHistoryList;
	}
	/**
	 * Replaces the list reference rather than copying its entries; the passed list becomes this
	 * bean's state.
	 */
	public void setTruckTradingHistoryList(
			List<TruckTradingHistory> truckTradingHistoryList) {
		this.truckTradingHistoryList = truckTradingHistoryList;
	}
	
}
