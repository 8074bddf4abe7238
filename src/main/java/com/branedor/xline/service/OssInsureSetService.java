package com.branedor.xline.service;

import com.branedor.xline.model.InsureSet;

import java.util.Map;

/**
 * Admin management of the basic insurance settings; the page arguments are boxed Integers.
 */
public interface OssInsureSetService {
	
	/**
	 * 查询基础保险管理列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryInsuranceSet(Integer pageNo, Integer pageSize);
	
	/**
	 * 添加保险
	 * 
	 * @param insureSet
	 */
	public void addInsureSet(InsureSet insureSet);
	
	/**
	 * 编辑保险
	 * 
	 * @param insureSet
	 */
	public void modifyInsureSet(InsureSet insureSet);
	
	/**
	 * 删除保险
	 * 
	 * @param id
	 */
	public void deleteInsurance(long id);
	
	/**
	 * 根据id 查询保险管理基础信息
	 * @param id
	 * @return
	 */
	public InsureSet queryInsuranceById(Long id);
}
