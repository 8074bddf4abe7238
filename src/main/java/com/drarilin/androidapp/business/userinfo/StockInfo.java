/*
 * One stock entry's take type, order time, user name, status, route area codes and payment type as
 * Gson strings.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class StockInfo
{
	@Expose
	public String takeType;
	@Expose
	public String orderTime;
	@Expose
	public String userName;
	@Expose
	public String status;
	@Expose
	public String beginAreaCode;
	@Expose
	public String endAreaCode;
	@Expose
	public String paymentType;
}
