/*
 * One supplier route made of its own id, from and to codes, the contact name and phone at the from
 * site, and the address and phone at the to site. It repeats Route's two code fields but does not
 * extend Route, so a SupplierRoute cannot be passed where a Route is expected.
 */
package com.branedor.xline.model;

public class SupplierRoute extends BaseModel {

	private static final long serialVersionUID = 1796694464306923920L;

	private String fromCode;

	private String fromSiteContractName;

	private String fromSitePhone;

	/**
	 * Boxed Long id, null until set; Route itself has no id field.
	 */
	private Long id;

	private String toCode;

	private String toSiteAddress;

	private String toSitePhone;

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromSiteContractName() {
		return fromSiteContractName;
	}

	public void setFromSiteContractName(String fromSiteContractName) {
		this.fromSiteContractName = fromSiteContractName;
	}

	public String getFromSitePhone() {
		return fromSitePhone;
	}

	public void setFromSitePhone(String fromSitePhone) {
		this.fromSitePhone = fromSitePhone;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	public String getToSiteAddress() {
		return toSiteAddress;
	}

	public void setToSiteAddress(String toSiteAddress) {
		this.toSiteAddress = toSiteAddress;
	}

	public String getToSitePhone() {
		return toSitePhone;
	}

	public void setToSitePhone(String toSitePhone) {
		this.toSitePhone = toSitePhone;
	}

}
