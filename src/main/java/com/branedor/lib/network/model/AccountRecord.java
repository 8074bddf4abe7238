/*
 * Describes one account transaction and maps its consumeType string to a sign character for
 * display through getMathChar.
 */
package com.branedor.lib.network.model;

import android.text.TextUtils;

import java.util.Date;

/**
 * 账户记录对象
 *
 */
public class AccountRecord {
    /**
     * 交易类型（充值）
     */
    public static final String TYPE_ACCOUNT_RECHARGE = "Recharge";
    /**
     * 交易类型（消费）
     */
    public static final String TYPE_ACCOUNT_CONSUME = "Consume";
    /**
     * 交易类型（退款）
     */
    public static final String TYPE_ACCOUNT_FROZE = "Froze";
    /**
     * 交易类型（冻结资金）
     */
    public static final String TYPE_ACCOUNT_UNFROZE = "UnFroze";
    /**
     * 交易类型 冻结资金消费
     */
    public static final String TYPE_ACCOUNT_FROZE_CONSUME = "FrozeConsume";

    public Long id;//账户记录id

    public Long userId;//账户ID

    public String relatedId;//相关联的id，当前用于红包发送的关联id

    public Long amount;//资金变更数（注意：正负号表示不同变更）

    public String consumeType = "";//变更标识(Recharge(充值),Consume(消费),Froze(退款),UnForze(冻结资金),FrozeConsume(冻结资金消费))

    public Date createTime;//交易创建时间

    public String subject;//主题（订单号，流水号）

    public String description;//账户记录描述（红包领取，发放，余额消费,充值），

    /**
     * Prints only amount, createTime and subject.
     */
    @Override
    public String toString() {
        return "AccountRecord{" +
                "amount=" + amount +
                ", createTime=" + createTime +
                ", subject='" + subject + '\'' +
                '}';
    }

    /**
     * Picks an ASCII code and casts it: 43 is '+', 45 is '-', 32 is a space. Recharge and UnFroze
     * give '+'; Consume, Froze and FrozeConsume give '-'; anything else, including the empty
     * default or null, gives a space. Matching is exact and case-sensitive, so "recharge" gives a
     * space.
     */
    public char getMathChar(){
        int mathChar = 32;
        if(TextUtils.equals(consumeType,TYPE_ACCOUNT_RECHARGE)){ // 充值
            mathChar = 43;
        }else if(TextUtils.equals(consumeType,TYPE_ACCOUNT_CONSUME)){ // 消费
            mathChar = 45;
        }else if(TextUtils.equals(consumeType,TYPE_ACCOUNT_FROZE)){ // 退款
            mathChar = 45;
        }else if(TextUtils.equals(consumeType,TYPE_ACCOUNT_UNFROZE)){ // 冻结
            mathChar = 43;
        }else if(TextUtils.equals(consumeType,TYPE_ACCOUNT_FROZE_CONSUME)){ // 冻结消费
            mathChar = 45;
        }
        return (char) mathChar;
    }
}
