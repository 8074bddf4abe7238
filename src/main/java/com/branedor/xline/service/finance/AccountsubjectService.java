/*
 * Declares one paged Accountsubject query by user, company, page number and account code.
 */
package com.branedor.xline.service.finance;

import com.branedor.xline.model.finance.Accountsubject;

import java.util.List;

public interface AccountsubjectService {
	
	List<Accountsubject> queryAccountsubject(long userId, long companyId, long pageNo,String accountCode);

}
