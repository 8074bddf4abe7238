/*
 * Pairs an order id with a check value, both strings for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class OrderTbl
{
	@Expose
	public String check;
	@Expose
	public String orderId;
}
