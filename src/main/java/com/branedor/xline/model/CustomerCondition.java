/*
 * Holds the criteria for a customer query: customer type, site id, liveness, classification code,
 * a free-text keyword and a sort order. Each value is a String, Long or enum reference, so any of
 * them can be left null. The accessors only read and write the fields.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.CustomerOrderByType;

public class CustomerCondition extends BaseModel {

	private static final long serialVersionUID = 864152701762581306L;

	/**
	 * customerType, liveness and classificationCode are plain Strings, so no set of allowed values
	 * is enforced here.
	 */
	private String customerType; // 用来判断是否VIP客户

	private Long siteId; // 所属站点

	private String liveness; // 客户活跃度

	private String classificationCode; // 客户分类

	private String keyword; // 模糊查询Key

	/**
	 * The sort order is limited to the constants of CustomerOrderByType, unlike the String
	 * criteria above.
	 */
	private CustomerOrderByType sort; // 排序条件

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getLiveness() {
		return liveness;
	}

	public void setLiveness(String liveness) {
		this.liveness = liveness;
	}

	public String getClassificationCode() {
		return classificationCode;
	}

	public void setClassificationCode(String classificationCode) {
		this.classificationCode = classificationCode;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public CustomerOrderByType getSort() {
		return sort;
	}

	public void setSort(CustomerOrderByType sort) {
		this.sort = sort;
	}
}
