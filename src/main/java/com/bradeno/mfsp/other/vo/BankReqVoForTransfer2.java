/*
 * Holds the string fields of a bank transfer request, with no checks or conversion. Fields ending
 * in 1 and 2 form two parallel sets of account name, account number and phone, and only set 2 also
 * carries bank name, bank number and business type. Alongside them sit the amount, return url,
 * sequence number, version, signature, error text, gateway, two remarks and an order id, each null
 * until set.
 */
package com.bradeno.mfsp.other.vo;

public class BankReqVoForTransfer2 {
	private String acctName1;
	private String acctName2;
	private String acctNo1;
	private String acctNo2;
	/**
	 * Kept as text, so no parsing, rounding or currency handling happens here.
	 */
	private String amount;
	/**
	 * Stored as given; this class neither builds nor validates the url.
	 */
	private String backURL;
	private String bankName2;
	private String bankNo2;
	private String transferSeqNo;
	private String businessType2;
	private String phoneNo1;
	private String phoneNo2;
	private String version;
	/**
	 * Stored as given; nothing here builds or checks the signature.
	 */
	private String signaturePack;
	private String errorInfo; // 错误信息
	private String gateWayForTransfer;
	private String transferRemark;
	private String remark;

    private String orderId;

	public String getAcctName1() {
		return acctName1;
	}
	public void setAcctName1(String acctName1) {
		this.acctName1 = acctName1;
	}
	public String getAcctName2() {
		return acctName2;
	}
	public void setAcctName2(String acctName2) {
		this.acctName2 = acctName2;
	}
	public String getAcctNo1() {
		return acctNo1;
	}
	public void setAcctNo1(String acctNo1) {
		this.acctNo1 = acctNo1;
	}
	public String getAcctNo2() {
		return acctNo2;
	}
	public void setAcctNo2(String acctNo2) {
		this.acctNo2 = acctNo2;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBackURL() {
		return backURL;
	}
	public void setBackURL(String backURL) {
		this.backURL = backURL;
	}
	public String getBankName2() {
		return bankName2;
	}
	public void setBankName2(String bankName2) {
		this.bankName2 = bankName2;
	}
	public String getBankNo2() {
		return bankNo2;
	}
	public void setBankNo2(String bankNo2) {
		this.bankNo2 = bankNo2;
	}
	public String getTransferSeqNo() {
		return transferSeqNo;
	}
	/**
	 * The parameter is named billNo, but the value is stored as transferSeqNo.
	 */
	public void setTransferSeqNo(String billNo) {
		this.transferSeqNo = billNo;
	}
	public String getBusinessType2() {
		return businessType2;
	}
	public void setBusinessType2(String businessType2) {
		this.businessType2 = businessType2;
	}
	public String getPhoneNo1() {
		return phoneNo1;
	}
	public void setPhoneNo1(String phoneNo1) {
		this.phoneNo1 = phoneNo1;
	}
	public String getPhoneNo2() {
		return phoneNo2;
	}
	public void setPhoneNo2(String phoneNo2) {
		this.phoneNo2 = phoneNo2;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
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
	/**
	 * @return the gateWayForTransfer
	 */
	public String getGateWayForTransfer() {
		return gateWayForTransfer;
	}
	/**
	 * @param gateWayForTransfer the gateWayForTransfer to set
	 */
	public void setGateWayForTransfer(String gateWayForTransfer) {
		this.gateWayForTransfer = gateWayForTransfer;
	}
	/**
	 * @return the transferRemark
	 */
	public String getTransferRemark() {
		return transferRemark;
	}
	/**
	 * @param transferRemark the transferRemark to set
	 */
	public void setTransferRemark(String transferRemark) {
		this.transferRemark = transferRemark;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

    @Override
    public String toString() {
        // Prints 13 of the 19 fields. acctName1, errorInfo, gateWayForTransfer, transferRemark,
        // remark and orderId are left out. The sequence number appears under the label
        // transferSeqlNo, and a null field prints as the word null.
        return "BankReqVoForTransfer2{" +
                "acctName2='" + acctName2 + '\'' +
                ", acctNo1='" + acctNo1 + '\'' +
                ", acctNo2='" + acctNo2 + '\'' +
                ", amount='" + amount + '\'' +
                ", backURL='" + backURL + '\'' +
                ", bankName2='" + bankName2 + '\'' +
                ", bankNo2='" + bankNo2 + '\'' +
                ", transferSeqlNo='" + transferSeqNo + '\'' +
                ", businessType2='" + businessType2 + '\'' +
                ", phoneNo1='" + phoneNo1 + '\'' +
                ", phoneNo2='" + phoneNo2 + '\'' +
                ", version='" + version + '\'' +
                ", signaturePack='" + signaturePack + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
