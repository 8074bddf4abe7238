/*
 * Retrieves the route list for a user from the remote logistics-company service and exposes it in
 * the public routeList field once ExecuteTask has run.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Route;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

public class QueryRouteList extends InterfaceBase {
    public List<Route> routeList;
    private long userId;

    public QueryRouteList(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;

    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // If the remote call throws, routeList keeps its previous value, which is null on a first
        // run.
        routeList = logisticsCompanyService.queryRouteList(userId);
    }
}
