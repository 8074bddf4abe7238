/*
 * Pairs a from site and a to site with a Long total, holding both Site objects by reference rather
 * than copying them.
 */
package com.branedor.xline.model;

public class FromToSiteTotal extends BaseModel {

	private static final long serialVersionUID = -893736389856409347L;

	private Site fromSite;

	private Site toSite;

	/**
	 * Null until set, and unboxing it then throws NullPointerException.
	 */
	private Long total;

	public Site getFromSite() {
		return fromSite;
	}

	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}

	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

}
