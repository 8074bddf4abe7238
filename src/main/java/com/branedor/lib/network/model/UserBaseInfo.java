/*
 * Holds a user's basic record: mobile number, id, a car-type state, the referrer and an update
 * time.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

/**
 * 用户基本信息
 *
 */
public class UserBaseInfo implements Serializable {
    public String mobileNum;//手机号
    public int state;//车 0大车,1 小车，2 中车
    public long id; //用户ID
    public String recommend;//邀请我的人
    public String updated;

    @Override
    public String toString() {
        // Prints the id field under the label userId.
        return "UserBaseInfo{" +
                "mobileNum='" + mobileNum + '\'' +
                ", state=" + state +
                ", userId=" + id +
                ", recommend='" + recommend + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
