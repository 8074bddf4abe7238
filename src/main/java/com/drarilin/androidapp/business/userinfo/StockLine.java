/*
 * A route between two area codes with its coun string for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class StockLine
{
	@Expose
	public String beginAreaCode;
	@Expose
	public String endAreaCode;
	@Expose
	public String coun;
}
