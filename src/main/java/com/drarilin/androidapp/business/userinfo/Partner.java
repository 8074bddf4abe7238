/*
 * A partner record: area, type, id, name and phone, its logistics company, and level, evaluation
 * and rate figures as Gson strings; ArrivalRate keeps its uppercase JSON key.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Partner
{
	@Expose
	public String areaCode;
	@Expose
	public String partnerType;
	@Expose
	public String partnerId;
	@Expose
	public String partnerName;
	@Expose
	public String partnerPhone;
	@Expose
	public String logisticsId;
	@Expose
	public String logisticsName;
	@Expose
	public String level;
	@Expose
	public String evaluation;
	@Expose
	public String ArrivalRate;
	@Expose
	public String returnRate;
	@Expose
	public String payNum;
}
