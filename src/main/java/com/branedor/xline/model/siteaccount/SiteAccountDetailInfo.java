/*
 * Holds one site-account ledger entry: the owning site account, the history, user and handler IDs,
 * a check flag, and creation and update times.
 */
package com.branedor.xline.model.siteaccount;

import java.util.Date;

/**
 * It extends no base class and implements no interface, so it carries no serialVersionUID.
 */
public class SiteAccountDetailInfo {
	// 明细账目ID
	private Long accounthistoryid;
	// 是否提现
	private Boolean ischeck;
	// 授权/提现ID
	private Long byuserid;
	// 回单ID
	private Long handlerid;
	// 添加时间
	private Date createtime;
	// 更新时间
	private Date modifytime;

	/**
	 * siteaccountid links the entry to its owning site account; no setter checks that any ID is
	 * present or positive.
	 */
	private Long siteaccountid;

	public Long getSiteaccountid() {
		return siteaccountid;
	}

	public void setSiteaccountid(Long siteaccountid) {
		this.siteaccountid = siteaccountid;
	}

	public Long getAccounthistoryid() {
		return accounthistoryid;
	}

	public void setAccounthistoryid(Long accounthistoryid) {
		this.accounthistoryid = accounthistoryid;
	}

	public Long getHandlerid() {
		return handlerid;
	}

	public void setHandlerid(Long handlerid) {
		this.handlerid = handlerid;
	}

	public Boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}

	public Long getByuserid() {
		return byuserid;
	}

	public void setByuserid(Long byuserid) {
		this.byuserid = byuserid;
	}

	/**
	 * Creation and modification times are mutable Date objects, stored and returned by reference.
	 */
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getModifytime() {
		return modifytime;
	}

	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

}
