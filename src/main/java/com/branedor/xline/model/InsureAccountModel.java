/*
 * Holds an insurance account's settings and balance. Each getter and setter touches one field
 * only.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.InsureCompany;

public class InsureAccountModel extends BaseModel{

    private static final long serialVersionUID = 2251909135012539471L;
    //保险公司id
    private Long companyId;
    
    //保险公司
    private InsureCompany insureCompany;

    //用户名
    private String userName;
    //被保人名称
    private String holderName;
    //保险受益人(可以改)
    private String recognizeeName;
    //起运发货必须买保险
    private Boolean startTruckMustBuyInsure;
    //账户余额
    private Long balance; 
    
    /**
     * companyId and insureCompany are set independently. No setter keeps them in agreement.
     */
    public Long getCompanyId() {
        return companyId;
    }
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
    public InsureCompany getInsureCompany() {
        return insureCompany;
    }
    public void setInsureCompany(InsureCompany insureCompany) {
        this.insureCompany = insureCompany;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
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
     * A Boolean, so null is possible besides true and false. Unboxing an unset value throws
     * NullPointerException.
     */
    public Boolean getStartTruckMustBuyInsure() {
        return startTruckMustBuyInsure;
    }
    public void setStartTruckMustBuyInsure(Boolean startTruckMustBuyInsure) {
        this.startTruckMustBuyInsure = startTruckMustBuyInsure;
    }
    /**
     * A boxed Long balance. It is null until set, and nothing here checks its sign or range.
     */
    public Long getBalance() {
        return balance;
    }
    public void setBalance(Long balance) {
        this.balance = balance;
    }


}
