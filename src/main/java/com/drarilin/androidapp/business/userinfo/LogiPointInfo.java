/*
 * A logistics point's id, name, area code, fax, contact and address as Gson strings, with two
 * list-state flags that are not exposed.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

public class LogiPointInfo
{
	@Expose
	public String pointId;
	@Expose
	public String pointName;
	@Expose
	public String areaCode;
	@Expose
	public String fax;
	@Expose
	public String contactName;
	@Expose
	public String contactPhone;
	@Expose
	public String pointAddress;
	public boolean isExpand;
	public boolean isChecked;
}
