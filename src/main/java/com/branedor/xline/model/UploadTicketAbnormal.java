/*
 * Records one abnormal event on a freight ticket: counts of lost and damaged goods, the
 * compensation, who found it, who is responsible and who approved it, when it happened and when it
 * was handled, image links and an SMS delay. Each field is set and read through a plain accessor
 * with no checks, so counts and amounts may be null, negative or unrelated to each other unless
 * the caller validates them.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

/**
 * UploadTicketAbnormal
 * 
 * 异常录入
 */
public class UploadTicketAbnormal extends BaseModel {

    private static final long serialVersionUID = -1850726116596166491L;

    /**
     * This is the record's own id, distinct from ticketId, which points at the freight ticket the
     * event belongs to.
     */
    private Long id;

    private Long ticketId; // 货运单id
    private Long byUserId; // 代开操作人id
    private Long loseCount; // 货物丢失数量
    private Long damageCount; // 货物破损数量
    /**
     * Long amount with no unit conversion in this class; it is stored and returned exactly as set.
     */
    private Long compensationAmount; // 赔付金额

    private String abnormalLink; // 异常环节
    private String damageLevel; // 破损程度
    private String dutyName; // 责任人
    private String dutyCompany; // 责任人所属部门
    private String discoverName; // 异常发现人
    /**
     * Both Date fields hold mutable objects by reference, and no ordering between disposeTime and
     * occurTime is enforced here.
     */
    private Date disposeTime; // 处理时间
    private Date occurTime; // 发生时间
    private String customerOpinion; // 客户意见
    private String disposeResult; // 处理结果
    private String approveName; // 审核人

    private Long smsSendDelaySeconds;// 发送短信延迟的时间,单位/秒

    /**
     * Holds the caller's list directly; getImageUrlList returns that same list, so edits through
     * either side are shared.
     */
    private List<String> imageUrlList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public String getAbnormalLink() {
        return abnormalLink;
    }

    public void setAbnormalLink(String abnormalLink) {
        this.abnormalLink = abnormalLink;
    }

    /**
     * This operator id is kept apart from the responsible-person and discoverer fields, which are
     * free-text strings rather than ids.
     */
    public Long getByUserId() {
        return byUserId;
    }

    public void setByUserId(Long byUserId) {
        this.byUserId = byUserId;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public Long getCompensationAmount() {
        return compensationAmount;
    }

    public void setCompensationAmount(Long compensationAmount) {
        this.compensationAmount = compensationAmount;
    }

    public String getDamageLevel() {
        return damageLevel;
    }

    public void setDamageLevel(String damageLevel) {
        this.damageLevel = damageLevel;
    }

    /**
     * The damage and loss counts are independent Long values; nothing here requires them to fit
     * the ticket's cargo quantity.
     */
    public Long getDamageCount() {
        return damageCount;
    }

    public void setDamageCount(Long damageCount) {
        this.damageCount = damageCount;
    }

    public Long getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(Long loseCount) {
        this.loseCount = loseCount;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getDutyCompany() {
        return dutyCompany;
    }

    public void setDutyCompany(String dutyCompany) {
        this.dutyCompany = dutyCompany;
    }

    public String getDiscoverName() {
        return discoverName;
    }

    public void setDiscoverName(String discoverName) {
        this.discoverName = discoverName;
    }

    public Date getDisposeTime() {
        return disposeTime;
    }

    public void setDisposeTime(Date disposeTime) {
        this.disposeTime = disposeTime;
    }

    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public String getCustomerOpinion() {
        return customerOpinion;
    }

    public void setCustomerOpinion(String customerOpinion) {
        this.customerOpinion = customerOpinion;
    }

    public String getDisposeResult() {
        return disposeResult;
    }

    public void setDisposeResult(String disposeResult) {
        this.disposeResult = disposeResult;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    /**
     * Returns the delay as set; null means no value was given, and this class applies no default.
     */
    public Long getSmsSendDelaySeconds() {
        return smsSendDelaySeconds;
    }

    public void setSmsSendDelaySeconds(Long smsSendDelaySeconds) {
        this.smsSendDelaySeconds = smsSendDelaySeconds;
    }
}
