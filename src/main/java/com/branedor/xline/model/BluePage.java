/*
 * Describes one entry with boss contact fields, a company name, an id, two Boolean flags, a
 * related company id, a Site list, a ticket count and a TransferEvaluation, all as mutable
 * nullable properties.
 */
package com.branedor.xline.model;

import java.util.List;

public class BluePage extends BaseModel {

	private static final long serialVersionUID = -1513957605262562869L;

	private String bossAvatarUrl;

	private String bossName;

	private String bossPhone;

	private String companyName;

	private Long id;

	/**
	 * Boolean wrappers allow three states, true, false and null for unset; code that unboxes
	 * getIsMember or getIsUnion to boolean must handle null first.
	 */
	private Boolean isMember;

	private Boolean isUnion;

	/**
	 * Separate from id; nothing here requires relatedCompanyId to differ from or match id.
	 */
	private Long relatedCompanyId;

	/**
	 * The same List instance passed to setSiteList comes back from getSiteList, so both sides
	 * share later changes.
	 */
	private List<Site> siteList;

	/**
	 * Long, not long, so the count is null rather than zero until set.
	 */
	private Long ticketCount;

	private TransferEvaluation ticketTransferEvaluation;

	public String getBossAvatarUrl() {
		return bossAvatarUrl;
	}

	public void setBossAvatarUrl(String bossAvatarUrl) {
		this.bossAvatarUrl = bossAvatarUrl;
	}

	public String getBossName() {
		return bossName;
	}

	public void setBossName(String bossName) {
		this.bossName = bossName;
	}

	public String getBossPhone() {
		return bossPhone;
	}

	public void setBossPhone(String bossPhone) {
		this.bossPhone = bossPhone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsMember() {
		return isMember;
	}

	public void setIsMember(Boolean isMember) {
		this.isMember = isMember;
	}

	public Boolean getIsUnion() {
		return isUnion;
	}

	public void setIsUnion(Boolean isUnion) {
		this.isUnion = isUnion;
	}

	public Long getRelatedCompanyId() {
		return relatedCompanyId;
	}

	public void setRelatedCompanyId(Long relatedCompanyId) {
		this.relatedCompanyId = relatedCompanyId;
	}

	public List<Site> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<Site> siteList) {
		this.siteList = siteList;
	}

	public Long getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(Long ticketCount) {
		this.ticketCount = ticketCount;
	}

	public TransferEvaluation getTicketTransferEvaluation() {
		return ticketTransferEvaluation;
	}

	public void setTicketTransferEvaluation(TransferEvaluation ticketTransferEvaluation) {
		this.ticketTransferEvaluation = ticketTransferEvaluation;
	}

}
