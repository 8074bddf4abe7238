/*
 * Filter criteria for cargo order searches. Most filters are Strings or boxed values that stay
 * null when not chosen. isQueryCompany and isStatistics start as false, so they are null only if a
 * caller sets them to null. Every value is stored as given; unlike BuyInsureSearch, the time
 * setters here do not adjust startTime or endTime.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CargoInfoSearch extends BaseModel {

    private static final long serialVersionUID = -5014803726229504740L;

	private String payStatus; // 支付状态
	private Date startTime; // 开始时间
	private Date endTime; // 结束时间
	private String cargoType; // 取货方式 1:物流上门取货， 2：客户自送
	/**
	 * Letter and digit codes (C, D, E, 1, 2) share this one String field, so a filter value must
	 * match the exact code text.
	 */
	private String orderStatus; // 货单状态（已审核， 已支付,C:已配货 ,D:已到货 E:已完成 ,1:已退单, 2:已取消,）
	private String reminderType;		//催款类型(N:已催款，Y：未催款)
	private String paymentType;		//是否回款（已预约回款）
	private String keyWord; //关键字搜索（立即搜索-发货商/收货商公司名称，货号）
	private Long freightCompanyId;
	private Long shippingCompanyId;
	/**
	 * An Integer, unlike the String status fields around it, so its codes are compared as numbers.
	 */
	private Integer remindOrderStatus;
	private String payStatusForStatistics; //发货的支付状态(统计货单用)

	private Boolean isQueryCompany = false;//是否查公司下的全部数据
	private Boolean isStatistics = false;//是否为统计查询

    public Boolean getIsStatistics() {
        return isStatistics;
    }
    public void setIsStatistics(Boolean isStatistics) {
        this.isStatistics = isStatistics;
    }
    public Boolean getIsQueryCompany() {
        return isQueryCompany;
    }
    public void setIsQueryCompany(Boolean isQueryCompany) {
        this.isQueryCompany = isQueryCompany;
    }
    public String getPayStatusForStatistics() {
        return payStatusForStatistics;
    }
    public void setPayStatusForStatistics(String payStatusForStatistics) {
        this.payStatusForStatistics = payStatusForStatistics;
    }
    public Integer getRemindOrderStatus() {
		return remindOrderStatus;
	}
	public void setRemindOrderStatus(Integer remindOrderStatus) {
		this.remindOrderStatus = remindOrderStatus;
	}
	public Long getShippingCompanyId() {
		return shippingCompanyId;
	}
	public void setShippingCompanyId(Long shippingCompanyId) {
		this.shippingCompanyId = shippingCompanyId;
	}
	public Long getFreightCompanyId() {
		return freightCompanyId;
	}
	public void setFreightCompanyId(Long freightCompanyId) {
		this.freightCompanyId = freightCompanyId;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getReminderType() {
		return reminderType;
	}
	public void setReminderType(String reminderType) {
		this.reminderType = reminderType;
	}
	public String getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    public String getCargoType() {
        return cargoType;
    }
    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }
    public Date getStartTime() {
        return startTime;
    }
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(Date endTime) {
        // Stored as passed with no adjustment, and the mutable Date is kept by reference, so later
        // changes to the caller's object show up here.
        this.endTime = endTime;
    }
    public String getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
	
    
}
