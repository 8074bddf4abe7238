package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

/**
 * Names a point, a user and a mobile number together with a logisticsOpType value, all as Gson
 * strings.
 */
public class PointIdOp
{
	@Expose
	public String pointId;
	@Expose
	public String name;
	@Expose
	public String userId;
	@Expose
	public String logisticsOpType;
	@Expose
	public String mobile;
}
