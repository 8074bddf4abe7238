/*
 * Pairs a Site with a boxed Long total; both start null, so total must be null-checked before
 * unboxing.
 */
package com.branedor.xline.model;

public class SiteTotal extends BaseModel {

	private static final long serialVersionUID = 8265165903240190530L;

	private Site site;
	private Long total;

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

}
