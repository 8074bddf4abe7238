/*
 * Fetches to-do ticket counts for a user from the counter service, and the converter maps the
 * reply's cargoInfo, accept, check and sign counts onto these fields.
 */
package com.drarilin.androidapp.localmodel;

import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcField;
import com.branedor.lib.rpc.RpcModelOperation;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.TicketCounter;
import com.branedor.xline.service.CounterService;

import java.io.Serializable;

public final class LTicketCounter implements Serializable {

    private static ModelConverter<LTicketCounter, TicketCounter> converter = new ModelConverter<LTicketCounter, TicketCounter>(LTicketCounter.class, TicketCounter.class);

    @RpcField(name = "cargoInfo")
    public long cargoInfo;
    @RpcField(name = "accept")
    public long accept;// 已接收
    @RpcField(name = "check")
    public long check;// 已验货
    @RpcField(name = "sign")
    public long sign;// 已签收

    /**
     * Takes the user id from the caller rather than from the user cache, so the caller chooses
     * whose counts are queried.
     */
    public static RpcOperation<LTicketCounter> count(long userId, UICallBack<LTicketCounter> callBack) {
        return new RpcModelOperation<LTicketCounter>(converter)
                .setService(CounterService.class)
                .setMethod("queryToDo")
                .setParams(userId)
                .setCallback(callBack);
    }
}
