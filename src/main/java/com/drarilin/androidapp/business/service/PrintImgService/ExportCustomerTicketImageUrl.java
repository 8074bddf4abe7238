/*
 * Asks the remote PrintImgService for a single string produced from a customer ticket search and
 * stores it in result. The TicketSearchByCustomer criteria are kept by reference and sent with the
 * user id when ExecuteTask runs; GenerateCustomerTicketImgUrl takes the same inputs but returns a
 * list instead.
 */
package com.drarilin.androidapp.business.service.PrintImgService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PrintImgService;

public class ExportCustomerTicketImageUrl extends InterfaceBase {

    private long userId;
    private TicketSearchByCustomer ticketSearch;

    /**
     * Null until ExecuteTask assigns it.
     */
    public String result;

    public ExportCustomerTicketImageUrl(Handler mHandler, long userId, TicketSearchByCustomer ticketSearch) {
        super(mHandler);
        this.userId = userId;
        this.ticketSearch = ticketSearch;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PrintImgService service = RemoteInstance.getRemoteServices(PrintImgService.class);
        this.result = service.exportCustomerTicketImageUrl(this.userId, this.ticketSearch);
    }
}
