package com.branedor.xline.model.getVehiclePosition;

/**
 * Method names for the vehicle position service. The string values must match what the remote side
 * expects exactly, so renaming a constant is fine but changing its text is not.
 */
public interface RequetMethod {
    // 查询车辆位置信息 method
    String QUERYLASTPOS = "queryLastPos";
    // 查询车辆移动终端位置信息 method
    String QUERYLASTPOSFORMOBILE = "queryLastPosForMobile";
    // 查询车辆轨迹信息 method
    String QUERYVEHICLETRAJECTORY = "queryVehicleTrajectory";
    // 查询车辆轨迹信息(移动终端) method
    String QUERYVEHICLETRAJECTORYFORMOBILE = "queryVehicleTrajectoryForMobile";
}
