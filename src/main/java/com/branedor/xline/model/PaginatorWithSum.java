package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果，带合计: one page of records T, the total record count, and the sum S over all
 * records of the query.
 */
public class PaginatorWithSum<T, S> extends BaseModel {

	private static final long serialVersionUID = -2365409181926306410L;

	private List<T> recordList = new ArrayList<T>();

	private Long totalCount = 0L;

	/**
	 * 合计
	 */
	private S total;

	public List<T> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<T> recordList) {
		this.recordList = recordList;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public S getTotal() {
		return total;
	}

	public void setTotal(S total) {
		this.total = total;
	}

}
