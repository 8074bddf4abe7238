/*
 * Describes one evaluation of a transfer: which transfer, its text and score, its evaluation type,
 * when it was made, the company it belongs to, and the carrier company, phone and user behind it.
 * It links back to the TransferEvaluation summary, whose paginator holds pages of these details,
 * so the two objects can reference each other.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TicketTransferEvaluationType;

import java.io.Serializable;
import java.util.Date;

/**
 * 评价明细单
 */
public class TransferEvaluationDetail implements Serializable {


    private static final long serialVersionUID = 8198224463730261124L;
    /**
     * 评价中转单ID
     */
    private Long TransferId;

    /**
     * 中转评论内容
     */
    private String content;
    /**
     * 中转评分
     */
    private Integer score;

    /**
     * 评论动态
     */
    private TicketTransferEvaluationType ticketTransferEvaluationType;

    /**
     * 评论发表时间
     */
    private Date CreateTime;
    /**
     * 所属公司
     */
    private LogisticsCompany logisticCompany;

    private Long carrierCompanyId;

    private String phone;

    private String carrierCompanyName;

    private Long userId;

    /**
     * An Integer for each single evaluation, whereas the summary's totalScore and averageScore are
     * Long.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public TicketTransferEvaluationType getTicketTransferEvaluationType() {
        return ticketTransferEvaluationType;
    }

    public void setTicketTransferEvaluationType(TicketTransferEvaluationType ticketTransferEvaluationType) {
        this.ticketTransferEvaluationType = ticketTransferEvaluationType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Back reference to the summary; it is declared among the methods but is an ordinary instance
     * field.
     */
    private TransferEvaluation transferEvaluation;

    /**
     * The transferId property is backed by the field TransferId, and likewise createTime by
     * CreateTime.
     */
    public Long getTransferId() {
        return TransferId;
    }

    public void setTransferId(Long transferId) {
        TransferId = transferId;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    /**
     * A full LogisticsCompany object, unlike the carrier, which is kept only as an id and a name.
     */
    public LogisticsCompany getLogisticCompany() {
        return logisticCompany;
    }

    public void setLogisticCompany(LogisticsCompany logisticCompany) {
        this.logisticCompany = logisticCompany;
    }

    /**
     * The carrier is kept as an id and a name side by side and set separately, so they match only
     * if the caller sets both.
     */
    public Long getCarrierCompanyId() {
        return carrierCompanyId;
    }

    public void setCarrierCompanyId(Long carrierCompanyId) {
        this.carrierCompanyId = carrierCompanyId;
    }

    public TransferEvaluation getTransferEvaluation() {
        return transferEvaluation;
    }

    public void setTransferEvaluation(TransferEvaluation transferEvaluation) {
        this.transferEvaluation = transferEvaluation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarrierCompanyName() {
        return carrierCompanyName;
    }

    public void setCarrierCompanyName(String carrierCompanyName) {
        this.carrierCompanyName = carrierCompanyName;
    }
}
