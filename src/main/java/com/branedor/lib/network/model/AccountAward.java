/*
 * Carries an account's reward totals as plain long fields, each 0 until set.
 */
package com.branedor.lib.network.model;

public class AccountAward {
    public long awardToday;//今日奖励
    public long orderAward;//接单奖励
    public long orderAwardCount;  //接单数量
    public long reputationAward;//信誉奖励
    public long inviteAward;//邀请奖励
    public long canWithdraw;//可提现
    public long otherAward; // 其他奖励

    @Override
    public String toString() {
        // Lists every field, in an order different from the declarations.
        return "AccountAward{" +
                "orderAwardCount=" + orderAwardCount +
                ", orderAward=" + orderAward +
                ", reputationAward=" + reputationAward +
                ", inviteAward=" + inviteAward +
                ", canWithdraw=" + canWithdraw +
                ", awardToday=" + awardToday+
                ", otherAward=" + otherAward+
                '}';
    }
}
