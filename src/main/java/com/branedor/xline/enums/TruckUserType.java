/*
 * Role codes for driver, line operator and shipper, held as string constants.
 */
package com.branedor.xline.enums;

public interface TruckUserType {

	/** 司机 **/
	public static final String DRIVER = "driver";
	/** 专线 **/
	public static final String SHIP = "ship";
	/** 货主 **/
	public static final String SHIPPER = "shipper";
	
}
