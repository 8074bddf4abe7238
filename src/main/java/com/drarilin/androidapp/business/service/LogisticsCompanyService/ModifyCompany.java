/*
 * Sends updated company data for a user to the remote logistics-company service. Nothing is
 * returned, so callers learn of success only when ExecuteTask finishes without an exception. The
 * UploadLogisticsCompany sent is the same reference the constructor received.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class ModifyCompany extends InterfaceBase {

    private long userid;

    private UploadLogisticsCompany company;

    public ModifyCompany(Handler notifyHandler, long userid, UploadLogisticsCompany company) {
        super(notifyHandler);
        this.userid = userid;
        this.company = company;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // A failure in modifyCompany propagates out of ExecuteTask.
        logisticsCompanyService.modifyCompany(userid, company);
    }
}
