/*
 * Summarizes one logistics provider for a destination: id, owner, logo, contact phone, name,
 * credit rating, line id, arrival and return rates and pay count, as Gson strings; the class is
 * Serializable.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LogiInfoQuery implements Serializable
{
	private static final long serialVersionUID = -2354090082432434970L;
	@Expose
	public String logisticsId;
	@Expose
	public String endAreaCode;
	@Expose
	public String bossName;
	@Expose
	public String logImg;
	@Expose
	public String contactPhone;
	@Expose
	public String logisticsName;
	@Expose
	public String creditRating;
	@Expose
	public String lineId;
	@Expose
	public String arrivalRate;
	@Expose
	public String returnRate;
	@Expose
	public String payNum;
	public String firstLetter;
	public boolean isExpand;
}
