package com.branedor.xline.service;

import com.branedor.xline.model.getVehiclePosition.LastPosForMobileGet;
import com.branedor.xline.model.getVehiclePosition.LastPositionThePhoneGet;
import com.branedor.xline.model.getVehiclePosition.TrackPhoneDetail;
import com.branedor.xline.model.getVehiclePosition.TrajectoryTheVehicleDetail;

import java.util.List;

/**
 * Vehicle position lookups are keyed by the caller's userId plus a plate number string, as typed
 * by the user.
 */
public interface GetVehiclePositionService {

	/*获取车辆最后位置
	 * 输入：车牌号码，登录的手机号码,选择哪家物流公司
	 * 输出：最新位置
	 * 		1，如果GPS位置数据更新时间超过一个小时，表示接口失败，车辆无法追踪
	 * 		2，如果在路网中进入站场区域，例如西安站，接口失败，因为这个属于保密性极强的区域，例如两个站之间的正常路网，
	 *					接口成功，但是地址坐标转换成中文失败，地址标示为正在路网中。
	 * */
	public LastPositionThePhoneGet getLastPositionThePhoneGet(long userId,
			String truckNo);

	/*
	 * 查询车辆轨迹
	 * 输入：车牌号（userId,appType不为空）手机号码，登录的手机号码
	 * 		   开始日期 （userId,appType不为空）结束日期（userId,appType不为空）
	 * 		 短信验证码（userId为空,appType为空）,验证码类型（userId为空,appType为空）
	 * 输出：JSON字符串
	 * 		lat : 纬度
	 * 		lng : 经度
	 * 		locTime ： 时间
	 * 		locTime ： 速度
	 * 
	 * */
	public List<TrackPhoneDetail> getTrackPhoneGetList(long userId,
			String truckNo, Long startTime, Long endTime);

	/*
	 * 2.4手机追踪
	 * 输入：车牌号，登录的手机号码
	 * 输出：最新位置，车辆轨迹列表
	 * */
	public LastPosForMobileGet getLastPosForMobileGet(long userId,
			String truckNo);

	/*
	 * 车辆轨迹 说明：只限当天的.
	 * 输入：车牌号,开始时间(格式hh:mm:ss)，结束时间(格式hh:mm:ss)
	 * 输出：最新位置，车辆轨迹列表
	 * */
	public List<TrajectoryTheVehicleDetail> queryTrajectoryTheVehicleGetList(
			long userId, String truckNo, String startTime, String endTime);
}
