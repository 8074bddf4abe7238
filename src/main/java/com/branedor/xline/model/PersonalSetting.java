/*
 * Holds one personal setting, whether delivery charges may go into the account, which is false
 * until set.
 */
package com.branedor.xline.model;

/**
 * 个人设置
 */
public class PersonalSetting extends BaseModel {

	private static final long serialVersionUID = -1772968049894398378L;
	/**是否允许送货费进账户*/  
	private  boolean isAllowDeliveryCargoCharge = false;
	
	/**
	 * Because the getter is named getIsAllowDeliveryCargoCharge, bean-style mapping sees a
	 * property named isAllowDeliveryCargoCharge.
	 */
	public boolean getIsAllowDeliveryCargoCharge() {
		return isAllowDeliveryCargoCharge;
	}
	public void setIsAllowDeliveryCargoCharge(boolean isAllowDeliveryCargoCharge) {
		this.isAllowDeliveryCargoCharge = isAllowDeliveryCargoCharge;
	}
}
