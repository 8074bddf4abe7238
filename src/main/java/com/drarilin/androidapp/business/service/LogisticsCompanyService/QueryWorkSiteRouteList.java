/*
 * Loads the from-to site routes for the current user from the remote logistics-company service
 * into result. No user id is passed in; it is read from UserCache when ExecuteTask runs.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.xline.model.FromToSiteRoute;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

public class QueryWorkSiteRouteList extends InterfaceBase {
    public List<FromToSiteRoute> result;

    public QueryWorkSiteRouteList(Handler notifyHandler) {
        super(notifyHandler);
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // The id is read here rather than in the constructor, so if the cached user changes
        // between construction and execution, the routes fetched belong to the newer user.
        result = logisticsCompanyService.queryWorkSiteRouteList(UserCache.getUserId());
    }
}
