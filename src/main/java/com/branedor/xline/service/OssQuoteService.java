package com.branedor.xline.service;

import com.branedor.xline.model.OssQuote;

import java.util.Map;

/**
 * 类名: OssQuoteService
 */
public interface OssQuoteService {
	
	/**
	 * Pages quotes using the fields set in the OssQuote object as the filter; the result is a map.
	 */
	public Map<String, Object> queryQuoteForPage(OssQuote quote, Integer pageNo, Integer pageSize);

	/**
	 * 添加报价
	 * @param quote
	 */
	public void addQuote(OssQuote quote);

	/**
	 * 根据主键查询报价
	 * @param id
	 * @return
	 */
	public OssQuote queryQuoteById(long id);
	/**
	 * 根据ID删除报价
	 * @param id
	 * @return
	 */
	public void deleteQuote(long id);

	/**
	 * Updates the stored quote from the given OssQuote.
	 */
	public void modifyQuote(OssQuote quote);

	/**
	 * Looks up past quotes by start site and end site names.
	 */
	public Map<String, Object> historyQuote(String startSiteName, String endSiteName);
}
