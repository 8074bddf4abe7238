/*
 * Pulls a user's SiteTotal list from the remote SiteTotalService into the public datas field. The
 * Handler goes to InterfaceBase in the constructor, and the stored userId is the only input
 * ExecuteTask sends.
 */
package com.drarilin.androidapp.business.service.SiteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class QueryStoreTotalForWaitSign extends InterfaceBase {

    public List<SiteTotal> datas;

    private long userId;

    public QueryStoreTotalForWaitSign(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {

        SiteTotalService service =
                RemoteInstance
                        .getRemoteServices(SiteTotalService.class);
        // The returned list is stored as is, with no null check or copying. Callers must allow for
        // a null datas.
        datas = service.queryStoreTotalForWaitSign(userId);
    }
}
