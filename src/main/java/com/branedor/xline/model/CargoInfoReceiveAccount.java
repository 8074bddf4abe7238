/*
 * Receiver account details for a cargo order: the receiving user both as a UserDetail and as a
 * bare id, plus an account id string and a type string.
 */
package com.branedor.xline.model;

public class CargoInfoReceiveAccount extends BaseModel {

	private static final long serialVersionUID = -1101712369097108095L;
	/**
	 * receiveUser and receiveUserId are set separately, and nothing here keeps the two in step.
	 */
	private UserDetail receiveUser;
	private Long receiveUserId;// 收货人id
	private String receivePripayId;
	private String receiveType;

	public UserDetail getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(UserDetail receiveUser) {
		this.receiveUser = receiveUser;
	}

	public Long getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(Long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getReceivePripayId() {
		return receivePripayId;
	}

	public void setReceivePripayId(String receivePripayId) {
		this.receivePripayId = receivePripayId;
	}

	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

}
