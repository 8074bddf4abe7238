/*
 * Links a giving red packet and a receiving red packet with the amount moved between them, both
 * users, the receive time, two display flags and a share title. Values pass through the accessors
 * unchanged; nothing here ties money to either packet or checks that the two users differ.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * UserRedPacket
 */
public class UserRedPacket extends BaseModel {


    private static final long serialVersionUID = 2127891219150783855L;
    
    private Long giveRedPacketId; //赠送人红包ID
    private Long receiveRedPacketId; //接收人红包ID
    /**
     * Nullable Long, stored as given with no range or unit check.
     */
    private Long money; //金额
    /**
     * Whole ImUser objects are held by reference, so edits to a passed user show up through these
     * getters.
     */
    private ImUser giveImUser; //赠送人
    private ImUser receiveImUser;//接收人
    private Date receiveTime;//接受时间
    /**
     * The explicit false matches the default for a primitive boolean, so a new instance reports
     * both flags as false.
     */
    private boolean isSecKilled = false;//急速点领取
    private boolean isOpen = false;//红包显示领取还是消息显示领取
    private String remark;//分享标题
    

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

    public Date getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Named getIsSecKilled rather than isSecKilled, so JavaBeans introspection exposes the
     * property as "isSecKilled".
     */
    public boolean getIsSecKilled() {
        return isSecKilled;
    }

    public void setIsSecKilled(boolean isSecKilled) {
        this.isSecKilled = isSecKilled;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
