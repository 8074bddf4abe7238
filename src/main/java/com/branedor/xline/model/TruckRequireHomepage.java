/*
 * Holds one summary row for a month key: a count and an amount, plus the same two figures for
 * yesterday. All methods are plain accessors, the Long totals are null rather than zero when
 * unset, and yyyymm is a free String that nothing here parses or checks.
 */
package com.branedor.xline.model;

public class TruckRequireHomepage extends BaseModel {

	private static final long serialVersionUID = -7068999948014039967L;
	
	private String yyyymm;
	private Long counts;
	private Long amounts;
	private Long yesterdayCounts;
	private Long yesterdayAmounts;
	
	public String getYyyymm() {
		return yyyymm;
	}
	public void setYyyymm(String yyyymm) {
		this.yyyymm = yyyymm;
	}
	public Long getCounts() {
		return counts;
	}
	public void setCounts(Long counts) {
		this.counts = counts;
	}
	public Long getAmounts() {
		return amounts;
	}
	public void setAmounts(Long amounts) {
		this.amounts = amounts;
	}
	public Long getYesterdayCounts() {
		return yesterdayCounts;
	}
	public void setYesterdayCounts(Long yesterdayCounts) {
		this.yesterdayCounts = yesterdayCounts;
	}
	public Long getYesterdayAmounts() {
		return yesterdayAmounts;
	}
	public void setYesterdayAmounts(Long yesterdayAmounts) {
		this.yesterdayAmounts = yesterdayAmounts;
	}	
}
