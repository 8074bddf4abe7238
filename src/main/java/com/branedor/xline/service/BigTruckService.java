/*
 * Declares paged lookups of logistics companies, trade info and truck evaluations that each take
 * an updateTime Date, a lookup of truck evaluations by requireId, and a password change that takes
 * a mobile String, password and code with no user id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.model.Truckevaluation;

import java.util.Date;
import java.util.List;

public interface BigTruckService {

    List<LogisticsCompanyDetail> findLastUpdateLogisticsCompany(Date updateTime, long pageNo, long pageSize);

    @SuppressWarnings("rawtypes")
    List<TradeInfo> findLastUpdateTradeInfo(Date updateTime, long pageNo, long pageSize);


    Boolean updatePassword(String mobile, String password, String code);

    List<Truckevaluation> findTruckevaluationByCondition(Date updateTime, long pageNo, long pageSize);

    List<Truckevaluation> findTruckevaluationByRequireId(long userId, String requireId);
}
