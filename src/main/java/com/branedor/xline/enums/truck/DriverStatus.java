/*
 * Working states of a driver, from idle through boarding, loading and departure to en route and
 * arrived, each with a name string and a Chinese label. The idle constant is Swap but its stored
 * name is "Free", so getName() and name() differ there, and lookups by the stored string must use
 * "Free".
 */
package com.branedor.xline.enums.truck;

/**
 * <b>司机状态定义
 * Free 空闲中,WaitBoarding 待上车,WaitLoad 待装货,WaitStart 待发车,Moving 在途中,ArrivalTo 已到达
 **/
public enum DriverStatus {
	/** 空闲中 **/
	Swap("Free", "空闲中"), 
	
	/** 待上车 **/
	WaitBoarding("WaitBoarding", "待上车"), 
	
	/** 待装货 **/
	WaitLoad("WaitLoad", "待装货"), 
	
	/** 待发车 **/
	WaitStart("WaitStart", "待发车"),
	
	/** 在途中 **/
	Moving("Moving", "在途中"), 
	
	/** 已到达 **/
	ArrivalTo("ArrivalTo", "已达到");

	private String name;
	private String chineseName;

	private DriverStatus(String name, String chineseName) {
		this.name = name;
		this.chineseName = chineseName;
	}

	public String getChineseName() {
		return chineseName;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}	
}
