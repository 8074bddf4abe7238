package com.branedor.xline.service;

import com.branedor.xline.model.ModifyShipperDetil;
import com.branedor.xline.model.ShipperAddress;
import com.branedor.xline.model.ShipperDetail;
import com.branedor.xline.model.VerifyInfo;

import java.util.List;

/**
 * Shipper profile and address management; every address call is scoped by userId.
 */
public interface ShipperService {
	
	/**
	 * 物流公司审核货主
	 * @param userId
	 */
	void VerifyShipper(long userId, VerifyInfo info);
	
	/**
	 * 获取货主的详细信息	
	 * @return 货主的详细信息
	 */
	ShipperDetail queryShipperDetilByUserId(long userId);
	
	/**
	 * 获取货主的发货地址列表
	 * @return 货主的发货地址列表
	 */
	List<ShipperAddress> querySendShipperAddress(long userId);
	
	/**
	 * 获取货主的收货地址列表
	 * @return 货主的收货地址列表
	 */
	List<ShipperAddress> queryReceiveShipperAddress(long userId);
	
	/**
	 * 修改货主的详细信息
	 * @param userId
	 */
	void modifyShipperDetil(long userId, ModifyShipperDetil detail);
	
	/**
	 * 通过id查询货主地址
	 * @return 货主地址
	 */
	ShipperAddress queryShipperAddressById(long userId, long id);
	
	/**
	 * 修改货主地址
	 */
	void modifyShipperAddress(long userId, ShipperAddress shipperAddress);
	
	/**
	 * @param userId 
	 * @param shipperAddress
	 * @return 货主地址id
	 */
	Long insertShipperAddress(long userId, ShipperAddress shipperAddress);
	
	/**
	 * 删除货主地址
	 * @param userId 
	 * @param addressId
	 */
	public void deleteShipperAddressById(long userId, long addressId);
}
