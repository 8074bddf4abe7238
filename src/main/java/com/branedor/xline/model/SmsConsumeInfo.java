/*
 * SMS consumption data made of a companyid, a consumeCount and a startDay Date. The field name
 * companyid is all lower case, so its accessors are named getCompanyid and setCompanyid.
 */
package com.branedor.xline.model;

import java.util.Date;

public class SmsConsumeInfo extends BaseModel {

	private static final long serialVersionUID = -1326945500207077553L;

	private Long companyid;

	private Long consumeCount;

	private Date startDay;

	public Long getCompanyid() {
		return companyid;
	}

	public void setCompanyid(Long companyid) {
		this.companyid = companyid;
	}

	public Long getConsumeCount() {
		return consumeCount;
	}

	public void setConsumeCount(Long consumeCount) {
		this.consumeCount = consumeCount;
	}

	public Date getStartDay() {
		return startDay;
	}

	public void setStartDay(Date startDay) {
		this.startDay = startDay;
	}

}
