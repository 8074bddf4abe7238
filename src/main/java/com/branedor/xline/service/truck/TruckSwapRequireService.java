package com.branedor.xline.service.truck;

/**
 * 交换车辆申请接口
 *
 */
public interface TruckSwapRequireService {
}
