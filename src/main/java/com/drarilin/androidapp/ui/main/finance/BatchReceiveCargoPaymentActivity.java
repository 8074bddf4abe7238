/*
 * Batch-collection screen for cargo payments: it builds a fixed ten-column table, loads the
 * payment model for the selected tickets, and submits the batch collection. load() sends the user
 * id and the inherited ticketIdList to ReceiveTicketService and hands the result to the inherited
 * afterLoadCallBack. batch() sends getModel() to the LogisticsCheckService method chosen by
 * getBatchMethod(module); on success it returns RESULT_OK to the caller and closes the screen.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.content.Intent;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.finance.ReceiveTicketService;

import java.util.ArrayList;
import java.util.List;

public class BatchReceiveCargoPaymentActivity extends BatchReceiveActivity {

    @Override
    protected List<UserTableColumnStyle> initTableStyle() {
        // Widths are read by the same index as names, so this array needs at least as many entries
        // as ITEM_NAME; all ten columns are 80 wide and shown.
        int[] ITEM_WIDTH = new int[]{80, 80, 80, 80, 80, 80, 80, 80, 80, 80};
        String[] ITEM_NAME = new String[]{"运单号", "应收货款", "本次收款", "开单日期", "货品", "件数", "收货人", "收货人电话", "经手人", "运单状态"};
        List<UserTableColumnStyle> data = new ArrayList<>();
        for (int i = 0; i < ITEM_NAME.length; i++) {
            UserTableColumnStyle style = new UserTableColumnStyle();
            // The column index is the position in the list, 0 for the first name through 9 for the
            // last.
            style.setColIndex(i);
            style.setAColWidth(ITEM_WIDTH[i]);
            style.setColName(ITEM_NAME[i]);
            style.setNeedShow(true);
            data.add(style);
        }
        return data;
    }

    @Override
    protected void load() {
        // Caching is off, so each call asks the server again instead of reusing an earlier
        // success.
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<PaymentTicketModel>()
                        .setService(ReceiveTicketService.class)
                        .setMethod("getPaymentTicketModelByReceiveForGoods")
                        .setCacheSucceed(false)
                        .setParams(UserCache.getUserId(), ticketIdList)
                        .setCallback(afterLoadCallBack)).execute();
    }

    @Override
    protected void batch() {
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<Void>()
                                .setService(LogisticsCheckService.class)
                                .setMethod(getBatchMethod(module))
                                .setParams(UserCache.getUserId(), getModel())
                                .setCacheSucceed(false)
                                .setCallback(new UICallBack<Void>() {
                                    @Override
                                    public void onTaskSucceed(Void aVoid) {
                                        // The module's analytics event is sent before the toast
                                        // and before the screen closes.
                                        ZxrUmengEventManager.getInstance().financeCargo(module, 3);
                                        App.showToast("收款成功");
                                        setResult(RESULT_OK);
                                        // The second setResult carries an extra with key
                                        // TAKE_AND_SIGN and value 2114, and the caller receives it
                                        // because the later call replaces the earlier one.
                                        Intent intent = new Intent();
                                        intent.putExtra("TAKE_AND_SIGN", 2114);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                })

                ).execute();
    }
}
