/*
 * Holds one page of records with a RollScope and a total count. The record list starts empty, but
 * totalCount starts null, unlike Paginator, whose count starts at 0.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class RollPage<T> extends BaseModel {

	private static final long serialVersionUID = 2952810197532309975L;
	
	private List<T> recordList = new ArrayList<T>();
	
	/**
	 * The field has package-private access, so classes in this package can read or write it
	 * without the accessors.
	 */
	RollScope rollScope;
	
	private Long totalCount;

	public List<T> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<T> recordList) {
		this.recordList = recordList;
	}

	public RollScope getRollScope() {
		return rollScope;
	}

	public void setRollScope(RollScope rollScope) {
		this.rollScope = rollScope;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

}
