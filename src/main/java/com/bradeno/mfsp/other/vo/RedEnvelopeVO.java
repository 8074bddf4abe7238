/*
 * Holds one red envelope record as thirteen string fields covering its dates, card, mobile,
 * amount, name, order and transaction ids, service type and status. Every field starts as an empty
 * string, so a getter returns an empty string, not null, until its setter runs. Setters store
 * whatever they receive, null included. Dates and the amount stay text and are never parsed or
 * compared here.
 */
package com.bradeno.mfsp.other.vo;

import java.io.Serializable;

/**
 * 此类描述的是：红包VO
 */
public class RedEnvelopeVO implements Serializable{

    /**
     * Date strings keep the format they were set in; no format is imposed.
     */
    private String redCreateDate = "";// 生成日期

    private String redCusBankcard = "";// 卡号

    private String redCusOpenmobile = "";// 手机号

    /**
     * redEndDate and redOverdue are separate fields, and neither is derived from the other.
     */
    private String redEndDate = "";// 到期日

    private String redMoney = "";// 面额

    private String redName = "";// 名称

    private String redOrderId = "";// 订单号

    private String redOverdue = "";// 过期日

    private String redRecDate = "";// 领取日

    /**
     * Stored as given; nothing here maps it to a business type.
     */
    private String redServiceType = "";// 服务类型

    private String redStartDate = "";// 开始日

    /**
     * Free text; no list of allowed status values is checked here.
     */
    private String redStatus = "";// 状态

    private String redTransId = "";// 交易id

    public String getRedCreateDate() {
        return redCreateDate;
    }

    public void setRedCreateDate(String redCreateDate) {
        this.redCreateDate = redCreateDate;
    }

    public String getRedCusBankcard() {
        return redCusBankcard;
    }

    public void setRedCusBankcard(String redCusBankcard) {
        this.redCusBankcard = redCusBankcard;
    }

    public String getRedCusOpenmobile() {
        return redCusOpenmobile;
    }

    public void setRedCusOpenmobile(String redCusOpenmobile) {
        this.redCusOpenmobile = redCusOpenmobile;
    }

    public String getRedEndDate() {
        return redEndDate;
    }

    public void setRedEndDate(String redEndDate) {
        this.redEndDate = redEndDate;
    }

    /**
     * Returned exactly as set, so a caller doing arithmetic must parse it and handle the empty
     * default.
     */
    public String getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(String redMoney) {
        this.redMoney = redMoney;
    }

    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getRedOrderId() {
        return redOrderId;
    }

    public void setRedOrderId(String redOrderId) {
        this.redOrderId = redOrderId;
    }

    public String getRedOverdue() {
        return redOverdue;
    }

    public void setRedOverdue(String redOverdue) {
        this.redOverdue = redOverdue;
    }

    public String getRedRecDate() {
        return redRecDate;
    }

    public void setRedRecDate(String redRecDate) {
        this.redRecDate = redRecDate;
    }

    public String getRedServiceType() {
        return redServiceType;
    }

    public void setRedServiceType(String redServiceType) {
        this.redServiceType = redServiceType;
    }

    public String getRedStartDate() {
        return redStartDate;
    }

    public void setRedStartDate(String redStartDate) {
        this.redStartDate = redStartDate;
    }

    public String getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(String redStatus) {
        this.redStatus = redStatus;
    }

    public String getRedTransId() {
        return redTransId;
    }

    public void setRedTransId(String redTransId) {
        this.redTransId = redTransId;
    }

}
