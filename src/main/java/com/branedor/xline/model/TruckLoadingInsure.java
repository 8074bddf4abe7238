/*
 * Holds one truck trip's insurance policy: the trip id, policy number, action date, insured amount
 * and premium, the insurer as an InsureCompany value, holder and insured names, and the policy
 * period and insurance type as text. The trip is linked only by its Long id, with no object
 * reference, and all members are plain accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.InsureCompany;

import java.util.Date;

/**
 * 车次保险信息
 */
public class TruckLoadingInsure extends BaseModel {
  /**
   * Fixed serialization version; changing it breaks reading instances serialized with the old
   * value.
   */
  private static final long serialVersionUID = -5891880907951153087L;
  /**
   * 车次Id
   */
  private Long truckLoadingId;
  /**
   * 保单号
   */
  private String policyNoLong;

  /**
   * 操作时间
   */
  private Date actionDate;
  /**
   * 保险金额
   */
  private Long insuredAmount;
  /**
   * 保费
   */
  private Long premium;

  /**
   * 保险公司
   */
  private InsureCompany insureCompany;
  /**
   * 投保人
   */
  private String holderName;
  /**
   * 被投保人
   */
  private String recognizeeName;
  /**
   * 保险期限
   */
  private String policyLong;
  /**
   * 保险种类
   */
  private String insuranceName;

  public Long getTruckLoadingId() {
    return truckLoadingId;
  }

  public void setTruckLoadingId(Long truckLoadingId) {
    this.truckLoadingId = truckLoadingId;
  }

  /**
   * Stored as a String, so the policy number keeps leading zeros and non-digit characters.
   */
  public String getPolicyNoLong() {
    return policyNoLong;
  }

  public void setPolicyNoLong(String policyNoLong) {
    this.policyNoLong = policyNoLong;
  }

  public Date getActionDate() {
    return actionDate;
  }

  public void setActionDate(Date actionDate) {
    this.actionDate = actionDate;
  }

  /**
   * Amount and premium are separate boxed Longs; nothing here computes one from the other or
   * checks that either is positive, and unset values read as null.
   */
  public Long getInsuredAmount() {
    return insuredAmount;
  }

  public void setInsuredAmount(Long insuredAmount) {
    this.insuredAmount = insuredAmount;
  }

  public Long getPremium() {
    return premium;
  }

  public void setPremium(Long premium) {
    this.premium = premium;
  }

  public InsureCompany getInsureCompany() {
    return insureCompany;
  }

  public void setInsureCompany(InsureCompany insureCompany) {
    this.insureCompany = insureCompany;
  }

  public String getHolderName() {
    return holderName;
  }

  public void setHolderName(String holderName) {
    this.holderName = holderName;
  }

  public String getRecognizeeName() {
    return recognizeeName;
  }

  public void setRecognizeeName(String recognizeeName) {
    this.recognizeeName = recognizeeName;
  }

  /**
   * The period is free text rather than start and end Dates, so no date comparison is possible on
   * it here.
   */
  public String getPolicyLong() {
    return policyLong;
  }

  public void setPolicyLong(String policyLong) {
    this.policyLong = policyLong;
  }

  public String getInsuranceName() {
    return insuranceName;
  }

  public void setInsuranceName(String insuranceName) {
    this.insuranceName = insuranceName;
  }

}
