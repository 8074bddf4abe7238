/*
 * Fetches SiteTotal records for one user from the remote SiteTotalService and keeps them in the
 * public datas field. The constructor passes the Handler to InterfaceBase and stores the user id
 * that ExecuteTask later sends.
 */
package com.drarilin.androidapp.business.service.SiteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class QueryStoreTotaForBackTicket extends InterfaceBase {

    public List<SiteTotal> datas;

    private long userId;

    public QueryStoreTotaForBackTicket(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void  ExecuteTask() throws Exception {

        SiteTotalService service =
                RemoteInstance
                        .getRemoteServices(SiteTotalService.class);
        // Only userId comes from this object. The service's second parameter is always given null,
        // and datas holds whatever list the call returns, null included.
        datas = service.queryStoreTotaForBackTicket(userId,null);
    }
}
