/*
 * Records one red packet action between two chat users, with its amount, time, open flag and the
 * packet ids used to open it.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务端个人红包行为
 *
 */
public class RedPacket implements Serializable {
    public long money;//金额

    public Date receiveTime;//接收时间

    public ImUser giveImUser;//发送用户信息

    public ImUser receiveImUser;//接收用户信息

    public boolean isOpen;//是否已经打开红包（即挑升到余额）

    /**
     * 在抢红包过程当中用户的抢到的红包id(用于拆红包凭证)
     */
    public long giveRedPacketId;

    /**
     * 接收红包红包id
     */
    public long receiveRedPacketId;

}
