/*
 * Site record made of name, address, locationCode, three phone numbers, a fax, an isStartTruckSite
 * flag, and two lists about load-ticket sites. Unlike the other fields, both lists start as empty
 * ArrayLists, so a new Site returns a non-null list that callers can add to, though a setter can
 * still replace either list with null. The id list and the Site list are set independently, and
 * nothing here keeps them in step.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class Site extends BaseModel {

	private static final long serialVersionUID = 1865641151214852158L;

	private String address;

	private String fax;

	private Long id;

	/**
	 * Boxed Boolean, so it has three states: true, false, and null when never set.
	 */
	private Boolean isStartTruckSite;

	private List<Long> loadTicketSiteIdList = new ArrayList<Long>();

	/**
	 * Holds Site objects of the same type, so one site can reference other sites directly.
	 */
	private List<Site> loadTicketSiteList = new ArrayList<Site>();

	private String locationCode;

	private String name;

	private String phone;

	private String phone2;

	private String phone3;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsStartTruckSite() {
		return isStartTruckSite;
	}

	public void setIsStartTruckSite(Boolean isStartTruckSite) {
		this.isStartTruckSite = isStartTruckSite;
	}

	public List<Long> getLoadTicketSiteIdList() {
		return loadTicketSiteIdList;
	}

	public void setLoadTicketSiteIdList(List<Long> loadTicketSiteIdList) {
		this.loadTicketSiteIdList = loadTicketSiteIdList;
	}

	public List<Site> getLoadTicketSiteList() {
		return loadTicketSiteList;
	}

	public void setLoadTicketSiteList(List<Site> loadTicketSiteList) {
		this.loadTicketSiteList = loadTicketSiteList;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhone3() {
		return phone3;
	}

	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

}
