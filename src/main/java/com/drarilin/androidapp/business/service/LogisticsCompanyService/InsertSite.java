/*
 * Creates a site through the remote logistics-company service and writes the id it returns back
 * into the same Site object the caller supplied.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Site;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class InsertSite extends InterfaceBase {

    private long userId;

    public Site site;

    public InsertSite(Handler notifyHandler, long userId, Site site) {
        super(notifyHandler);
        this.userId = userId;
        this.site = site;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);

        // setId runs only after insertSite returns, so on failure the site keeps its old id;
        // callers read the updated object through the public site field.
        site.setId(logisticsCompanyService.insertSite(userId, site));
    }
}
