/*
 * Requests a list of strings from the remote PrintImgService for a user's customer ticket search
 * and keeps it in result. It takes the same inputs as ExportCustomerTicketImageUrl but calls
 * generateCustomerTicketImageUrl, whose name differs from this class's (Image versus Img), and
 * receives a List rather than one String.
 */
package com.drarilin.androidapp.business.service.PrintImgService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PrintImgService;

import java.util.List;

public class GenerateCustomerTicketImgUrl extends InterfaceBase {

    private long userId;
    private TicketSearchByCustomer ticketSearch;

    public List<String> result;

    public GenerateCustomerTicketImgUrl(Handler mHandler, long userId, TicketSearchByCustomer ticketSearch) {
        super(mHandler);
        this.userId = userId;
        this.ticketSearch = ticketSearch;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PrintImgService service = RemoteInstance.getRemoteServices(PrintImgService.class);
        this.result = service.generateCustomerTicketImageUrl(this.userId, this.ticketSearch);
    }
}
