/*
 * Declares a single lookup that returns a list of Site objects for a company id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Site;

import java.util.List;

public interface OssSiteService{
	
	/**
	 * 查询公司租用的场地
	 */
	public List<Site> querySiteListByCompanyId(long companyId);
}
