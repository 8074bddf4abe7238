/*
 * Input carrying a customer to upload: company name, person name, master phone and a remark, plus
 * an id. None of the setters checks its value.
 */
package com.branedor.xline.model;

public class UploadCustomer extends BaseModel {

	private static final long serialVersionUID = -1180553035254128412L;

	private String companyName;

	/**
	 * Boxed Long, so the id can be null when none is given.
	 */
	private Long id;

	private String masterPhone;

	private String name;

	private String remark;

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

	public String getMasterPhone() {
		return masterPhone;
	}

	public void setMasterPhone(String masterPhone) {
		this.masterPhone = masterPhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
