package com.branedor.xline.service;

import com.branedor.xline.model.DictValue;

import java.util.Map;

/**
 * Paged admin operations on dictionary values, filtered by dictTypeName.
 */
public interface OssDictValueService {
	
	/**
	 * 查询字典表
	 * 
	 * @param dictTypeName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryDictValueForPage(String dictTypeName,int pageNo,int pageSize);
	
	/**
	 * 删除字典条目
	 * 
	 * @param id
	 */
	public void deleteDictValue(long id);
	
	/**
	 * 添加字典条目
	 * 
	 * @param dictValue
	 */
	public void addDictValue(DictValue dictValue);
	
	/**
	 * 编辑字典条目
	 * 
	 * @param dictValue
	 */
	public void modifyDictValue(DictValue dictValue);
	
	/**
	 * 根据id查询DictValue
	 * 
	 * @param id
	 * @return
	 */
	public DictValue queryDictValueById(long id);
}
