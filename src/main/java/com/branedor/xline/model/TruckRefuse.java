/*
 * Pairs a Long truck-requirement id with a String cause, both starting null and stored as given
 * through plain accessors with no checks.
 */
package com.branedor.xline.model;

//车辆需求单  拒发表
public class TruckRefuse extends BaseModel {


	/**
	 * 车辆需求单ID
	 */
	private Long truckRequireId;
	
	/**
	 * 拒绝原因 
	 */
	private String cause;

	public Long getTruckRequireId() {
		return truckRequireId;
	}

	public void setTruckRequireId(Long truckRequireId) {
		this.truckRequireId = truckRequireId;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
	
}
