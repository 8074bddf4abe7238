package com.branedor.xline.enums;

/**
 * 地区级别
 */
public enum LocationLevelDefine {
	City,	//市
	County	//县/区
}
