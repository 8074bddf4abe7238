/*
 * Ties a site id and site name to a payee User, holding that User object by reference so that
 * changes to it show here.
 */
package com.branedor.xline.model;

public class GripaySite extends BaseModel {

	private static final long serialVersionUID = 110410710388860538L;

	private User payee;

	private Long siteId;

	private String siteName;

	public User getPayee() {
		return payee;
	}

	public void setPayee(User payee) {
		this.payee = payee;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

}
