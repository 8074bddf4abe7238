/*
 * Summarises the evaluations of one logistics company: its id, score total, number of evaluations,
 * average score and one page of detail records. It implements Serializable directly rather than
 * extending BaseModel.
 */
package com.branedor.xline.model;

import java.io.Serializable;

/**
 * 评价汇总单
 */
public class TransferEvaluation implements Serializable {

    private static final long serialVersionUID = 5137608919291795232L;
    /**
     * 物流公司id
     */
    private Long companyId;
    /**
     * 总评分
     */
    private Long totalScore;
    /**
     * 评论次数
     */
    private Long Times;
    /**
     * 平均评分
     */

    private Long averageScore;

    /**
     * 评价明细单
     */
    private Paginator<TransferEvaluationDetail> paginator;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Long totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * The getter and setter expose the property times, backed by the field Times.
     */
    public Long getTimes() {
        return Times;
    }

    public void setTimes(Long times) {
        Times = times;
    }

    /**
     * Being a Long, this holds whole numbers only, so a total of 45 over 10 evaluations can be
     * stored as 4 but not 4.5; this class never computes it.
     */
    public Long getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Long averageScore) {
        this.averageScore = averageScore;
    }

    public Paginator<TransferEvaluationDetail> getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator<TransferEvaluationDetail> paginator) {
        this.paginator = paginator;
    }
}
