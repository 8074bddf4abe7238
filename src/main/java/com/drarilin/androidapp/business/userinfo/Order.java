/*
 * An order's number, goods info and id, send time, sender name and phone, status and order time,
 * all Gson strings.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Order
{
	@Expose
	public String orderNo;
	@Expose
	public String commodityInfo;
	@Expose
	public String commodityId;
	@Expose
	public String sendTime;
	@Expose
	public String sendName;
	@Expose
	public String sendPhone;
	@Expose
	public String status;
	@Expose
	public String orderTime;
}
