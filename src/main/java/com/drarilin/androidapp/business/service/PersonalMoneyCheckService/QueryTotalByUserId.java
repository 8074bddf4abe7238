/*
 * Asks the remote PersonalMoneyCheckService for a money total covering the user and a given borrow
 * user. The constructor stores both ids, and ExecuteTask places the returned
 * PersonalTicketMoneyTotal in a public field for the caller to read once the task has run.
 */
package com.drarilin.androidapp.business.service.PersonalMoneyCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.PersonalTicketMoneyTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PersonalMoneyCheckService;

/**
 * 查询待核对总金额
 */
public class QueryTotalByUserId extends InterfaceBase {

    private long userId;
    private long borrowUserId;

    /**
     * Null until ExecuteTask assigns it.
     */
    public PersonalTicketMoneyTotal personalTicketMoneyTotal;

    public QueryTotalByUserId (Handler mHandler, long userId, long borrowUserId) {
        super(mHandler);

        this.userId = userId;
        this.borrowUserId = borrowUserId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PersonalMoneyCheckService service = RemoteInstance.getRemoteServices(PersonalMoneyCheckService.class);
        this.personalTicketMoneyTotal = service.queryTotalByUserId(this.userId, this.borrowUserId);
    }
}
