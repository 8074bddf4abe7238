/*
 * Supplier company record made of its own id and name, a companyId, a contact name and phone, from
 * and to phones, a to-address, and two route lists. routeList holds plain Route code pairs, while
 * supplierRouteList holds SupplierRoute entries that carry their own ids and site contact details.
 * The two lists are set separately and nothing here keeps them consistent. Every field starts
 * null.
 */
package com.branedor.xline.model;

import java.util.List;

public class SupplierCompany extends BaseModel {

	private static final long serialVersionUID = -637130824274108982L;

	/**
	 * A Long kept separate from id, so the record carries two distinct ids.
	 */
	private Long companyId;

	private String contactName;

	private String contactPhone;

	/**
	 * These company-level phones sit alongside the per-route phones held in SupplierRoute.
	 */
	private String fromPhone;

	private Long id;

	private String name;

	private List<Route> routeList;

	private List<SupplierRoute> supplierRouteList;

	private String toAddress;

	private String toPhone;

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getFromPhone() {
		return fromPhone;
	}

	public void setFromPhone(String fromPhone) {
		this.fromPhone = fromPhone;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Route> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<Route> routeList) {
		this.routeList = routeList;
	}

	public List<SupplierRoute> getSupplierRouteList() {
		return supplierRouteList;
	}

	public void setSupplierRouteList(List<SupplierRoute> supplierRouteList) {
		this.supplierRouteList = supplierRouteList;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getToPhone() {
		return toPhone;
	}

	public void setToPhone(String toPhone) {
		this.toPhone = toPhone;
	}

}
