/*
 * Declares partner company operations for a user: adding and deleting partners, keyword search by
 * type and ordering, detail lookup, partner lists by route codes, and ticket contacts for a time
 * and ContactType.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.ContactType;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.model.Company;
import com.branedor.xline.model.CompanyTotal;
import com.branedor.xline.model.CustomerCompanyDetail;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TicketContact;

import java.util.Date;
import java.util.List;

public interface CustomerCompanyService {

    /**
     * addParter returns a long, while deletePartner returns an int.
     */
    long addParter(long userId, long companyId);

    int deletePartner(long userId, long companyId);

    Paginator<CompanyTotal> search(long userId, String keyword, CustomerType customerType, CustomerOrderByType orderBy,
        long pageNo, long pageSize);

    CustomerCompanyDetail queryCustomerCompanyById(long userId, Long companyId);

    Paginator<Company> queryParterWithRoute(long userId, String fromCode, String toCode, long pageNo, long pageSize);

    List<TicketContact> queryTicketContact(long userId, Date contactTime, ContactType contactType);
}
