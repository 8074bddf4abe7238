/*
 * Pushes a list of route prices for a user to the remote logistics-company service in one call,
 * which returns nothing.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

public class ModifyRoutePrice extends InterfaceBase {
    private long userId;
    private List<RoutePrice> routeList;

    public ModifyRoutePrice(Handler notifyHandler, long userId, List<RoutePrice> routeList) {
        super(notifyHandler);
        this.userId = userId;
        // The list reference is kept, not copied, so entries added or changed before ExecuteTask
        // runs are included in what gets sent.
        this.routeList = routeList;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);

        logisticsCompanyService.modifyRoutePrice(userId, routeList);
    }
}
