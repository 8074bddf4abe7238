/*
 * An area code and point id with a coun string for Gson, plus a list of VehicleQueryList entries
 * that has no @Expose.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VehiclePointCount
{
	@Expose
	public String areaCode;
	@Expose
	public String pointId;
	@Expose
	public String coun;
	public List<VehicleQueryList> vehicles;
}
