package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

/**
 * 网点
 */

public class PointInfo_delete {
	/** 网点ID **/
	@Expose
	public String pointId;
	/** 网点名称 **/
	@Expose
	public String pointName;
	/** 网点所在区域 **/
	@Expose
	public String areaCode;
	/** 网点联系人 **/
	@Expose
	public String contactName;
	/** 联系人电话 **/
	@Expose
	public String contactPhone;
	/** 网点地址 **/
	@Expose
	public String pointAddress;
	/** 网点传真 **/
	@Expose
	public String fax;

}
