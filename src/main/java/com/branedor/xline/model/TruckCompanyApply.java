/*
 * Captures a carrier application form: form and destination codes, a truck model id, driver type,
 * model and length as strings, a contract length in months, a price, an audit status, the acting
 * user's id, and create and modify times. isBack and deleted start as Boolean.FALSE, so a new
 * instance reads as not returning and not deleted until a setter changes them; every other field
 * starts null. Setters store values as given without checks.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 承运商申请
 */
public class TruckCompanyApply extends BaseModel {

	/**
	 * Fixed serialization version; keep it unchanged while previously serialized forms must stay
	 * readable.
	 */
	private static final long serialVersionUID = -3613042855666791330L;

	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 编号
	 */
	private String formCode;
	
	/**
	 * 到达网点编号
	 */
	private String toCode;
	
	/**
	 * 是否返程
	 */
	private Boolean isBack = Boolean.FALSE;

	/**
	 * 车型Id
	 */
	private Long truckModelId;

	
	/**
	 * 司机类型
	 */
	private String driverType;

	/**
	 * 司机车型
	 */
	private String driverModel;
	
	/**
	 * 信息审核状态
	 */
	private String auditStatus;
	
	/**
	 * 是否删除
	 */
	private Boolean deleted = Boolean.FALSE;

	/**
	 * 司机车长
	 */
	private String driverLength;

	/**
	 * 专线合同月数
	 */
	private Long numberOfMonth;

	/**
	 * 价格
	 */
	private Long price;

	/**
	 * 操作人userId
	 */
	private Long byUserId;


	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 最后修改时间
	 */
	private Date modifyTime;

	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}



	public String getFormCode() {
		return formCode;
	}


	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}


	public String getToCode() {
		return toCode;
	}


	public void setToCode(String toCode) {
		this.toCode = toCode;
	}


	public Boolean getIsBack() {
		return isBack;
	}


	/**
	 * Accepts null, which replaces the FALSE default and makes getIsBack return null; unboxing
	 * that in a condition throws NullPointerException.
	 */
	public void setIsBack(Boolean isBack) {
		this.isBack = isBack;
	}
	
	public Long getTruckModelId() {
		return truckModelId;
	}

	public void setTruckModelId(Long truckModelId) {
		this.truckModelId = truckModelId;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public String getDriverModel() {
		return driverModel;
	}

	public void setDriverModel(String driverModel) {
		this.driverModel = driverModel;
	}

	public String getDriverLength() {
		return driverLength;
	}

	public void setDriverLength(String driverLength) {
		this.driverLength = driverLength;
	}


	public Long getNumberOfMonth() {
		return numberOfMonth;
	}

	/**
	 * Any Long is stored, zero or negative included; nothing here checks the range.
	 */
	public void setNumberOfMonth(Long numberOfMonth) {
		this.numberOfMonth = numberOfMonth;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	
	public Boolean getDeleted() {
		return deleted;
	}


	/**
	 * As with isBack, the FALSE default holds only until a caller sets another value, null
	 * included.
	 */
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}


	public Long getByUserId() {
		return byUserId;
	}

	public void setByUserId(Long byUserId) {
		this.byUserId = byUserId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	/**
	 * No other setter touches modifyTime; it changes only when this method is called.
	 */
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

}
