/*
 * Serializable logistics line with its start and end point ids and area codes mapped by Gson
 * through @Expose. isSelect has no @Expose, so a Gson set to require that annotation skips it.
 */
package com.drarilin.androidapp.business.userinfo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 物流线路
 */
public class LogiLineInfo implements Serializable {

	private static final long serialVersionUID = 8102639325922378624L;

	/** 线路ID **/
	@Expose
	public String lineId;
	/** 起始地网点id **/
	@Expose
	public String beginPointId;
	/** 终止网点id **/
	@Expose
	public String endPointId;
	/** 起始区域编号 **/
	@Expose
	public String beginAreaCode;
	/** 终止区域编号 **/
	@Expose
	public String endAreaCode;
	/**是否选择中*/
	public boolean isSelect;

}
