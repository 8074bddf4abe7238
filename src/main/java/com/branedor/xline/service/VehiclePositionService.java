package com.branedor.xline.service;

import com.branedor.xline.model.getVehiclePosition.LastPosForMobileGet;
import com.branedor.xline.model.getVehiclePosition.LastPositionThePhoneGet;
import com.branedor.xline.model.getVehiclePosition.TrackPhoneDetail;
import com.branedor.xline.model.getVehiclePosition.TrajectoryTheVehicleDetail;

import java.util.Date;
import java.util.List;

/**
 * Position lookups take the caller's userId plus a phone number or vehicle label. Track queries
 * are bounded by startTime and endTime.
 */
public interface VehiclePositionService {
	
	
	
	/**
	 * vehicle的当前位置
	 * @param userId
	 * @param phone
	 * @return
	 */
	LastPosForMobileGet queryLastPosForMobileGet(long userId,String phone);
	
	/**
	 * 手机当前位置
	 * @param userId
	 * @param phone
	 * @return
	 */
	LastPositionThePhoneGet queryLastPositionThePhoneGet(long userId,String phone);
	/**
	 * 手机轨迹跟踪
	 * @param userId
	 * @param phone
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<TrackPhoneDetail> queryTrackPhoneGetList(long userId,String phone,Date startTime ,Date endTime);
	
	
	/**
	 * 车辆轨迹
	 * @param userId
	 * @param vehicleLabel
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<TrajectoryTheVehicleDetail> queryTrajectoryTheVehicleGetList(long userId,String vehicleLabel,Date startTime,Date endTime);
}
