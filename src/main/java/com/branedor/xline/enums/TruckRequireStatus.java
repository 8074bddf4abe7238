package com.branedor.xline.enums;

/**
 * <b>货单状态定义
 **/
public enum TruckRequireStatus {
	/** 新增 **/
	New,

	/** 装货中 **/
	WaitLoad,

	/** 已到达装货地 **/
	ArrivalFrom,

	/** 待上车 **/
	WaitBoarding,

	/** 等待到达 **/
	WaitArrivalFrom,

	/** 等待发车 **/
	WaitStart,

	/** 在途中 **/
	Moving,

	/** 已到达 **/
	ArrivalTo,

	/** 等待签收 **/
	WaitSign,

	/** 签收 **/
	Signed,

	/** 关闭 **/
	Close,

	/** 司机取消 **/
	DriverCancel,

	/** 货主货单取消 **/
	ShipperCancel,
	
	/** 专线取消 **/
	DispatchCancel,
}
