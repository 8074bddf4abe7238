/*
 * Deletes one site for a user through the remote logistics-company service. The call returns
 * nothing, so ExecuteTask finishing without an exception is the only sign of success.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class DeleteSite extends InterfaceBase {

    private long userid;

    private long siteid;

    public int position;

    public DeleteSite(Handler notifyHandler, long userid, long siteid) {
        super(notifyHandler);
        this.userid = userid;
        this.siteid = siteid;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // Both ids are primitive longs, so neither can be null when sent.
        logisticsCompanyService.deleteSite(userid, siteid);
    }
}
