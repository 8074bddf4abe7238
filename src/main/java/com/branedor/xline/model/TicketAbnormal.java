/*
 * Records one exception report against a waybill: the whole Ticket object, image URLs, a report
 * link, the reporting User, and plain-text names for approver, responsible person, responsible
 * company and discoverer. It also keeps compensation, damage level, damaged and lost counts,
 * occurrence and handling times, and customer and handling opinions. It only stores and returns
 * these values, and nothing here checks or derives one from another. For example, damageCount and
 * loseCount are not compared with the ticket's cargo counts.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class TicketAbnormal extends BaseModel {
	
		/**
		 * Serialization version stamp for this class.
		 */
		private static final long serialVersionUID = -130810057008670239L;
		
		private Long id;
		
        /*运单*/
	    private Ticket ticket;
	    
	    /*图片地址列表*/
	    private List<String> imageUrlList;
	    
	    /*提报链接*/
	    private String abnormalLink;
	    
	    /*填报人*/
	    private User byUser;
	    
	    /*审批人*/
	    private String approveName;
	    
	    /*赔偿金额*/
	    private Long compensationAmount;
	    
	    /*破损等级*/
	    private String damageLevel;
	    
	    /*破损数量*/
	    private Long damageCount;
	    
	    /*遗失数量*/
	    private Long loseCount;
	    
	    /*责任人*/
	    private String dutyName;
	    
	    /*责任公司*/
	    private String dutyCompany;
	    
	    /*发现人*/
	    private String discoverName;
	    
	    /*处理时间*/
	    private Date disposeTime;
	    
	    /*发生时间*/
	    private Date occurTime;
	    
	    /*客户意见*/
	    private String customerOpition;
	    
	    /*处理意见*/
	    private String disposeResult;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		/**
		 * Returns the embedded Ticket object, not an ID, so changes made through it affect that
		 * same ticket instance.
		 */
		public Ticket getTicket() {
			return ticket;
		}

		public void setTicket(Ticket ticket) {
			this.ticket = ticket;
		}

		public String getAbnormalLink() {
			return abnormalLink;
		}

		public void setAbnormalLink(String abnormalLink) {
			this.abnormalLink = abnormalLink;
		}

		/**
		 * The reporter is a full User object, whereas approver, responsible person and discoverer
		 * are only name strings.
		 */
		public User getByUser() {
			return byUser;
		}

		public void setByUser(User byUser) {
			this.byUser = byUser;
		}

		public String getApproveName() {
			return approveName;
		}

		public void setApproveName(String approveName) {
			this.approveName = approveName;
		}

		/**
		 * Whole-number Long amount; null when not set, and no unit conversion happens here.
		 */
		public Long getCompensationAmount() {
			return compensationAmount;
		}

		public void setCompensationAmount(Long compensationAmount) {
			this.compensationAmount = compensationAmount;
		}

		public String getDamageLevel() {
			return damageLevel;
		}

		public void setDamageLevel(String damageLevel) {
			this.damageLevel = damageLevel;
		}

		/**
		 * Stored as given, with no range check; null when unset.
		 */
		public Long getDamageCount() {
			return damageCount;
		}

		public void setDamageCount(Long damageCount) {
			this.damageCount = damageCount;
		}

		public Long getLoseCount() {
			return loseCount;
		}

		public void setLoseCount(Long loseCount) {
			this.loseCount = loseCount;
		}

		public String getDutyName() {
			return dutyName;
		}

		public void setDutyName(String dutyName) {
			this.dutyName = dutyName;
		}

		public String getDutyCompany() {
			return dutyCompany;
		}

		public void setDutyCompany(String dutyCompany) {
			this.dutyCompany = dutyCompany;
		}

		public String getDiscoverName() {
			return discoverName;
		}

		public void setDiscoverName(String discoverName) {
			this.discoverName = discoverName;
		}

		/**
		 * Handling time and occurrence time are independent; nothing orders one before the other.
		 */
		public Date getDisposeTime() {
			return disposeTime;
		}

		public void setDisposeTime(Date disposeTime) {
			this.disposeTime = disposeTime;
		}

		public Date getOccurTime() {
			return occurTime;
		}

		public void setOccurTime(Date occurTime) {
			this.occurTime = occurTime;
		}

		public String getCustomerOpition() {
			return customerOpition;
		}

		public void setCustomerOpition(String customerOpition) {
			this.customerOpition = customerOpition;
		}

		public String getDisposeResult() {
			return disposeResult;
		}

		public void setDisposeResult(String disposeResult) {
			this.disposeResult = disposeResult;
		}

		/**
		 * Null until setImageUrlList is called; the list is stored and returned by reference, not
		 * copied.
		 */
		public List<String> getImageUrlList() {
			return imageUrlList;
		}

		public void setImageUrlList(List<String> imageUrlList) {
			this.imageUrlList = imageUrlList;
		}
}
