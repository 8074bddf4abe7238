/*
 * Records a red packet passed between two ImUser accounts: the giving and receiving packet ids,
 * the amount, the receive time and whether it has been opened. The ids and the amount are nullable
 * Long values, while the opened flag is a primitive boolean.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 红包
 */
public class RedPacket extends BaseModel {

	private static final long serialVersionUID = -4755622333257368314L;

	/** 发送方的红包Id*/
	private Long giveRedPacketId;

	/**接收红包的Id*/
	private Long receiveRedPacketId;

	/**红包的金额 */
	private Long money;

	/** 接收时间*/
	private Date receiveTime;

	/** 发送用户*/
	private ImUser giveImUser;

	/** 接收用户*/
	private ImUser receiveImUser;
	
	/**  是否被领取（默认 false 未被领取）*/
	private boolean isOpen;
	
	public Long getGiveRedPacketId() {
		return giveRedPacketId;
	}

	public void setGiveRedPacketId(Long giveRedPacketId) {
		this.giveRedPacketId = giveRedPacketId;
	}

	public Long getReceiveRedPacketId() {
		return receiveRedPacketId;
	}

	public void setReceiveRedPacketId(Long receiveRedPacketId) {
		this.receiveRedPacketId = receiveRedPacketId;
	}

	public Long getMoney() {
		return money;
	}

	public void setMoney(Long money) {
		this.money = money;
	}

	/**
	 * Returns null until setReceiveTime is called; nothing in this class ties it to the opened
	 * flag.
	 */
	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public ImUser getGiveImUser() {
		return giveImUser;
	}

	public void setGiveImUser(ImUser giveImUser) {
		this.giveImUser = giveImUser;
	}

	public ImUser getReceiveImUser() {
		return receiveImUser;
	}

	public void setReceiveImUser(ImUser receiveImUser) {
		this.receiveImUser = receiveImUser;
	}

	/**
	 * Because the accessors are named getIsOpen and setIsOpen, bean-style mapping exposes the flag
	 * as a property named isOpen.
	 */
	public boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

}
