/*
 * Three client app kinds, logistics, cargo owner and driver, ordinals 0 to 2.
 */
package com.branedor.xline.enums;

/**
 * APP类型(1-物流端，2-货源端，3-互运龙司机)
 * 
 */
public enum AppType {
	Logistics, CargoOwner, HylDriver
}
