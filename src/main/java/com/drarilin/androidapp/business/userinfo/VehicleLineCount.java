package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 差事件搜索 统计 区域
 */
public class VehicleLineCount {

	/** 线路ID **/
	@Expose
	public String lineId;
	/** 起始网点ID **/
	@Expose
	public String beginPointId;
	/** 终止网点ID **/
	@Expose
	public String endPointId;
	/** 起始城市 **/
	@Expose
	public String beginAreaCode;
	/** 终止城市 **/
	@Expose
	public String endAreaCode;
	/**需求数量*/
	@Expose
	public String coun;



	/**该线路的车辆列表*/
	public List<VehicleQueryList> vehicles;
}
