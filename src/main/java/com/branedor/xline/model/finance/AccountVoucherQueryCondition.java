/*
 * Collects the optional filters for a voucher search: a keyword, two date ranges, company, site,
 * subject, account, audit, handler, origin, member and plate filters, plus a sort direction. Every
 * field except isDesc starts as null, so a caller sets only the filters it needs and leaves the
 * rest unset. The class itself applies none of them.
 */
package com.branedor.xline.model.finance;

import com.branedor.xline.model.BaseModel;

import java.util.Date;

public class AccountVoucherQueryCondition extends BaseModel{
	
	private static final long serialVersionUID = 7634959781152457513L;
	private String keyword;//查询内容
	/**
	 * The forced start and end pair and the voucher-time pair are separate ranges. The setters
	 * store each date as given, with no check that start comes before end.
	 */
	private Date startTime;//强制开始时间
	private Date endTime;//强制结束时间
	private Date startVoucherTime;//凭证时间开始
	private Date endVoucherTime;//凭证时间结束
	/**
	 * accountType is a String while accountTypeId is a Long, and both can be set on the same query
	 * object.
	 */
	private String accountType;
	private Long companyId;
	private String billType; //票据类型
	/**
	 * This is typed Long here, unlike the Boolean deleted flags in the voucher detail and ticket
	 * voucher classes, so callers pass a number rather than true or false.
	 */
	private Long deleted;//是否有效
	private Long handleUserId;//责任人
	private Long accountTypeId;//账户类型ID
	private String auditStatus;//审核状态
	private Long subjectId;//科目ID
	private Long siteId;//站点ID
	private String manualVoucherNo;//证据号
	/**
	 * Starts as true, so descending order is requested unless a caller calls setIsDesc. The
	 * wrapper type also accepts null, which leaves the field null.
	 */
	private Boolean isDesc=true;//降序排列
	private String plateNumber;//车牌号码
	
	private String origin;//来源
	private Long memberUserId;//会员ID
	
	
	
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public Long getSiteId() {
		return siteId;
	}
	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}
	public Long getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}
	public Long getAccountTypeId() {
		return accountTypeId;
	}
	public void setAccountTypeId(Long accountTypeId) {
		this.accountTypeId = accountTypeId;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public Long getHandleUserId() {
		return handleUserId;
	}
	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}
	public String getManualVoucherNo() {
		return manualVoucherNo;
	}
	public void setManualVoucherNo(String manualVoucherNo) {
		this.manualVoucherNo = manualVoucherNo;
	}
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public Date getStartTime() {
		return startTime;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public Boolean getIsDesc() {
		return isDesc;
	}
	public void setIsDesc(Boolean isDesc) {
		this.isDesc = isDesc;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public Long getDeleted() {
		return deleted;
	}
	public void setDeleted(Long deleted) {
		this.deleted = deleted;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	/**
	 * A static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public Date getStartVoucherTime() {
		return startVoucherTime;
	}
	public void setStartVoucherTime(Date startVoucherTime) {
		this.startVoucherTime = startVoucherTime;
	}
	public Date getEndVoucherTime() {
		return endVoucherTime;
	}
	public void setEndVoucherTime(Date endVoucherTime) {
		this.endVoucherTime = endVoucherTime;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public Long getMemberUserId() {
		return memberUserId;
	}
	public void setMemberUserId(Long memberUserId) {
		this.memberUserId = memberUserId;
	}
}
