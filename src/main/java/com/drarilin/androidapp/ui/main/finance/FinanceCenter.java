/*
 * Shared constants and static helpers for the finance screens. Each fee type pairs a bill-subject
 * id with the RPC method names used to load tickets, compute statistics and export. The MODULE_
 * codes tell receive screens (101 to 106) from pay screens (201 to 203). Each static RPC helper
 * queues one call on the caller's RpcTaskManager and executes it at once, passing the cached user
 * id as the first parameter. The site helpers prepare the list shown in the filter spinners.
 */
package com.drarilin.androidapp.ui.main.finance;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.PayCargoInfo;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.TicketService;

import java.util.List;

public class FinanceCenter {
    /**
     * In every group that defines both, the _LOAD and _STAT_TICKET names are the same RPC method
     * name.
     */
    public static final long ORDER_PAY_BILLSUBJECTID = 1L;
    public static final String ORDER_PAY_LOAD = "searchTickeListByOrderPay";//查询当前页运单
    public static final String ORDER_PAY_STAT_TICKET = "searchTickeListByOrderPay";//统计 当前页总和
    public static final String ORDER_PAY_STAT_TABLE = "searchReceivableByOrderPay";//表格查询统计
    public static final String ORDER_PAY_EXPORT = "searchReceivableByOrderPayExport";//导出

    public static final long PICKUP_PAY_BILLSUBJECTID = 2L;
    public static final String PICKUP_PAY_LOAD = "searchTickeListByPickUpPay";
    public static final String PICKUP_PAY_STAT_TICKET = "searchTickeListByPickUpPay";
    public static final String PICKUP_PAY_STAT_TABLE = "searchReceivableByPickUpPay";
    public static final String PICKUP_PAY_EXPORT = "searchReceivableByPickUpPayExport";

    public static final long RETURN_TICKET_PAY_BILLSUBJECTID = 3L;
    public static final String RETURN_TICKET_PAY_LOAD = "searchTickeListByReturnTicketPay";
    public static final String RETURN_TICKET_PAY_STAT_TICKET = "searchTickeListByReturnTicketPay";
    public static final String RETURN_TICKET_PAY_STAT_TABLE = "searchReceivableByReturnTicketPay";
    public static final String RETURN_TICKET_PAY_EXPORT = "searchReceivableByReturnTicketPayExport";

    public static final long ADVANCE_BILLSUBJECTID = 8L;
    public static final String ADVANCE_LOAD = "searchTickeListByAdvance";
    public static final String ADVANCE_STAT_TICKET = "searchTickeListByAdvance";
    public static final String ADVANCE_STAT_TABLE = "searchPayableByAdvance";
    public static final String ADVANCE_EXPORT = "searchPayableByAdvanceExport";

    public static final long TRANSFER_CHARGE_BILLSUBJECTID = 9L;
    public static final String TRANSFER_CHARGE_LOAD = "searchTickeListByTransferCharge";
    public static final String TRANSFER_CHARGE_STAT_TICKET = "searchTickeListByTransferCharge";
    public static final String TRANSFER_CHARGE_STAT_TABLE = "searchPayableByTransferCharge";
    public static final String TRANSFER_CHARGE_EXPORT = "searchPayableByTransferChargeExport";

    public static final long MONTHLY_PAY_BILLSUBJECTID = 5L;
    public static final String MONTHLY_PAY_LOAD = "searchTickeListByMonthlyPay";
    public static final String MONTHLY_PAY_STAT_TICKET = "searchTickeListByMonthlyPay";
    public static final String MONTHLY_PAY_STAT_TABLE = "searchReceivableByMonthlyPay";
    public static final String MONTHLY_PAY_EXPORT = "searchReceivableByMonthlyPayExport";

    /**
     * These two load names have no matching subject id, statistics name or export name here.
     */
    public static final String TRANSFER_RECEIVE_LOAD = "searchTickeListByReceiveTransferCharge";
    public static final String RECEIVE_CARGO_PAYMENT_LOAD = "queryPayForCargoList";

    /**
     * Receive codes are 100 plus an offset and pay codes are 200 plus an offset; by the checks
     * below, the two base values are not modules of either kind.
     */
    public static final int MODULE_BATCH_RECEIVE = 100;
    public static final int MODULE_ORDER_PAY = MODULE_BATCH_RECEIVE + 1;
    public static final int MODULE_PICKUP_PAY = MODULE_BATCH_RECEIVE + 2;
    public static final int MODULE_RETURN_TICKET_PAY = MODULE_BATCH_RECEIVE + 3;
    public static final int MODULE_MONTHLY_PAY = MODULE_BATCH_RECEIVE + 4;
    public static final int MODULE_RECEIVE_CARGO_PAYMENT = MODULE_BATCH_RECEIVE + 5;
    public static final int MODULE_RECEIVE_TRANSFER = MODULE_BATCH_RECEIVE + 6;

    public static final int MODULE_BATCH_PAY = 200;
    public static final int MODULE_ADVANCE = MODULE_BATCH_PAY + 1;
    public static final int MODULE_TRANSFER = MODULE_BATCH_PAY + 2;
    public static final int MODULE_PAY_CARGO_PAYMENT = MODULE_BATCH_PAY + 3;

    /**
     * True only strictly between the two bases, that is 101 to 199: MODULE_RECEIVE_TRANSFER (106)
     * passes, while 100 and 200 do not.
     */
    public static boolean isReceiveModule(int module) {
        return module > MODULE_BATCH_RECEIVE
                && module < MODULE_BATCH_PAY;
    }

    /**
     * Any value above 200 counts as pay, e.g. MODULE_PAY_CARGO_PAYMENT (203); 200 itself does not.
     */
    public static boolean isPayModule(int module) {
        return module > MODULE_BATCH_PAY;
    }


    /**
     * Queues a paged TicketService query with parameters in this order: user id, search, start
     * index, page size. The page comes back with totals as TicketChargeTotal.
     */
    public static void loadData(RpcTaskManager rpcTaskManager, String method, BillTicketSearch billTicketSearch
            , long startIndex, long pgaeSize, UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> callBack) {
        rpcTaskManager.addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>()
                .setService(TicketService.class)
                .setMethod(method)
                .setParams(UserCache.getUserId(), billTicketSearch, startIndex, pgaeSize)
                .setCallback(callBack)
        ).execute();
    }

    /**
     * Works like loadData but calls LogisticsCheckService with a LogisticsCheckSearch, and the
     * result is a Paginator without totals.
     */
    public static void loadCargoData(RpcTaskManager rpcTaskManager, String method, LogisticsCheckSearch logisticsCheckSearch
            , long startIndex, long pgaeSize, UICallBack<Paginator<Ticket>> callBack) {
        rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
                .setService(LogisticsCheckService.class)
                .setMethod(method)
                .setParams(UserCache.getUserId(), logisticsCheckSearch, startIndex, pgaeSize)
                .setCallback(callBack)
        ).execute();
    }

    public static void loadTicketsByTicketsId(RpcTaskManager rpcTaskManager, List<Long> ticketIdList
            , UICallBack<Paginator<Ticket>> callBack) {
        // An empty or null selection shows a toast and returns early, so no RPC runs and the
        // callback is never called.
        if (ticketIdList == null || ticketIdList.size() == 0) {
            App.showToast("至少选择一条运单");
            return;
        }
        // The limit is inclusive: 200 ids go through, while 201 are refused the same way as an
        // empty list.
        if (ticketIdList.size() > 200) {
            App.showToast("至多选择200条运单");
            return;
        }
        rpcTaskManager
                .addOperation(
                        new RpcInvokeOperation<Paginator<Ticket>>()
                                .setService(TicketService.class)
                                .setMethod("queryTicketByTicketList")
                                .setParams(UserCache.getUserId(), ticketIdList)
                                .setCallback(callBack)
                ).execute();
    }


    public static void batch(RpcTaskManager rpcTaskManager, String method, BatchInfo batchInfo
            , UICallBack<Void> callBack) {
        // Turns on the progress indicator and error toasts on the shared manager, then queues the
        // TicketService batch call with the BatchInfo.
        rpcTaskManager.enableProgress(true)
                .enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Void>()
                        .setService(TicketService.class)
                        .setMethod(method)
                        .setParams(UserCache.getUserId(), batchInfo)
                        .setCallback(callBack)
                )
                .execute();
    }


    /**
     * Overload for cargo payment lists: it sets the same flags, but the call goes to
     * LogisticsCheckService with the whole PayCargoInfo list.
     */
    public static void batch(RpcTaskManager rpcTaskManager, String method, List<PayCargoInfo> payCargoInfoList
            , UICallBack<Void> callBack) {
        rpcTaskManager.
                enableErrToast(true)
                .enableProgress(true)
                .addOperation(new RpcInvokeOperation<Void>()
                                .setService(LogisticsCheckService.class)
                                .setMethod(method)
                                .setParams(UserCache.getUserId(), payCargoInfoList)
                                .setCallback(callBack)

                ).execute();

    }

    /**
     * Returns the index of the first site whose id equals the cached user site's id. It returns 0
     * when there is no cached site, its id is null, or nothing matches, so 0 can also mean the
     * placeholder that addAllSites puts first. The list is read only when the cached site has an
     * id.
     */
    public static int getMySitePosition(List<Site> sites) {
        int position = 0;
        Site site = UserCache.getSite();
        if (site != null && site.getId() != null) {
            Long siteId = site.getId();

            for (int i = 0; i < sites.size(); i++) {
                Site aSite = sites.get(i);
                // siteId is non-null here, so entries with a null id, such as the placeholder,
                // never match.
                if (siteId.equals(aSite.getId())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Inserts a placeholder site named "all" with a null id at index 0 and returns the same list,
     * so the list must accept adds; e.g. [A, B] becomes [all, A, B].
     */
    public static List<Site> addAllSites(List<Site> allSites) {
        Site site = new Site();
        site.setName("全部");
        site.setId(null);
        allSites.add(0, site);
        return allSites;
    }

    /**
     * Per-module values a finance screen provides: direction, RPC method names, bill-subject id,
     * module code and the current search.
     */
    public interface MethodListener {
        /**
         * 收钱的还是付钱的
         *
         * @return
         */
        boolean isReceiveMoney();

        String getLoadMethod();

        String getStatTicketMethod();

        String getStatTableMethod();

        String getExportMethod();

        long getSubjectId();

        int getModule();

        BillTicketSearch getBillTicketSearch();
    }
}
