package com.branedor.xline.service;

import com.branedor.xline.model.OssQuoteCorrect;

import java.util.Map;

/**
 * Admin handling of quote corrections; adoptQuote takes a boxed Boolean for isUse, so null can be
 * passed.
 */
public interface OssQuoteCorrectService {
	
	/**
	 * 查询更换后台报价数据
	 * 
	 * @param quoteCorrect
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> queryQuoteCorrectForPage(OssQuoteCorrect quoteCorrect, Integer pageNo, Integer pageSize);
	
	/**
	 * 更改实际采纳状态
	 * 
	 * @param id
	 * @param startSite
	 * @param remark
	 * @param isUse
	 * @return
	 */
	public void adoptQuote(Long id, String startSite, String remark, Boolean isUse);
	
	/**
	 * 删除纠错表数据
	 * 
	 * @param id
	 */
	public void delQuote(Long id);

}
