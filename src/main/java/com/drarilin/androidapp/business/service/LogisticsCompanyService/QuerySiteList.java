/*
 * Gets a user's site list from the remote logistics-company service into siteList. It mirrors
 * QueryPermissionSiteList but calls querySiteList instead.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Site;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

public class QuerySiteList extends InterfaceBase {
    public List<Site> siteList;

    private long userId;

    public QuerySiteList(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);

        // The user id is fixed at construction; siteList is null until this call returns.
        siteList = logisticsCompanyService.querySiteList(userId);
    }
}
