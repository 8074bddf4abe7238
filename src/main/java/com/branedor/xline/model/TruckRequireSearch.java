/*
 * Carries search criteria for truck requests: a single status String, a list of statuses, a
 * keyword and a request type, all read and written by plain accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.truck.RequireType;

import java.util.ArrayList;
import java.util.List;

public class TruckRequireSearch extends BaseModel {

	private static final long serialVersionUID = -2843319141059258711L;
	private String truckRequireStatus;
	private String keyWord;
	/**
	 * Starts as an empty list so callers can add statuses without a null check; setStatus may
	 * still replace it with null.
	 */
	private List<String> status = new ArrayList<String>();
	private RequireType requireType;
	public RequireType getRequireType() {
		return requireType;
	}
	public void setRequireType(RequireType requireType) {
		this.requireType = requireType;
	}
	public List<String> getStatus() {
		return status;
	}
	public void setStatus(List<String> status) {
		this.status = status;
	}
	public String getTruckRequireStatus() {
		return truckRequireStatus;
	}
	public void setTruckRequireStatus(String truckRequireStatus) {
		this.truckRequireStatus = truckRequireStatus;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
}
