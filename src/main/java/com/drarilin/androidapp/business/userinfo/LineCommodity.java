/*
 * Mirrors the carrier and three-slot goods fields of CommodityQueryList, but adds transitId and
 * TransitOrderId as Long values, and is Serializable.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LineCommodity implements Serializable
{
	private static final long serialVersionUID = -1638881288483683851L;
	/**
	 * Boxed Long, so either id can be null when it has not been set.
	 */
	public Long transitId;
	public Long TransitOrderId;
	public String cargoType;//线路货物类型0整车1零担
	public String bossName;//物流商老板姓名
	public String companyName;//物流公司名称
	public String logImg;//logo 
	public String creditRating;//信用等级0高级1中级2低级
	public String sendTime;//发货时间
	public String name1;
	public String num1;
	public String pack1;
	public String weight1;
	public String volume1;
	public String amount1;
	public String name2;
	public String num2;
	public String pack2;
	public String weight2;
	public String volume2;
	public String amount2;
	public String name3;
	public String num3;
	public String pack3;
	public String weight3;
	public String volume3;
	public String amount3;
	public String cargoPhone;
	@Expose
	public String commodityId;
	public String paymentType; 
	public boolean isSelect; 
	public boolean isExpand;
}
