/*
 * Retrieves the detail record of one blue page by its id, for a user, from the remote blue page
 * service. The constructor stores both ids, and ExecuteTask writes the service's answer into the
 * public result field, which stays null until a run completes.
 */
package com.drarilin.androidapp.business.service.BluePageService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BluePageService;

public class QueryById extends InterfaceBase {

    private long userId;
    private long bluePageId;

    public BluePageDetail result;

    public QueryById(Handler notifyHandler, long userId, long bluePageId) {
        super(notifyHandler);
        this.userId = userId;
        this.bluePageId = bluePageId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        BluePageService bluePageService = RemoteInstance
                .getRemoteServices(BluePageService.class);

        this.result = bluePageService.queryById(userId, bluePageId);
    }
}
