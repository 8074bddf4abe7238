/*
 * Sends analytics events to two receivers, MobclickAgent and StatisUtil, through one shared
 * instance created on first use. Every reporting path ends in onEvent(Context, String). The
 * overload without a Context supplies the App instance, and financeCargo and financeReceiptEvent
 * turn numeric business-type and operation codes into fixed event strings before calling it. Each
 * Umeng event carries a map of the current user's tiers, built from UserCache and RoleManager at
 * the time of the call. onEvent catches and prints exceptions from the reporting calls instead of
 * passing them on.
 */
package com.drarilin.androidapp.statistics;

import android.content.Context;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.pelmelix.cwza.core.utils.statistic.StatisUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.xline.model.UserDetail;

import java.util.HashMap;
import java.util.Map;

public class ZxrUmengEventManager {

    private static ZxrUmengEventManager instance = null;

    private ZxrUmengEventManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; because the
     * constructor is private, this is the only way to get one.
     */
    public static ZxrUmengEventManager getInstance() {
        if (null == instance) {
            instance = new ZxrUmengEventManager();
        }
        return instance;
    }

    /**
     * Reports to Umeng first and then to StatisUtil. Because both calls sit in one try block, an
     * exception from the Umeng call also skips the StatisUtil report.
     */
    public void onEvent(Context context, String eventID) {
        try {
            Map<String, String> map = getEventUserTypeMaps();
            if (map == null || map.isEmpty()) {
                MobclickAgent.onEvent(context, eventID);
            } else {
                MobclickAgent.onEvent(context, eventID, getEventUserTypeMaps());
            }
            StatisUtil.onEvent(context, eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses App.getInstance() as the Context, for callers that have no Context of their own.
     */
    public void onEvent(String eventID) {
        onEvent(App.getInstance(), eventID);
    }

    /**
     * Operation codes that financeReceiptEvent reads: 1 selects the modifyAmount event and 2
     * selects the Ok event for the business type.
     */
    public static final int FINANCE_OPERATE_MODIFY_MONEY = 1;
    public static final int FINANCE_OPERATE_RECEIPT = 2;
    public static final int FINANCE_OPERATE_CARGO_RECEIPT = 3;

    /**
     * Sends the goods-payment receive Ok event for bizType 105 and the pay Ok event for 203; any
     * other bizType sends nothing.
     */
    public void financeCargo(int bizType, int operateType) {
        switch (bizType) {
            case 105://货款收款
                onEvent("zxr_Finance_receiveGoodsPayment_checkReceipt_Ok");
                break;
            case 203://货款付款
                onEvent("zxr_Finance_payGoodsPayment_checkReceipt_Ok");
                break;
        }
    }

    /**
     * Picks one of two strings per business type from operateType. For example, bizType 104 with
     * operateType 2 sends zxr_Finance_monthlySettlement_checkReceipt_Ok. An operateType other than
     * 1 or 2, or a bizType outside 101 to 104, 106, 201 and 202, sends nothing.
     */
    public void financeReceiptEvent(int bizType, int operateType) {
        switch (bizType) {
            case 101://预付收款
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_prePaid_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_prePaid_checkReceipt_Ok");
                }
                break;
            case 102://运费到付
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_freightCollect_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_freightCollect_checkReceipt_Ok");
                }
                break;
            case 103://货款入账
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_receipt_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_receipt_checkReceipt_Ok");
                }
                break;
            case 104://月结
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_monthlySettlement_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_monthlySettlement_checkReceipt_Ok");
                }
                break;
            case 106://运费调差收款
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_receiveTransferFees_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_receiveTransferFees_checkReceipt_Ok");
                }
                break;
            case 201://支付垫付费
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_payDisbursementsFees_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_payDisbursementsFees_checkReceipt_Ok");
                }
                break;
            case 202://运费调差付款
                if (operateType == FINANCE_OPERATE_MODIFY_MONEY) {
                    onEvent("zxr_Finance_payTransferFees_checkReceipt_modifyAmount");
                } else if (operateType == FINANCE_OPERATE_RECEIPT) {
                    onEvent("zxr_Finance_payTransferFees_checkReceipt_Ok");
                }
                break;
        }
    }

    /**
     * 统计时加上用户的身份
     *
     * @return
     */
    private Map<String, String> getEventUserTypeMaps() {
        // Adds the all entry before the try block, so it survives a failing cache or role lookup
        // and the map is never empty.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(UmengEvent.Usertype.ALL.getName(), UmengEvent.Usertype.ALL.getValue());
        try {
            // A null UserDetail leaves the map holding only the all entry.
            UserDetail userDetail = UserCache.getUserDetail();
            if (userDetail != null) {
                // The three checks are independent, so a user can carry several tiers at once. A
                // user who is registered and authenticated but not a member gives all=0, reg=1 and
                // auth=2.
                if (RoleManager.isRegistration(userDetail)) {
                    maps.put(UmengEvent.Usertype.REG.getName(), UmengEvent.Usertype.REG.getValue());
                }
                if (RoleManager.isAuthenticate(userDetail)) {
                    maps.put(UmengEvent.Usertype.AUTH.getName(), UmengEvent.Usertype.AUTH.getValue());
                }
                if (RoleManager.isMember(userDetail)) {
                    maps.put(UmengEvent.Usertype.MEMBER.getName(), UmengEvent.Usertype.MEMBER.getValue());
                }
            }
        } catch (Exception e) {
            // An exception in any lookup keeps the entries already added, which always include
            // all, and the method still returns the map.
            e.printStackTrace();
        }
        return maps;
    }
}
