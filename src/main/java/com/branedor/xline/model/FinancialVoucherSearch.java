/*
 * Collects search criteria: a keyword, start and end times, and a FinancialVoucherSort value. Each
 * of these is null until set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.FinancialVoucherSort;
import java.util.Date;

public class FinancialVoucherSearch extends BaseModel {

	private static final long serialVersionUID = -3500106574300301815L;

	/**
	 * Nothing here checks that startTime comes before endTime, so a reversed or half-set range
	 * passes through unchanged.
	 */
	private Date endTime;

	private FinancialVoucherSort financialVoucherSort;

	private String keyword;

	private Date startTime;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public FinancialVoucherSort getFinancialVoucherSort() {
		return financialVoucherSort;
	}

	public void setFinancialVoucherSort(FinancialVoucherSort financialVoucherSort) {
		this.financialVoucherSort = financialVoucherSort;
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
