/*
 * Serializable vehicle entry from a search result: type, length, body style, plate, photo, driver
 * name and phone, and credit rating, all as exposed strings. isSelect is not exposed and only
 * tracks list selection.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Func 差事件搜索 车辆列表
 */
public class VehicleQueryList implements Serializable {

	private static final long serialVersionUID = 4856048282418570024L;

	/** 车辆ID **/
	@Expose
	public String vehicleId;
	/** 车辆类型 **/
	@Expose
	public String vehicleType;

	/** 车长 **/
	@Expose
	public String vehicleLength;
	/** 车厢款式 **/
	@Expose
	public String models;
	/** 车牌号码 **/
	@Expose
	public String licensePlate;
 
	/** 车头照 **/
	@Expose
	public String logImg;
	/**  司机名称**/
	@Expose
	public String driverName;
	/**  司机电话**/
	@Expose
	public String driverPhone;
	/**  信用评级**/
	@Expose
	public String creditRating;
	
	/**差事件搜索 车辆列表是否选择*/
	public boolean isSelect;
	

}
