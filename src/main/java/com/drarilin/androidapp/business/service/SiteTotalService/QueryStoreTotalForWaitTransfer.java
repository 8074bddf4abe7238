/*
 * Loads SiteTotal records for a user through the remote SiteTotalService into the public datas
 * field. The constructor forwards the Handler to InterfaceBase and replaces the zero default of
 * userId.
 */
package com.drarilin.androidapp.business.service.SiteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class QueryStoreTotalForWaitTransfer extends InterfaceBase {

    public List<SiteTotal> datas;
    /**
     * The zero initializer is always replaced by the constructor, the only one, before ExecuteTask
     * can read the field.
     */
    private long userId = 0;

    public QueryStoreTotalForWaitTransfer(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {

        SiteTotalService service =
                RemoteInstance
                        .getRemoteServices(SiteTotalService.class);
        // Each run replaces datas with the service reply, null or not.
        datas = service.queryStoreTotalForWaitTransfer(this.userId);
    }
}
