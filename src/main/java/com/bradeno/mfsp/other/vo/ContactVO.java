/*
 * Contact item that adds a mobile number, empty rather than null by default, and an int status to
 * BaseItemVO.
 */
package com.bradeno.mfsp.other.vo;

/**
 * 通讯录联系人：手机号和开通状态（0 未开通可邀请，1 已开通，2 已邀请）
 */
public class ContactVO extends BaseItemVO {

	private String mobileNo = "";
	private int status;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
