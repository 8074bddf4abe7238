/*
 * Holds a BillSort choice, a keyword and a start and end Date, each nullable and settable on its
 * own.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.BillSort;
import java.util.Date;

public class BillSearch extends BaseModel {

	private static final long serialVersionUID = -2902164316592746822L;

	/**
	 * Null until set; no default sort is chosen here.
	 */
	private BillSort billSort;

	/**
	 * Stored by reference, so mutating the passed Date later changes what getEndTime returns.
	 */
	private Date endTime;

	private String keyword;

	private Date startTime;

	public BillSort getBillSort() {
		return billSort;
	}

	public void setBillSort(BillSort billSort) {
		this.billSort = billSort;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
