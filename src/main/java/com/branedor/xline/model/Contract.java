/*
 * Holds a contract that points to a truck-loading record and a truck by id, together with fee
 * amounts, a transport time and a remark. Each accessor only reads or writes its field.
 */
package com.branedor.xline.model;

import java.util.Date;

public class Contract extends BaseModel {
	private static final long serialVersionUID = 9042099368402937992L;
	private Long id;
	private Long truckLoadingId; // 所属装车记录
	private Long truckId; // 所属车辆
	/**
	 * The amounts are Long, so they are whole numbers, and any of them may be null until set.
	 */
	private Long startPayAmount; // 已付始发运费
	private Long arrivePayAmount; // 已付到付运费
	private Long backPayAmount; // 需付返点费用
	/**
	 * This setter stores the Date as given, without the day-boundary adjustment that
	 * ComplexTicketSearch applies to its creation times.
	 */
	private Date startTime; // 运输时间
	private String remark; // 备注

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTruckLoadingId() {
		return truckLoadingId;
	}

	public void setTruckLoadingId(Long truckLoadingId) {
		this.truckLoadingId = truckLoadingId;
	}

	public Long getTruckId() {
		return truckId;
	}

	public void setTruckId(Long truckId) {
		this.truckId = truckId;
	}

	public Long getStartPayAmount() {
		return startPayAmount;
	}

	public void setStartPayAmount(Long startPayAmount) {
		this.startPayAmount = startPayAmount;
	}

	public Long getArrivePayAmount() {
		return arrivePayAmount;
	}

	public void setArrivePayAmount(Long arrivePayAmount) {
		this.arrivePayAmount = arrivePayAmount;
	}

	public Long getBackPayAmount() {
		return backPayAmount;
	}

	public void setBackPayAmount(Long backPayAmount) {
		this.backPayAmount = backPayAmount;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
