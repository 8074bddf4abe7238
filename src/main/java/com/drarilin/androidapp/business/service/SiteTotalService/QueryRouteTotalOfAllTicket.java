/*
 * Asks the remote SiteTotalService for the user's per-route totals, keeps the list in result, and
 * adds each entry's getTotal into count. Both public fields hold their defaults (null and 0) until
 * ExecuteTask has run.
 */
package com.drarilin.androidapp.business.service.SiteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.FromToSiteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class QueryRouteTotalOfAllTicket extends InterfaceBase {

    private long userId;

    public List<FromToSiteTotal> result;
    // 所有线路票数合计
    public  long  count = 0;
    public QueryRouteTotalOfAllTicket(Handler notifyHandler, long userId) {
        super(notifyHandler);
     this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {

        SiteTotalService service =
                RemoteInstance
                        .getRemoteServices(SiteTotalService.class);
         result = service.queryRouteTotalOfAllTicket(this.userId);
        // A null reply leaves count unchanged. An empty list adds nothing either.
        if (result!=null){
            for (FromToSiteTotal fromToSiteTotal:result) {
                // count is never reset, so a second ExecuteTask on the same instance adds onto the
                // first sum. For example, totals 3 and 5 give 8, and a repeat gives 16.
                count =count+fromToSiteTotal.getTotal();
            }
        }
    }
}
