/*
 * Declares the admin-side contract for shop correction records: one paged query filtered by order
 * type and name, four paged queries that take only page number and size, a delete by id, and four
 * counts that take no arguments. The paged queries return string-keyed maps, and the keys in those
 * maps are set by the implementation.
 */
package com.branedor.xline.service;

import java.util.Map;

public interface OssShopCorrectService {

	public Map<String, Object> queryShopCorrectForPage(String orderType,String name,int pageNo,int pageSize);
	public Map<String, Object> queryShopCorrectForPagefake(int pageNo,int pageSize);
	public Map<String, Object> queryShopCorrectForPageaddress(int pageNo,int pageSize);
	public Map<String, Object> queryShopCorrectForPageroute(int pageNo,int pageSize);
	public Map<String, Object> queryShopCorrectForPagephone(int pageNo,int pageSize);
	public void deleteShopCorrect(long shopCorrectId);
	public long queryShopCorrectCountByphone();//每月系统校正数查询，电话校正
	public long queryShopCorrectCountByfake();//每月系统校正数查询，虚假校正
	public long queryShopCorrectCountByroute();//每月系统校正数查询，路线校正
	public long queryShopCorrectCountByaddress();//每月系统校正数查询，地址校正

}
