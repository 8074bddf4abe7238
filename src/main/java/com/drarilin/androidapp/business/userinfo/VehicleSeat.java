/*
 * A position report: latitude, longitude and seat time as Gson strings, plus a locationName
 * without @Expose.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class VehicleSeat 
{
	@Expose
	public String latitude;
	@Expose
	public String longitude;
	@Expose
	public String seatTime;
	public String locationName;
}
