/*
 * Driver roles, primary or assistant. The identifiers Swap and ArrivalTo hold the names "Primary"
 * and "Assistant", so getName(), not name(), yields the role word.
 */
package com.branedor.xline.enums.truck;

/**
 * <b>司机类型
 * Primary 主司机,Assistant 副司机
 **/
public enum DriverType {
	/** 主司机 **/
	Swap("Primary", "主司机"), 
	
	/** 副司机 **/
	ArrivalTo("Assistant", "副司机"), ;

	private String name;
	private String chineseName;

	private DriverType(String name, String chineseName) {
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
