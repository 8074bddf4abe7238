/*
 * Serializable holder for a top-up request: client details, signing data, the gateway, account and
 * card numbers, the amount and an error message. Every field is a String with a plain getter and
 * setter and no checks, so any field may be null. Being Serializable lets an instance travel in an
 * Intent extra or a Bundle.
 */
package com.bradeno.mfsp.other;

import java.io.Serializable;

/**
 * 用于记录充值需要的数据
 *
 */
public class BankReqVoForCharge implements Serializable {

    private String version;//版本号
    private String imsi;//IMSI号
    private String backURL;//返回URL
    private String signature;//签名信息
    private String signMethod;//签名算法 
    private String gateWayForCharge;//充值网关
    private String accountName2;//用户在钱包里的用户名
    private String acctno;//账号
    private String acctno2;//卡号
    private String accountNo2;//银行账号
    private String amount;//金额
    private String phoneNo;//用户的手机号码
    private String voucherName;//银行名称
    private String voucherNo;//银行卡号
    private String signaturePack;//签名信息拼串
    private String errorInfo;//错误信息

    /**
     * The accessors store and return references exactly as given; none trims, copies or validates.
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getBackURL() {
        return backURL;
    }

    public void setBackURL(String backURL) {
        this.backURL = backURL;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getGateWayForCharge() {
        return gateWayForCharge;
    }

    public void setGateWayForCharge(String gateWayForCharge) {
        this.gateWayForCharge = gateWayForCharge;
    }

    public String getAccountName2() {
        return accountName2;
    }

    public void setAccountName2(String accountName2) {
        this.accountName2 = accountName2;
    }

    public String getAcctno() {
        return acctno;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public String getAccountNo2() {
        return accountNo2;
    }

    public void setAccountNo2(String accountNo2) {
        this.accountNo2 = accountNo2;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getSignaturePack() {
        return signaturePack;
    }

    public void setSignaturePack(String signaturePack) {
        this.signaturePack = signaturePack;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAcctno2() {
        return acctno2;
    }

    public void setAcctno2(String acctno2) {
        this.acctno2 = acctno2;
    }

    /**
     * Lists all fields in declaration order, including the signature and the account and card
     * numbers. A null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "BankReqVoForCharge{" +
                "version='" + version + '\'' +
                ", imsi='" + imsi + '\'' +
                ", backURL='" + backURL + '\'' +
                ", signature='" + signature + '\'' +
                ", signMethod='" + signMethod + '\'' +
                ", gateWayForCharge='" + gateWayForCharge + '\'' +
                ", accountName2='" + accountName2 + '\'' +
                ", acctno='" + acctno + '\'' +
                ", acctno2='" + acctno2 + '\'' +
                ", accountNo2='" + accountNo2 + '\'' +
                ", amount='" + amount + '\'' +
                ", voucherName='" + voucherName + '\'' +
                ", voucherNo='" + voucherNo + '\'' +
                ", signaturePack='" + signaturePack + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
