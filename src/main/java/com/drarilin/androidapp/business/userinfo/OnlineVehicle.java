/*
 * One vehicle on a route: begin and end area codes, vehicle, load and driver ids, plate, logo,
 * driver name and credit rating, all Gson strings, plus an expand flag.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class OnlineVehicle
{
	@Expose
	public String beginAreaCode;
	@Expose
	public String endAreaCode;
	@Expose
	public String vehicleId;
	@Expose
	public String vehicleLoadId;
	@Expose
	public String driverId;
	@Expose
	public String licensePlate;
	@Expose
	public String logImg;
	@Expose
	public String driverName;
	@Expose
	public String creditRating;
	
	public boolean isExpand;
}
