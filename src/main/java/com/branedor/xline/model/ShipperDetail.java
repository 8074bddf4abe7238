/*
 * Groups a shipper's profile: license text and image string, a shipper type string, default send
 * and receive addresses, and a UserDetail with base information, all through plain accessors that
 * store the given references.
 */
package com.branedor.xline.model;

public class ShipperDetail extends BaseModel {
	private String businessLicense; // 营业执照
	private String shipperType;
	private ShipperAddress defaultSendAddress; // 默认发货地址
	private ShipperAddress defaultReceiveAddress;// 默认收货地址
	/**
	 * Held by reference, so changes made through getBaseInfo() also show up in this object.
	 */
	private UserDetail baseInfo;
	/**
	 * Kept as a String separate from businessLicense; the two fields are set independently.
	 */
	private String busLicenseImg;
	

	public String getShipperType() {
		return shipperType;
	}

	public void setShipperType(String shipperType) {
		this.shipperType = shipperType;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public ShipperAddress getDefaultSendAddress() {
		return defaultSendAddress;
	}

	public void setDefaultSendAddress(ShipperAddress defaultSendAddress) {
		this.defaultSendAddress = defaultSendAddress;
	}

	public ShipperAddress getDefaultReceiveAddress() {
		return defaultReceiveAddress;
	}

	public void setDefaultReceiveAddress(ShipperAddress defaultReceiveAddress) {
		this.defaultReceiveAddress = defaultReceiveAddress;
	}

	public void setBaseInfo(UserDetail baseInfo) {
		this.baseInfo = baseInfo;
	}

	
	public UserDetail getBaseInfo() {
		return baseInfo;
	}

	public String getBusLicenseImg() {
		return busLicenseImg;
	}

	public void setBusLicenseImg(String busLicenseImg) {
		this.busLicenseImg = busLicenseImg;
	}
	
}
