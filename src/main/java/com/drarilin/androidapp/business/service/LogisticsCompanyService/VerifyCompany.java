/*
 * Submits company data for a user to the verifyCompany call of the remote logistics-company
 * service. It takes the same UploadLogisticsCompany input as ModifyCompany but calls a different
 * method. That call returns nothing, so only an exception signals failure.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class VerifyCompany extends InterfaceBase {

    private long userId;

    private UploadLogisticsCompany company;

    public VerifyCompany(Handler notifyHandler, long userId, UploadLogisticsCompany company) {
        super(notifyHandler);
        this.userId = userId;
        this.company = company;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // company is sent as passed to the constructor, with no null check here.
        logisticsCompanyService.verifyCompany(userId, company);
    }
}
