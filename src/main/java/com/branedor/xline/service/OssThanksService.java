/*
 * Declares the contract for thanks records: paged listing, lookup by id, listing the ThanksCompany
 * entries linked to a thanks id, and add, delete and modify. addThanks returns void, so this
 * interface gives the caller no new id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Thanks;
import com.branedor.xline.model.ThanksCompany;

import java.util.List;
import java.util.Map;

public interface OssThanksService {

	/**
	 * 分页查询鸣谢记录
	 */
	public Map<String, Object> queryThanksForPage(int pageNo, int pageSize);

	/**
	 * Returns one Thanks by id; queryThanksCompanyByThanksId supplies its linked companies
	 * separately.
	 */
	public Thanks queryThanksById(long id);

	/**
	 * 通过thanksId 获取其对应的鸣谢公司
	 * 
	 * @param thanksId
	 * @return
	 */
	public List<ThanksCompany> queryThanksCompanyByThanksId(long thanksId);

	/**
	 * 添加一条鸣谢记录
	 * 
	 * @param thanks
	 */
	public void addThanks(Thanks thanks);

	/**
	 * 删除一条鸣谢记录
	 * 
	 * @param thanksId
	 */
	public void deleteThanks(long thanksId);
	
	/**
	 * 修改鸣谢记录
	 */
	public void modifyThanks(Thanks thanks);
}
