package com.branedor.xline.service;

import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TransferEvaluation;
import com.branedor.xline.model.TransferEvaluationDetail;
import com.branedor.xline.model.TransferEvaluationDetailForList;

/**
 * 转运评价
 */
public interface TransferEvaluationService {

    /**
     * 查询转运到达评价综述
     * 
     * @param companyId
     * @param timeIntervalId
     * @return
     */
    TransferEvaluation queryEvaluationByCompanyId(long companyId, long timeIntervalId);

    /**
     * 查询具体转运到达评价面板
     * 
     * @param companyId
     * @param ticketTransferId
     * @param companyIdTo
     */
    TransferEvaluationDetail queryEvaluationDetailByTransferId(long companyId,
            long ticketTransferId, long companyIdTo);

    /**
     * 到达评价填写
     * 
     * @param companyId
     * @param transferEvaluationDetail
     */
    void insertEvaluationDetail(long companyId, TransferEvaluationDetail transferEvaluationDetail);

    /**
     * 查询转运时效评价列表
     * 
     * @param companyId
     * @param pageNo
     * @param pageSize
     * @param timeIntervalId
     * @return
     */
    Paginator<TransferEvaluationDetail> queryEvaluationDetailPage(long companyId, long pageNo,
            long pageSize, long timeIntervalId);
    
    /**
     * 查询转运时效评价列表(新)
     * @param companyId
     * @param pageNo
     * @param pageSize
     * @param timeIntervalId
     * @return
     */
    Paginator<TransferEvaluationDetailForList> queryTransferEvaluationDetailPage(long companyId, long pageNo,
            long pageSize, long timeIntervalId);
}
