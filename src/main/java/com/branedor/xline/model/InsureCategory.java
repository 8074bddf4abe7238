/*
 * Describes one insurance product: the company as an enum and as a name, the product name, a flag
 * for extra cover, a contact phone, a terms link, the insured amounts on offer, a default amount,
 * a remark and two ratios. Values are only stored and returned, with nothing checked across
 * fields.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.InsureCompany;

import java.util.ArrayList;
import java.util.List;

public class InsureCategory extends BaseModel{

    /**
     * Java serialization compares this constant when reading back a serializable instance.
     */
    private static final long serialVersionUID = 8993609779392851564L;
    //保险公司
    private InsureCompany insureCompany;
    
    //保险公司名称
    private String insureCompanyName;
    
    //保险种类名称
    private String insuranceName;
    
    //是否包含附加险
    private boolean isIncludeExtendInsurance;
    
    //该保险对应的咨询电话
    private String phone;
    
    //保险投保条款
    private String remarkUrl;

    //该保险的保险金额
    private List<Long> insuredAmountList = new ArrayList<Long>();
    
    //默认保险金额
    private Long defaultInsuredAmount;
    
    //备注
    private String remark;
    
    //市场价比率
    private Double marketRatio;
    
    //实收在市场价格比率
    private Double actualRatio;
    
    public InsureCompany getInsureCompany() {
        return insureCompany;
    }

    public void setInsureCompany(InsureCompany insureCompany) {
        this.insureCompany = insureCompany;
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
     * The list starts as an empty ArrayList, and the getter returns it live. Adding to the result
     * changes this category, and the setter can replace the list with null or a shared list.
     */
    public List<Long> getInsuredAmountList() {
        return insuredAmountList;
    }

    public void setInsuredAmountList(List<Long> insuredAmountList) {
        this.insuredAmountList = insuredAmountList;
    }

    /**
     * Not checked against insuredAmountList. A default that is absent from the list is accepted.
     */
    public Long getDefaultInsuredAmount() {
        return defaultInsuredAmount;
    }

    public void setDefaultInsuredAmount(Long defaultInsuredAmount) {
        this.defaultInsuredAmount = defaultInsuredAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The ratios are boxed Doubles that start null. Nothing here relates marketRatio to
     * actualRatio or limits either one.
     */
    public Double getMarketRatio() {
        return marketRatio;
    }

    public void setMarketRatio(Double marketRatio) {
        this.marketRatio = marketRatio;
    }

    public Double getActualRatio() {
        return actualRatio;
    }

    public void setActualRatio(Double actualRatio) {
        this.actualRatio = actualRatio;
    }

    /**
     * Stored separately from the insureCompany enum and never derived from it.
     */
    public String getInsureCompanyName() {
        return insureCompanyName;
    }

    public void setInsureCompanyName(String insureCompanyName) {
        this.insureCompanyName = insureCompanyName;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    /**
     * The field is a primitive boolean, so it defaults to false and cannot be null. Under
     * JavaBeans naming, this accessor pair exposes a property called includeExtendInsurance.
     */
    public boolean isIncludeExtendInsurance() {
        return isIncludeExtendInsurance;
    }

    public void setIncludeExtendInsurance(boolean isIncludeExtendInsurance) {
        this.isIncludeExtendInsurance = isIncludeExtendInsurance;
    }
}
