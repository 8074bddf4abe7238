/*
 * A logistics point's id, name, area code, contact and address, without the fax and flags of
 * LogiPointInfo.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class Point
{
	@Expose
	public String pointId;
	@Expose
	public String pointName;
	@Expose
	public String areaCode;
	@Expose
	public String contactName;
	@Expose
	public String contactPhone;
	@Expose
	public String pointAddress;
}
