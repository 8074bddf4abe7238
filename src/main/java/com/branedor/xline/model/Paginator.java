/*
 * Pairs one page of records with a total count, starting from an empty list and a count of 0, so
 * an untouched paginator reads as an empty result.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class Paginator<T> extends BaseModel {
	
	private static final long serialVersionUID = 4286339577504561485L;

	private List<T> recordList = new ArrayList<T>();
	
	private Long totalCount = 0L;

	/**
	 * Returns the stored list object itself, so changes made through it show in this paginator.
	 */
	public List<T> getRecords() {
		return recordList;
	}

	public void setRecords(List<T> records) {
		this.recordList = records;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

}
