/*
 * A logistics company summary keyed by area code and id, all fields strings for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Logistics
{
	@Expose
	public String areaCode;
	@Expose
	public String logisticsId;
	@Expose
	public String logisticsName;
	@Expose
	public String bossName;
	@Expose
	public String mobile;
	@Expose
	public String level;
	@Expose
	public String evaluation;
	/**
	 * The name starts in uppercase, and Gson by default uses the field name as the JSON key, so it
	 * matches "ArrivalRate", not "arrivalRate".
	 */
	@Expose
	public String ArrivalRate;
	@Expose
	public String returnRate;
	@Expose
	public String payNum;
}
