/*
 * Declares company account operations: creating default and custom accounts, lookups, edits, paged
 * history with a balance, export and print output, subject lists and financial voucher queries.
 * Every id and paging argument here is a boxed Long, so null is possible at the type level.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.CompanyAccount;
import com.branedor.xline.model.CompanyAccountBalance;
import com.branedor.xline.model.CompanyAccountHistory;
import com.branedor.xline.model.CompanyAccountHistoryCondition;
import com.branedor.xline.model.FinancialVoucherInfo;
import com.branedor.xline.model.FinancialVoucherSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;

import java.util.List;

public interface CompanyAccountService {

    CompanyAccount createDefaultAccount(Long siteId);

    void createAccount(Long userId, CompanyAccount companyAccount);

    List<CompanyAccount> queryAccountListBySiteId(Long siteId,Long code);

    CompanyAccount queryById(Long account, Long siteId);

    void modifyAccountInfo(Long siteId, CompanyAccount companyAccount);

    /**
     * Returns a page of CompanyAccountHistory with one CompanyAccountBalance; queryForExport and
     * queryForPrint take the same condition without paging.
     */
    PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance> queryHistory(Long siteId,CompanyAccountHistoryCondition historyCondition,Long pageNo,Long pageSize);

    String queryForExport(Long siteId,CompanyAccountHistoryCondition historyCondition);
    
    List<String> queryForPrint(Long siteId,CompanyAccountHistoryCondition historyCondition);

    List<BillSubject> queryValidSubjectList(Long siteId, Long type);

    List<Ticket> queryTicketByFinancialVoucherId(Long financialVoucherId, Long siteId);

    Paginator<FinancialVoucherInfo> queryNotCheck(Long siteId, FinancialVoucherSearch financialVoucherSearch,
        Long pageNo, Long pageSize);
}
