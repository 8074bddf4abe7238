/*
 * Represents one bill record. It holds ids linking it to a ticket, site, user, truck, delivery,
 * related user and related site, plus a BillType, BillSubject and BillStatus. It also keeps an
 * amount, a timestamp, a remark and a validity window from shareFromTime to shareToTime. Loaded
 * Site and User objects can sit beside the plain ids. The id fields and object fields have
 * separate setters with nothing linking them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.BillStatus;
import com.branedor.xline.enums.BillType;

import java.util.Date;

/**
 * 账单
 * 
 */
public class Bill extends BaseModel {

	private static final long serialVersionUID = -2179554478422311375L;

	private Long id;
	private Long ticketId;
	private BillType type;
	/**
	 * BillSubject comes from this model package, unlike BillType and BillStatus, which are
	 * imported from the enums package.
	 */
	private BillSubject billSubject;
	private Long amount;
	private Long siteId;
	private Date time;
	private Long byUserId;
	private BillStatus status;
	private String remark;
	// 有效时间从（起始时间）as shareFromTime
	// 有效时间到（最后时间）as shareToTime
	private Date shareFromTime;
	/**
	 * End of the validity window that shareFromTime starts; nothing here keeps it after the start.
	 */
	private Date shareToTime;
	private Long myTruckId;
	private Long deliveryId;// 提货单ID，配送费账单需要
	private Long relatedUserId;// 送货司机ID
	private Long relatedSiteId;// 送货短点ID
	private Long closeSiteId;// 关闭移动客户端大账号的分账号id
	/**
	 * Loaded site object. It is independent of siteId, so setSite leaves siteId unchanged.
	 */
	private Site site;

	/**
	 * Loaded user object, kept apart from byUserId; setByUser does not update the id.
	 */
	private User byUser;

	/**
	 * Stores the reference as given; a null here does not clear siteId.
	 */
	public void setSite(Site site) {
		this.site = site;
	}

	public Site getSite() {
		return site;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public BillType getType() {
		return type;
	}

	public void setType(BillType type) {
		this.type = type;
	}

	public BillSubject getBillSubject() {
		return billSubject;
	}

	public void setBillSubject(BillSubject billSubject) {
		this.billSubject = billSubject;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Long getByUserId() {
		return byUserId;
	}

	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}

	public BillStatus getStatus() {
		return status;
	}

	public void setStatus(BillStatus status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getShareFromTime() {
		return shareFromTime;
	}

	public void setShareFromTime(Date shareFromTime) {
		this.shareFromTime = shareFromTime;
	}

	public Date getShareToTime() {
		return shareToTime;
	}

	public void setShareToTime(Date shareToTime) {
		this.shareToTime = shareToTime;
	}

	public Long getMyTruckId() {
		return myTruckId;
	}

	public void setMyTruckId(Long myTruckId) {
		this.myTruckId = myTruckId;
	}

	public Long getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(Long deliveryId) {
		this.deliveryId = deliveryId;
	}

	public Long getRelatedUserId() {
		return relatedUserId;
	}

	public void setRelatedUserId(Long relatedUserId) {
		this.relatedUserId = relatedUserId;
	}

	public Long getRelatedSiteId() {
		return relatedSiteId;
	}

	public void setRelatedSiteId(Long relatedSiteId) {
		this.relatedSiteId = relatedSiteId;
	}

	public User getByUser() {
		return byUser;
	}

	/**
	 * Stores the reference as given; byUserId must be set on its own if it should match.
	 */
	public void setByUser(User byUser) {
		this.byUser = byUser;
	}

	public Long getCloseSiteId() {
		return closeSiteId;
	}

	public void setCloseSiteId(Long closeSiteId) {
		this.closeSiteId = closeSiteId;
	}

}
