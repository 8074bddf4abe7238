/*
 * Fetches a user's receiver data and splits its shipper tickets into three lists by shipper type.
 * ExecuteTask stores the remote ReceiveTicket in result and copies its transfer ticket list out.
 * It then wraps each shipper ticket as a ShipperTicketSel in the list that matches its type. If
 * result is null, all three lists stay empty and transferTicketList stays null.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.ShipperTicketSel;
import com.branedor.xline.model.ReceiveTicket;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

// 获取收件人列表
public class QueryReceiverList extends InterfaceBase {
    private long userId;// 用户id
    /**
     * The three lists are created with the object and ExecuteTask only appends to them, so running
     * the same instance twice adds each match again.
     */
    public List<ShipperTicketSel> manufacturerCargoList = new ArrayList<>();// 企业货主列表
    public List<ShipperTicketSel> wholesaleCargoList = new ArrayList<>();// 批发商货主列表
    public List<ShipperTicketSel> theThreeGoodsList = new ArrayList<>();// 第三方物流
    public ReceiveTicket result;
    public List<ReceiveTicketTransfer> transferTicketList;

    public QueryReceiverList(Handler notifyHandler, long userId // 用户id
    ) {
        super(notifyHandler);
        this.userId = userId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        // 获取远程服务
        TicketService ticket = RemoteInstance.getRemoteServices(TicketService.class);
        // 调用方法
        result = ticket.queryReceiverList(userId);
        // 对货主类型分组
        if (result != null) {
            transferTicketList = result.getTransferTicketList();
            for (ShipperTicket st : result.getShipperTicketList()) {
                // Matching is exact string equality on the shipper type, and a type equal to none
                // of the three strings is dropped. For example, two tickets of the first type and
                // one of the second give list sizes 2, 1 and 0.
                if ("企业货主".equals(st.getByShipperUser().getShipperType())) {
                    manufacturerCargoList.add(new ShipperTicketSel(st));
                } else if ("批发商货主".equals(st.getByShipperUser().getShipperType())) {
                    wholesaleCargoList.add(new ShipperTicketSel(st));
                } else if ("第三方物流".equals(st.getByShipperUser().getShipperType())) {
                    theThreeGoodsList.add(new ShipperTicketSel(st));
                }
            }
        }
    }

}
