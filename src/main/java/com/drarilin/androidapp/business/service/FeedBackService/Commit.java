/*
 * Sends one feedback item for a user to the remote feedback service and keeps the returned number
 * in result, which stays 0 until the task body runs.
 */
package com.drarilin.androidapp.business.service.FeedBackService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.FeedBack;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.FeedBackService;

public class Commit extends InterfaceBase {
    private long userId;
    private FeedBack feedBack;
    public long result;

    public Commit(Handler notifyHandler, long userId, FeedBack feedBack) {
        super(notifyHandler);
        this.userId = userId;
        this.feedBack = feedBack;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        FeedBackService service = RemoteInstance.getRemoteServices(FeedBackService.class);
        // If commit throws, the exception leaves ExecuteTask and result keeps its previous value.
        result = service.commit(userId, feedBack);
    }
}
