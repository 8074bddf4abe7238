/*
 * Holds three nullable Long figures named old, period and current. Each has a plain getter and
 * setter, with no default and no arithmetic between them.
 */
package com.branedor.xline.model;

/**
 * 只要分为昨日，当前,这周,这月
 * 
 */
public class Balance extends BaseModel {

	private static final long serialVersionUID = 3751683836579724997L;
	private Long old;
	private Long period;
	private Long current;

	public Long getOld() {
		return old;
	}

	public void setOld(Long old) {
		this.old = old;
	}

	public Long getPeriod() {
		return period;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public Long getCurrent() {
		return current;
	}

	public void setCurrent(Long current) {
		this.current = current;
	}

}
