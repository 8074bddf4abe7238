/*
 * Describes a group red packet by giver, give time, count, totalMoney and remark, together with
 * its seckill state: an isSecKilled flag, an end time and a list of RedPacket entries.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class GroupRedPacket extends BaseModel {

	private static final long serialVersionUID = -4339223892119076352L;

	/**
	 * count and totalMoney are separate fields, and nothing here checks that the RedPacket list
	 * matches either one.
	 */
	private Long count;

	private ImUser giveImUser;

	private Date giveTime;

	/**
	 * A Boolean that may be null, which is neither true nor false. Test it with
	 * Boolean.TRUE.equals rather than by unboxing.
	 */
	private Boolean isSecKilled;

	private String remark;

	/**
	 * Date objects are mutable and kept by reference, and so is the list below.
	 */
	private Date seckillEndTime;

	private List<RedPacket> seckillRedPacketList;

	private Long totalMoney;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public ImUser getGiveImUser() {
		return giveImUser;
	}

	public void setGiveImUser(ImUser giveImUser) {
		this.giveImUser = giveImUser;
	}

	public Date getGiveTime() {
		return giveTime;
	}

	public void setGiveTime(Date giveTime) {
		this.giveTime = giveTime;
	}

	public Boolean getIsSecKilled() {
		return isSecKilled;
	}

	public void setIsSecKilled(Boolean isSecKilled) {
		this.isSecKilled = isSecKilled;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getSeckillEndTime() {
		return seckillEndTime;
	}

	public void setSeckillEndTime(Date seckillEndTime) {
		this.seckillEndTime = seckillEndTime;
	}

	public List<RedPacket> getSeckillRedPacketList() {
		return seckillRedPacketList;
	}

	public void setSeckillRedPacketList(List<RedPacket> seckillRedPacketList) {
		this.seckillRedPacketList = seckillRedPacketList;
	}

	public Long getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Long totalMoney) {
		this.totalMoney = totalMoney;
	}

}
