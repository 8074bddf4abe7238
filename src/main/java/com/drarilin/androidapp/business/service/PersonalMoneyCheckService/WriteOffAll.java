/*
 * Asks the remote PersonalMoneyCheckService to run writeOffAll for the user and one borrow user in
 * a single call. ExecuteTask passes the two stored ids and keeps no result, so a failure shows
 * only as an exception from the call.
 */
package com.drarilin.androidapp.business.service.PersonalMoneyCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PersonalMoneyCheckService;

/**
 * 一次性核销
 */
public class WriteOffAll extends InterfaceBase {

    private long userId;
    private long borrowUserId;

    public WriteOffAll(Handler mHandler, long userId, long borrowUserId) {
        super(mHandler);
        this.userId = userId;
        this.borrowUserId = borrowUserId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PersonalMoneyCheckService service = RemoteInstance.getRemoteServices(PersonalMoneyCheckService.class);
        service.writeOffAll(this.userId, this.borrowUserId);
    }
}
