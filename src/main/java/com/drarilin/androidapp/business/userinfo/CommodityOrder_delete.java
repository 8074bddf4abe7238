/*
 * Holds one cargo order's sender, consignee, route area codes, take type, send time, payment type
 * and cash-on-delivery amount as Gson strings, plus local display fields; the class is
 * Serializable.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommodityOrder_delete implements Serializable
{
	private static final long serialVersionUID = 6678746247005351195L;
	@Expose
	public String cargoId;
	@Expose
	public String sendName;
	@Expose
	public String consigneeName;
	@Expose
	public String beginAreaCode;
	@Expose
	public String endAreaCode;
	@Expose
	public String consigneePhone;
	@Expose
	public String commodityInfo;
	@Expose
	public String takeType;
	@Expose
	public String sendTime;
	@Expose
	public String commodityId;
	@Expose
	public String paymentType;
	@Expose
	public String codAmount;
	public String startCityName;
	public String endCityName;
	public String startName;
	public String endName;
	public boolean isExpand;
	public boolean isSelect;
}
