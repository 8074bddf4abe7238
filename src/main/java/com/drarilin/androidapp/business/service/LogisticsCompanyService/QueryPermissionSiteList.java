/*
 * Fetches the site list that queryPermissionSiteList on the remote logistics-company service
 * returns for a user, and stores it in siteList. The only input it needs is the user id.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Site;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.List;

public class QueryPermissionSiteList extends InterfaceBase {
    public List<Site> siteList;

    private long userId;

    public QueryPermissionSiteList(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);

        // siteList stays null until this line completes; the service decides whether an empty
        // answer arrives as null or as an empty list.
        siteList = logisticsCompanyService.queryPermissionSiteList(userId);
    }
}
