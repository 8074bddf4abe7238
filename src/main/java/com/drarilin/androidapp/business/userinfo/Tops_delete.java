/*
 * Has the same exposed fields as Logistics, including the uppercase ArrivalRate key, plus an
 * isExpand flag for list display.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Tops_delete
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
	@Expose
	public String ArrivalRate;
	@Expose
	public String returnRate;
	@Expose
	public String payNum;
	public boolean isExpand;
}
