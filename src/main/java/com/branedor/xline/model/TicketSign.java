/*
 * Carries a ticket sign-off: a ticket id or id list, the site, time and user id, the signer's
 * name, phone and ID card number, a url said to hold coordinates, and an SMS flag. The accessors
 * store values unchanged, and nothing keeps ticketId and ticketIdList consistent.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

/**运单签收表 */
public class TicketSign extends BaseModel {

	private static final long serialVersionUID = -7598507754463393292L;

	// 运单ID
	private Long ticketId;
	/**站ID*/
	private Long siteId;
	/**签收时间*/
	private Date signTime;
	private Long byUserId;
	/**签收人*/
	private String signName;
	/**签收人手机号*/
	private String SignNamePhone;
	/**经纬度信息*/
	private String url;
	/**运单ID集合 */
	private List<Long> ticketIdList;
	/**
	 * Primitive boolean, so it defaults to false instead of null; the getter is named
	 * getIsSendSms, so bean tools see the property as isSendSms.
	 */
	private boolean isSendSms;
	/**签收人身份证号 */
    private String  idCardNo;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public Long getByUserId() {
		return byUserId;
	}

	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getSignNamePhone() {
		return SignNamePhone;
	}

	/**
	 * The field name starts with a capital S, so it is assigned without this; bean tools still see
	 * the property as signNamePhone through these accessors.
	 */
	public void setSignNamePhone(String signNamePhone) {
		SignNamePhone = signNamePhone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean getIsSendSms() {
		return isSendSms;
	}

	public void setIsSendSms(boolean isSendSms) {
		this.isSendSms = isSendSms;
	}
	
	public List<Long> getTicketIdList() {
		return ticketIdList;
	}

	public void setTicketIdList(List<Long> ticketIdList) {
		this.ticketIdList = ticketIdList;
	}
	
	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

}
