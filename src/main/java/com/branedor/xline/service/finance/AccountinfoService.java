/*
 * Declares a paged listing of AccountinfoMode rows for a company, a single Accountinfo lookup by
 * company and financingAccounts, and an update.
 */
package com.branedor.xline.service.finance;

import com.branedor.xline.model.finance.Accountinfo;
import com.branedor.xline.model.finance.AccountinfoMode;

import java.util.List;

public interface AccountinfoService {
	
	/**
	 * Takes a page number but no page size.
	 */
	List<AccountinfoMode> queryAccountinfolist(Long userId, long companyId, long pageNo);
	
	Accountinfo queryAccountinfo(Long userId, long companyId, long financingAccounts);
	
	void updateAccountinfo(Long userId, Accountinfo record);

}
