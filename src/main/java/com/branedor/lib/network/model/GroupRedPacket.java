package com.branedor.lib.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 服务端群内红包
 *
 */
public class GroupRedPacket implements Serializable{
    public String id;//红包id

    /**
     * The unit is fen, so 100 equals one yuan.
     */
    public long totalMoney;//总金额（单位：分）

    public long count;//红包数量

    public String remark;//备注（祝福语）

    public Date giveTime;//发放时间

    public boolean isSecKilled;//是否抢光

    public Date seckillEndTime;//红包抢光结束时间

    public ImUser giveImUser;//发红包用户

    public ArrayList<RedPacket> seckillRedPacketList;//拆红包行为记录

}
