/*
 * A route between two area codes with its line id and line time, all strings for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Line
{
	@Expose
	public String lineId;
	@Expose
	public String beginAreaCode;
	@Expose
	public String endAreaCode;
	@Expose
	public String lineTime;
}
