/*
 * Wraps a User with an id card number, a regular flag, login statistics, a registration date and
 * three id lists.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class ChildUser extends BaseModel {

	private static final long serialVersionUID = -180313603257033606L;

	private String idCardNo;

	private Boolean isRegular;

	/**
	 * Stored by reference, like the other Date fields here.
	 */
	private Date lastLoginTime;

	private Long loginCount;

	private Date regDate;

	/**
	 * rightIdList, roleId and siteId are all List<Long> stored by reference; each can hold many
	 * ids despite the singular names of the last two.
	 */
	private List<Long> rightIdList;

	private List<Long> roleId;

	private List<Long> siteId;

	private User user;

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	/**
	 * Boolean wrapper, so unboxing a null isRegular to boolean throws NullPointerException.
	 */
	public Boolean getIsRegular() {
		return isRegular;
	}

	public void setIsRegular(Boolean isRegular) {
		this.isRegular = isRegular;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * Boxed Long with no increment method here; callers replace the whole count.
	 */
	public Long getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(Long loginCount) {
		this.loginCount = loginCount;
	}

	public Date getRegDate() {
		return regDate;
	}

	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}

	public List<Long> getRightIdList() {
		return rightIdList;
	}

	public void setRightIdList(List<Long> rightIdList) {
		this.rightIdList = rightIdList;
	}

	public List<Long> getRoleId() {
		return roleId;
	}

	public void setRoleId(List<Long> roleId) {
		this.roleId = roleId;
	}

	public List<Long> getSiteId() {
		return siteId;
	}

	public void setSiteId(List<Long> siteId) {
		this.siteId = siteId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
