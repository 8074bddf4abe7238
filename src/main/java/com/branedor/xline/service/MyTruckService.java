package com.branedor.xline.service;

import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckCondition;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;

import java.util.List;

/**
 * Truck management for a user; modifyRouteList replaces the whole route list instead of appending
 * to it.
 */
public interface MyTruckService {
	/**
	 * 查找车
	 * @param userId
	 * @param route
	 * @return
	 */
	public List<MyTruck> queryTruckList(long userId, Route route);
	
	/**
	 * 添加车
	 * 需要验证有无重复车牌照
	 * @param userId
	 * @param myTruckDetail
	 */
	
	public long addTruck(long userId, MyTruckDetail myTruckDetail);
	
	/**
	 * 删除车
	 * @param myTruckId
	 */
	public void deleteTruck(long userId, long myTruckId);

	
	/**
	 * 编辑车辆
	 * @param myTruckDetail
	 */
	public void modifyTruck(long userId, MyTruckDetail myTruckDetail);
	
	/**
	 * 添加经营路线（清空行为）
	 * 车辆经营路线设置
	 * @param myTruckId
	 * @param routeList
	 */
	public void modifyRouteList(long userId, long myTruckId, List<Route> routeList);
	
	/**
	 * 车辆查询
	 * @param userId
	 * @param myTruckCondition
	 * @return
	 */
	public Paginator<MyTruck> queryTruckByCondition(long userId, 
			MyTruckCondition myTruckCondition, long pageSize, long pageNo);

	/**
	 * 查看车详细
	 * @param userId
	 * @param truckId
	 * @return
	 */
	public MyTruckDetail queryById(long userId, long truckId);
}
