/*
 * Record of a cancel or return request on one cargo order and of its approval. applyType tells the
 * two apart. The shipping pair holds the cancel reason and the freight pair holds the return
 * reason, both using the same 1 to 3 code set. The apply pair and the confirm pair each combine a
 * Date with a user id in separate fields, so a record can hold a request with no approval yet.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CargoCancelInfo extends BaseModel {

	private static final long serialVersionUID = 1918738320071809500L;
	
	private Long id;                // ID
	private Long cargoinfoId;                    // 货单ID
	/**
	 * Stored as a String code, so "1" and 1 are not interchangeable; test it with equals against
	 * the string.
	 */
	private String applyType; //1申请取消2申请退单
	private String shippingCauseType;                    // 取消原因类型:1货物超重2收货地址距离自己太远3收货地址不详
	private String shippingOtherCause;                   // 其他取消原因
	
	private String freightCauseType;   	//退单原因类型:1货物超重2收货地址距离自己太远3收货地址不详
	private String freightOtherCause;	//其他退单原因
	
	private String operationRemark;		//操作备注
	public String getOperationRemark() {
		return operationRemark;
	}
	public void setOperationRemark(String operationRemark) {
		this.operationRemark = operationRemark;
	}
	public String getApplyType() {
		return applyType;
	}
	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCargoinfoId() {
		return cargoinfoId;
	}
	public void setCargoinfoId(Long cargoinfoId) {
		this.cargoinfoId = cargoinfoId;
	}
	public String getShippingCauseType() {
		return shippingCauseType;
	}
	public void setShippingCauseType(String shippingCauseType) {
		this.shippingCauseType = shippingCauseType;
	}
	public String getShippingOtherCause() {
		return shippingOtherCause;
	}
	public void setShippingOtherCause(String shippingOtherCause) {
		this.shippingOtherCause = shippingOtherCause;
	}
	public String getFreightCauseType() {
		return freightCauseType;
	}
	public void setFreightCauseType(String freightCauseType) {
		this.freightCauseType = freightCauseType;
	}
	public String getFreightOtherCause() {
		return freightOtherCause;
	}
	public void setFreightOtherCause(String freightOtherCause) {
		this.freightOtherCause = freightOtherCause;
	}
	
	//申请取消/退单时间
	private Date applyCancelTime;
	public Date getApplyCancelTime() {
		return applyCancelTime;
	}
	public void setApplyCancelTime(Date applyCancelTime) {
		this.applyCancelTime = applyCancelTime;
	}
	//申请取消/退单人id
	private Long applyUserId;
	public Long getApplyUserId() {
		return applyUserId;
	}
	public void setApplyUserId(Long applyUserId) {
		this.applyUserId = applyUserId;
	}
	//批准申请取消/退单时间
	private Date confirmCancelTime;
	public Date getConfirmCancelTime() {
		return confirmCancelTime;
	}
	/**
	 * The Date is kept by reference, so changing the passed object later also changes this
	 * record's confirm time.
	 */
	public void setConfirmCancelTime(Date confirmCancelTime) {
		this.confirmCancelTime = confirmCancelTime;
	}
	//批准申请取消/退单人id
	private Long confirmUserId;
	public Long getConfirmUserId() {
		return confirmUserId;
	}
	public void setConfirmUserId(Long confirmUserId) {
		this.confirmUserId = confirmUserId;
	}
	
}
