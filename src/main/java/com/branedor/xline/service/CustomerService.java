/*
 * Declares customer operations for a user: edits, searches, paged lists, merging, classification
 * and location-frequency lookups, analysis and SMS sending. Every method takes a primitive long
 * userId first.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerAnalysisInfo;
import com.branedor.xline.model.CustomerCondition;
import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.model.CustomerList;
import com.branedor.xline.model.CustomerSingleSms;
import com.branedor.xline.model.CustomerSms;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.LocationFrequency;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.SmsCustomer;
import com.branedor.xline.model.SmsTotal;
import com.branedor.xline.model.UploadCustomer;

import java.util.List;

public interface CustomerService {

    /**
     * The three write paths take different inputs: modifyCustomer and saveCustomer take a
     * Customer, with saveCustomer returning a boxed Long, and modify takes an UploadCustomer.
     */
    void modifyCustomer(long userId, Customer customer);

    Paginator<CustomerTotal> search(long userId, String keyword, CustomerType customerType, CustomerOrderByType orderBy,
        long pageNo, long pageSize);

    CustomerDetail queryById(long userId, long customerId);

    CustomerList queryCustomerList(long userId, CustomerCondition customerCondition, long pageNo, long pageSize);

    Paginator<SmsCustomer> querySmsConsumeList(long userId, long pageNo, long pageSize);

    /**
     * merge and cancelMerge share one signature: a main customer id and a list of other customer
     * ids.
     */
    void merge(long userId, long mainCustomerId, List<Long> mergedCustomerIdList);

    void cancelMerge(long userId, long mainCustomerId, List<Long> mergedCustomerIdList);

    Customer queryByCustomerPhone(long userId, String Phone);

    List<Classification> queryClassification(long userId);

    List<Classification> queryCustomerClassificationList(long userId, CustomerCondition customerCondition);

    /**
     * The location-frequency list comes in a form taking a phone String and a form taking only the
     * user id.
     */
    List<LocationFrequency> queryLocationFrequencyListByPhone(long userId, String phone);

    List<LocationFrequency> queryLocationFrequencyList(long userId);

    /**
     * Takes a boxed Long id and returns a Customer, while queryById takes a primitive long and
     * returns a CustomerDetail.
     */
    Customer queryByCustomerId(long userId, Long customerId);

    void modify(long userId, UploadCustomer customer);

    /**
     * Takes both a boxed customer id and a phone String.
     */
    CustomerAnalysisInfo queryAnalysis(long userId, Long customerId, String phone);

    Long saveCustomer(long userId, Customer customer);

    /**
     * Takes the same arguments and returns the same CustomerList type as queryCustomerList.
     */
    CustomerList updateAndQueryList(long userId, CustomerCondition customerCondition, long pageNo, long pageSize);

    /**
     * queryBatchNumber and sendBatchMessage take the same CustomerSms, the first returning an
     * SmsTotal and the second nothing; sendSingleCustomer takes a CustomerSingleSms.
     */
    SmsTotal queryBatchNumber(long userId, CustomerSms customerSms);

    void sendBatchMessage(long userId, CustomerSms customerSms);

    void sendSingleCustomer(long userId, CustomerSingleSms customerSingleSms);

}
