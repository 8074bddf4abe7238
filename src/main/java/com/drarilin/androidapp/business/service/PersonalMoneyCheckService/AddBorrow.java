/*
 * Creates a borrow record between the user and another user for an amount through the remote
 * PersonalMoneyCheckService, and keeps the id it returns. The amount is passed as a long exactly
 * as given; no conversion happens here.
 */
package com.drarilin.androidapp.business.service.PersonalMoneyCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PersonalMoneyCheckService;

/**
 * 创建收款单
 */
public class AddBorrow extends InterfaceBase {

    /**
     * Zero until ExecuteTask has stored the id returned by addBorrow.
     */
    public long borrowId;

    private long userId;
    private long borrowUserId;
    private long amount;

    public AddBorrow(Handler mHandler, long userId, long borrowUserId, long amount) {
        super(mHandler);

        this.userId = userId;
        this.borrowUserId = borrowUserId;
        this.amount = amount;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PersonalMoneyCheckService service = RemoteInstance.getRemoteServices(PersonalMoneyCheckService.class);
        this.borrowId = service.addBorrow(this.userId, this.borrowUserId, this.amount);
    }

}
