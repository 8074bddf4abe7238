/*
 * Describes one logistics offer in a cargo query result: carrier details, send time, up to three
 * goods lines, order and contact ids and payment type, all strings for Gson, and the class is
 * Serializable.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommodityQueryList implements Serializable
{
	private static final long serialVersionUID = 1240377280982222013L;
	@Expose
	public String cargoType;//线路货物类型0整车1零担
	@Expose
	public String bossName;//物流商老板姓名
	@Expose
	public String companyName;//物流公司名称
	@Expose
	public String logImg;//logo
	@Expose
	public String creditRating;//信用等级0高级1中级2低级
	@Expose
	public String sendTime;//发货时间
	/**
	 * Goods use fixed numbered slots 1 to 3, each with the same six fields as Commodity; a slot
	 * absent from the JSON keeps null in all six fields.
	 */
	@Expose
	public String name1;
	@Expose
	public String num1;
	@Expose
	public String pack1;
	@Expose
	public String weight1;
	@Expose
	public String volume1;
	@Expose
	public String amount1;
	@Expose
	public String name2;
	@Expose
	public String num2;
	@Expose
	public String pack2;
	@Expose
	public String weight2;
	@Expose
	public String volume2;
	@Expose
	public String amount2;
	@Expose
	public String name3;
	@Expose
	public String num3;
	@Expose
	public String pack3;
	@Expose
	public String weight3;
	@Expose
	public String volume3;
	@Expose
	public String amount3;
	@Expose
	public String transitOrderId;
	@Expose
	public String cargoPhone;
	@Expose
	public String commodityId;
	@Expose
	public String paymentType;
	public boolean isSelect;
	public boolean isExpand;
}
