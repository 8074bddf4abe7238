/*
 * An area code and point id with its coun string for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class StockPoint
{
	@Expose
	public String areaCode;
	@Expose
	public String pointId;
	@Expose
	public String coun;
}
