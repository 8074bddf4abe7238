/*
 * Retrieves SiteTotal records for a user from the remote SiteTotalService. The constructor saves
 * the id and hands the Handler to InterfaceBase; ExecuteTask then fills the public datas field.
 */
package com.drarilin.androidapp.business.service.SiteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class QueryStoreTotalForTransfer extends InterfaceBase {

    public List<SiteTotal> datas;

    private long userId;

    public QueryStoreTotalForTransfer(Handler notifyHandler, long userId) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {

        SiteTotalService service =
                RemoteInstance
                        .getRemoteServices(SiteTotalService.class);
        // datas is overwritten on every run, so a reader sees only the latest reply. Before the
        // first run it is null.
        datas = service.queryStoreTotalForTransfer(userId);
    }
}
