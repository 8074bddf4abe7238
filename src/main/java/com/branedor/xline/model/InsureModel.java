/*
 * Records one issued insurance policy: its policy number, the linked truck loading id, when it was
 * generated, the insured amount, premium and ratio, the product name, and the holder and
 * beneficiary names. Getters and setters store and return single fields, so the premium is not
 * computed from the amount and ratio.
 */
package com.branedor.xline.model;

import java.util.Date;

public class InsureModel extends BaseModel{

    private static final long serialVersionUID = -3352124295137687782L;

    //保险保单号
    private String policyNoLong;
    
    //装车单id
    private Long truckLoadingId;
    
    //生成时间
    private Date actionDate;
    
    //保险金额
    private Long insuredAmount;
    
    //保费
    private Long premium;
    
    //比率
    private Double ratio;
    
    //保险种类名称
    private String insuranceName;
    
    //被保人
    private String holderName;
    
    //受益人
    private String recognizeeName;

    /**
     * The policy number is kept as a String, so compare it with equals.
     */
    public String getPolicyNoLong() {
        return policyNoLong;
    }

    public void setPolicyNoLong(String policyNoLong) {
        this.policyNoLong = policyNoLong;
    }

    /**
     * The Date is shared with the caller, not copied, so later changes to it show up here.
     */
    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(Date actionDate) {
        this.actionDate = actionDate;
    }

    public Long getInsuredAmount() {
        return insuredAmount;
    }

    public void setInsuredAmount(Long insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    /**
     * Set directly. It stays unchanged when insuredAmount or ratio is changed.
     */
    public Long getPremium() {
        return premium;
    }

    public void setPremium(Long premium) {
        this.premium = premium;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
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
     * Holds only the loading's id as a boxed Long, which is null until set.
     */
    public Long getTruckLoadingId() {
        return truckLoadingId;
    }

    public void setTruckLoadingId(Long truckLoadingId) {
        this.truckLoadingId = truckLoadingId;
    }


}
