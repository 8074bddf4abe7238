/*
 * A plain mutable holder for one insurance setting. It keeps an id, the insurer names, the insured
 * amounts in one string plus a default amount, the filed and actual rates, remark text and a
 * remark link, a phone, and a flag. Every field starts null, and each accessor only reads or
 * writes its own field, with no checks or conversions. The class neither extends a base class nor
 * implements Serializable.
 */
package com.branedor.xline.model;

public class InsureSet {
    private Long id;
    //保险（投保）公司
    private String insuranceName;
    //保险公司
    private String insureCompany;
    //保险对应的公司名
    private String insureCompanyName;
    //保额
    private String insuredAmountList;
    //默认保额
    private Long defaultInsuredAmount;
    //备案费率
    private Double marketRatio;
    //实际费率
    private Double actualRatio;
    //备注
    private String remark;
    //备注url
    private String remarkUrl;

    private String phone;

    //是否考虑梯度费率
    private Boolean isIncludeExtendInsurance;

    /**
     * Returns the Boolean wrapper, so a flag that was never set comes back as null, not false.
     * Unboxing it directly in a condition would then throw a NullPointerException.
     */
    public Boolean getIsIncludeExtendInsurance() {
        return isIncludeExtendInsurance;
    }

    public void setIsIncludeExtendInsurance(Boolean isIncludeExtendInsurance) {
        this.isIncludeExtendInsurance = isIncludeExtendInsurance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The amounts are kept in a single String, not a collection. Nothing here splits or checks it,
     * so its format is set entirely by the code that writes and reads it.
     */
    public String getInsuredAmountList() {
        return insuredAmountList;
    }

    public void setInsuredAmountList(String insuredAmountList) {
        this.insuredAmountList = insuredAmountList;
    }

    public String getInsureCompany() {
        return insureCompany;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public String getInsureCompanyName() {
        return insureCompanyName;
    }

    public void setInsureCompanyName(String insureCompanyName) {
        this.insureCompanyName = insureCompanyName;
    }

    public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The default amount is a Long kept apart from the amount-list string. No check here ties it
     * to any value in that list.
     */
    public Long getDefaultInsuredAmount() {
        return defaultInsuredAmount;
    }

    public void setDefaultInsuredAmount(Long defaultInsuredAmount) {
        this.defaultInsuredAmount = defaultInsuredAmount;
    }

    public Double getMarketRatio() {
        return marketRatio;
    }

    public void setMarketRatio(Double marketRatio) {
        this.marketRatio = marketRatio;
    }

    /**
     * Both rates are Double wrappers with no range check. marketRatio and actualRatio are stored
     * independently, so nothing here keeps either one in any relation to the other.
     */
    public Double getActualRatio() {
        return actualRatio;
    }

    public void setActualRatio(Double actualRatio) {
        this.actualRatio = actualRatio;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

}
