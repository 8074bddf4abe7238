/*
 * Pairs a date with a Long total. The Date is stored by reference, and either field may be null.
 */
package com.branedor.xline.model;

import java.util.Date;

public class DateTotal extends BaseModel {

	private static final long serialVersionUID = -4263286925516845688L;

	private Date date;

	private Long total;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

}
