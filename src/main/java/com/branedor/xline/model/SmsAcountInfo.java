/*
 * Records a company id with counts of bought and used messages as primitive longs, all 0 by
 * default.
 */
package com.branedor.xline.model;

public class SmsAcountInfo extends BaseModel {

	private static final long serialVersionUID = 2252992080261804692L;
	/**
	 * No remaining balance is stored; subtracting gives it, e.g. 500 bought and 120 used leave
	 * 380.
	 */
	private long companyId;
	// 买进的短信总数
	private long buySmsCount;
	// 已用短信的条数
	private long usedSmsCount;

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long getBuySmsCount() {
		return buySmsCount;
	}

	public void setBuySmsCount(long buySmsCount) {
		this.buySmsCount = buySmsCount;
	}

	public long getUsedSmsCount() {
		return usedSmsCount;
	}

	public void setUsedSmsCount(long usedSmsCount) {
		this.usedSmsCount = usedSmsCount;
	}

}
