/*
 * Submits changes to an existing site for a user through the remote logistics-company service.
 * Unlike InsertSite, it neither reads back nor alters the Site's id.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Site;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class ModifySite extends InterfaceBase {

    private long userId;

    private Site site;

    public ModifySite(Handler notifyHandler, long userId, Site site) {
        super(notifyHandler);
        this.userId = userId;
        this.site = site;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // No value comes back, so the only signal of success is that the call does not throw.
        logisticsCompanyService.modifySite(userId, site);
    }
}
