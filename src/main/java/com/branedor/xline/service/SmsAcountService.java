package com.branedor.xline.service;

import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.SmsConsumeInfo;

import java.util.List;

/**
 * 短信余额相关服务
 *
 */
public interface SmsAcountService {
    /**
     *查询短信账户信息
     * @param companyId
     * @param carId
     * @return
     */
    SmsAcountInfo querySmsAcountInfo(long companyId, long carId);
    /**
     * 查询短信消耗记录
     * @param companyId
     * @param smsConsumeInfo
     * @return
     */
    List<SmsConsumeInfo> querySmsConsumeInfoByDay(long companyId, SmsConsumeInfo smsConsumeInfo);
}
