/*
 * Asks the remote blue page service for a user's out-province route totals and keeps the list in
 * the public result field. The user id, set once at construction, is the only input and goes
 * unchanged to each call.
 */
package com.drarilin.androidapp.business.service.BluePageService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BluePageService;

import java.util.List;

public class QueryOutProvince extends InterfaceBase {
    private long userId;

    public List<RouteTotal> result;


    public QueryOutProvince(Handler notifyHandler,long userId) {
        super(notifyHandler);
        this.userId = userId;

    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance.getRemoteServices(BluePageService.class);
        this.result=bluePageService.queryOutProvince(userId);
    }
}
