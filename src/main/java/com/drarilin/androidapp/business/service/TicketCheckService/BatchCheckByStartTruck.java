/*
 * Signs for waiting tickets in bulk by truck start time. ExecuteTask forwards the user id and the
 * list of start times given to the constructor, unchanged, to batchCheckByStartTruck on the remote
 * TicketCheckService.
 */
package com.drarilin.androidapp.business.service.TicketCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketCheckService;

import java.util.Date;
import java.util.List;

/**
 * @Description: 按发车时间批量签收
 */
public final class BatchCheckByStartTruck extends InterfaceBase {
    private long userId;
    /**
     * Stored by reference, so any change the caller makes to this list before the task runs is
     * what gets sent.
     */
    private List<Date> startTruckTimeList;

    public BatchCheckByStartTruck(Handler notifyHandler, long userId,List<Date> startTruckTimeList) {
        super(notifyHandler);
        this.userId = userId;
        this.startTruckTimeList = startTruckTimeList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        TicketCheckService service = RemoteInstance.getRemoteServices(TicketCheckService.class);
        service.batchCheckByStartTruck(userId, startTruckTimeList);
    }
}
