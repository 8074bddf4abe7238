/*
 * Fetches one page of in-stock tickets at a site, filtered by a from code and a to code, and turns
 * each record into a TicketSel. ExecuteTask keeps the remote Paginator in the package-private
 * result field and rebuilds datas from its records in order.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;

/**
 * @Description: 按发货城市终点查询在库运单
 */
public class QueryStoreListByFromToCodeAndSiteId extends InterfaceBase {
    private long userId;// 用户id
    private long siteId;// 机构id
    private String fromCode;// 发货城市
    private String toCode;// 终点站
    private long page;
    private long size;
    public ArrayList<TicketSel> datas;
    /**
     * Package-private, so only classes in this package can read the raw Paginator; callers outside
     * the package get only datas.
     */
    Paginator<Ticket> result;

    public QueryStoreListByFromToCodeAndSiteId(Handler notifyHandler, long userId, long siteId, String fromCode,
            String toCode, long page, long size) {
        super(notifyHandler);
        this.userId = userId;
        this.siteId = siteId;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.page = page;
        this.size = size;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticketService = RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        result = ticketService.queryStoreListByFromToCodeAndSiteId(userId, siteId, fromCode, toCode, page, size);
        // datas is replaced on every run, so it never mixes pages; ten records give ten TicketSel
        // entries in the same order.
        datas = new ArrayList<TicketSel>();
        for (Ticket t : result.getRecords()) {
            datas.add(new TicketSel(t));
        }
    }
}
