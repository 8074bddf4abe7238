package com.branedor.xline.enums;

/**
 * Constants have no explicit code, so any stored ordinal or ordering depends on declaration order;
 * insert new states only at the end.
 */
public enum TruckLoadingStatus{
	/** 未发车 **/
	NoStartOff,
	/** 已发车 **/
	StartOff,
	/** 已到达 **/
	Arrive,
	/** 检查完成 **/
	CheckFinished,
}
