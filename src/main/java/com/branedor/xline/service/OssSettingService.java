package com.branedor.xline.service;

import com.branedor.xline.model.DictValue;

import java.util.List;

/**
 * Reads dictionary values by type code and updates them singly or in bulk.
 */
public interface OssSettingService {
	
	/**
	 * 根据typeCode获取各类字典列表
	 * 
	 * @param typeCode
	 * @return
	 */
	public List<DictValue> queryDictValueListByTypeCode(String typeCode);
	
	/**
	 * 更新单个字典值
	 * 
	 * @param dictValue
	 */
	public void updateDictValue(DictValue dictValue);
	
	/**
	 * 设置批量字典值
	 * 
	 * @param dictValueList
	 */
	public void  updateDictValueList(List<DictValue> dictValueList);

}
