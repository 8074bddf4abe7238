/*
 * InterfaceBase subclass that only hands the notify handler to its base; its ExecuteTask body has
 * no statements.
 */
package com.drarilin.androidapp.business.service.TicketCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;

// 签收异常单
public class CheckAbnormalTicket extends InterfaceBase {

    public CheckAbnormalTicket(Handler notifyHandler) {
        super(notifyHandler);
    }
    // 签收异常单未开发
    @Override
    public void ExecuteTask() throws Exception {
    }

}
