/*
 * Describes an order to load: sender, send time, three numbered goods slots, consignee, freight
 * amount, order time and payment type as Gson strings.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class OrderLoadInfo 
{
	public boolean isSelect;
	@Expose
	public String orderId;
	@Expose
	public String sendName;
	@Expose
	public String sendTime;
	@Expose
	public String name1;
	@Expose
	public String name2;
	@Expose
	public String name3;
	@Expose
	public String num1;
	@Expose
	public String num2;
	@Expose
	public String num3;
	@Expose
	public String pack1;
	@Expose
	public String pack2;
	@Expose
	public String pack3;
	@Expose
	public String weight1;
	@Expose
	public String weight2;
	@Expose
	public String weight3;
	@Expose
	public String volume1;
	@Expose
	public String volume2;
	@Expose
	public String volume3;
	@Expose
	public String amount1;
	@Expose
	public String amount2;
	@Expose
	public String amount3;
	@Expose
	public String consigneName;
	@Expose
	public String freightAmount;
	@Expose
	public String orderTime;
	@Expose
	public String paymentType;
}
