/*
 * Looks up one logistics company's details by id on behalf of a user through the remote
 * logistics-company service. The answer is kept in companyDetail, which is null until ExecuteTask
 * has finished without an exception.
 */
package com.drarilin.androidapp.business.service.LogisticsCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

public class QueryById extends InterfaceBase {
    public LogisticsCompanyDetail companyDetail;
    private long userId;
    private long companyId;


    public QueryById(Handler notifyHandler, long userId, long companyId) {
        super(notifyHandler);
        this.userId = userId;
        this.companyId = companyId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        LogisticsCompanyService logisticsCompanyService = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
        // Each run overwrites companyDetail with the latest response.
        companyDetail = logisticsCompanyService.queryById(userId, companyId);
    }
}
