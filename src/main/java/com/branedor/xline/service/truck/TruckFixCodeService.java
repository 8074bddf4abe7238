package com.branedor.xline.service.truck;

import com.branedor.xline.model.truck.TruckFixCodeInfo;

import java.util.List;

/**
 * 该接口用于获取车辆故障相关信息
 *
 */
public interface TruckFixCodeService {

	/**
	 * 
	 * 根据fixCode查询对应的fixDescribe
	 * @param fixCode
	 * @return
	 */
	public TruckFixCodeInfo getFixCodeByCode(long fixCode);
	
	
	/**
	 * 根据codeType查询fixCode，以及对应的详细信息
	 * @param codeType
	 * @return
	 */
	public List<TruckFixCodeInfo> getFixCodeByCodeType(long codeType);
	
}
