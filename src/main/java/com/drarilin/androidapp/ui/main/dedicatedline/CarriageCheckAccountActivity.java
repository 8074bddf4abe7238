/*
 * Shows a supplier's transfer-freight tickets with payable, paid and unpaid totals, and lets the
 * user select unpaid tickets and settle them in one batch. onCreate reads the supplier id, and
 * initView wires the tabs, filter popup and list before loadBottomInfo requests the totals. Every
 * request reports back through the handler as message 10000, which dispatches on the type of the
 * returned request object. A successful totals reply calls refresh, which clears the list and
 * loads page one. A successful settlement reloads the totals, and the list after them. The status
 * tab, payment filter, page counters and the ticketInfos list are shared by the click handlers,
 * the loaders and the adapter.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.LogisticsCheckService.CheckSupplierFreight;
import com.drarilin.androidapp.business.service.TicketService.BatchSettleTransferFreight;
import com.drarilin.androidapp.business.service.TicketService.Search;
import com.drarilin.androidapp.business.viewdata.TicketInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.dialog.CollectionDialog;
import com.drarilin.androidapp.utils.TicketUtil;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.TicketSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's pull-to-refresh and load-more callbacks as well as the click handling for
 * the tabs, the select-all box and the filter label.
 */
public class CarriageCheckAccountActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Intent extra holding the supplier id as a long; if it is absent the default of -1 makes
     * onCreate show an error and finish.
     */
    public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";

    /**
     * Page size for the payable and paid tabs; the unpaid tab uses 1000 instead.
     */
    private static final long SIZE = 30;
    private long customerId;
    /**
     * One list instance for the whole activity: refresh clears it in place and wraps it in a new
     * adapter, and the handler appends each page of search results to it.
     */
    private List<TicketInfo> ticketInfos = new ArrayList<TicketInfo>();
    private DataAdapter adapter;
    private XListView listView;
    /**
     * One-based page number, reset to 1 by refresh and advanced by more before each further
     * request.
     */
    private int pageNo = 1;
    /**
     * Total record count from the latest successful search reply; more compares the number of
     * loaded rows with it.
     */
    private long totalCount;

    /**
     * Selected tab: 0 unpaid (the default, with check boxes and the confirm button shown), 1
     * payable, 2 paid.
     */
    private int status = 0;
    private ViewGroup layPayable;
    private ViewGroup layPaid;
    private ViewGroup layUnpaid;

    private TextView tvPayable;
    private TextView tvPaid;
    private TextView tvUnpaid;

    private int colorFocus; // 有焦点的背景颜色
    private int colorNormal; // 普通背景颜色

    private CheckBox cbSelectAll;
    private TextView tvScreeningBill;
    private PopMenu popup;
    /**
     * Filter labels; their order matches the positions handled in screeningListener.
     */
    private String[] items = new String[] { "现付", "提付", "回单", "扣付", "月结" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carriage_check_account_activity);
        customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
        if (customerId == -1) {
            App.showToast("参数错误");
            finish();
        } else {
            initView();
        }
    }

    /**
     * Payment-type filter for ticket searches, null until an item in the filter popup is picked.
     */
    private PaymentType paymentType = null;

    private void initView() {
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new DataAdapter(ticketInfos);
        listView.setAdapter(adapter);

        // The confirm-paid button opens the collection dialog; the unpaid tab shows it and the
        // other two tabs hide it.
        titleBar.addRightText(getString(R.string.btntext_confirm_paid)).setOnClickListener(collectionListener);
        layPayable = (ViewGroup) findViewById(R.id.layPayable);
        layPayable.setOnClickListener(this);

        layPaid = (ViewGroup) findViewById(R.id.layPaid);
        layPaid.setOnClickListener(this);

        layUnpaid = (ViewGroup) findViewById(R.id.layUnpaid);
        layUnpaid.setOnClickListener(this);

        tvPayable = (TextView) findViewById(R.id.tvPayable);
        tvPaid = (TextView) findViewById(R.id.tvPaid);
        tvUnpaid = (TextView) findViewById(R.id.tvUnpaid);

        cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
        cbSelectAll.setOnClickListener(this);

        tvScreeningBill = (TextView) findViewById(R.id.tvScreeningBill);
        tvScreeningBill.setOnClickListener(this);

        popup = new PopMenu(this);
        popup.addItems(items);
        popup.setOnItemClickListener(screeningListener);

        colorFocus = getResources().getColor(R.color.gray_focus);
        colorNormal = getResources().getColor(R.color.white);

        // Highlights the unpaid tab, since status starts at 0, and then starts the chain: totals
        // first, ticket list after.
        updateBottom();
        loadBottomInfo();
    }

    /**
     * Requests the freight totals for this supplier at the current site. The ticket list is only
     * loaded once this result arrives, in updateBottomInfo, or from the handler when it fails.
     */
    private void loadBottomInfo() {
        // 获取汇总计算
        long operatorId = UserCache.getUserId();
        CommonCondition commonCondition = new CommonCondition();
        commonCondition.setSiteId(UserCache.getSiteId());
        // The handler below receives this request back as message 10000 and passes its result to
        // updateBottomInfo.
        CheckSupplierFreight checkSupplierFreight = new CheckSupplierFreight(handler, operatorId, customerId, commonCondition);
        ExecutService.execute(checkSupplierFreight);
    }

    private void updateBottomInfo(LogisticsCheckTotal info) {
        // 应付、已付、未付
        if (info != null) {
            // Null amounts count as zero, and payable is the sum of closed and open amounts: 1500
            // paid plus 2500 unpaid gives 4000, all in cents before cent2unit.
            long paid = info.getClosePayable() == null ? 0 : info.getClosePayable();
            long unPaid = info.getOpenPayable() == null ? 0 : info.getOpenPayable();
            long payable = paid + unPaid;

            tvPayable.setText(UnitTransformUtil.cent2unit(payable));
            tvPaid.setText(UnitTransformUtil.cent2unit(paid));
            tvUnpaid.setText(UnitTransformUtil.cent2unit(unPaid));
            // Kept as text so the collection dialog can show the unpaid amount.
            unReceiptValue = UnitTransformUtil.cent2unit(unPaid);
            // 汇总完成后才加载单据
            refresh();
        } else {
            // With no totals the list is not refreshed, so the rows already loaded stay on screen.
            App.showToast("没有结账统计数据");
        }
    }

    private void refresh() {
        // Clearing the list and building a new adapter drops every loaded row and its selection;
        // resetting pageNo and totalCount makes the next loadData fetch page one.
        ticketInfos.clear();
        adapter = new DataAdapter(ticketInfos);
        listView.setAdapter(adapter);
        pageNo = 1;
        totalCount = 0;
        // 加载单据
        loadData();
    }

    private void loadData() {
        TicketSearch ts = new TicketSearch();

        ts.setSupplierId(customerId);
        switch (status) {
        case 1:
            break;
        case 0:
            break;
        case 2:
            break;
        }
        // 设置付款方式
        ts.setPaymentType(paymentType);

        long size = SIZE;

        // 未付款加载全部数据
        if (status == 0) {
            // On the unpaid tab one request asks for up to 1000 tickets, so select-all and
            // settlement can act on that many rows without paging.
            size = 1000;
        }

        long operatorId = UserCache.getUserId();
        Search search = new Search(handler, operatorId, ts, pageNo, size);
        // Recorded before the request runs so the handler can tell this reply from replies to
        // older searches.
        currentSearch = search;
        ExecutService.execute(search);
    }

    /** 最近一次发出的查询 */
    private Search currentSearch;

    private void more() {
        // With 30 rows loaded and a total of 75, page 2 is requested; once every row is loaded no
        // request is sent, so onLoad must stop the loading indicator here.
        if (ticketInfos.size() < totalCount) {
            pageNo = pageNo + 1;
            loadData();
        } else {
            App.showToast("已全部加载");
            onLoad();
        }
    }

    private void doConfirmCollection() {
        // Collects the ids of checked rows; an empty selection shows a toast and sends nothing.
        List<Long> ids = adapter.getSelectIds();
        if (ids != null && ids.size() > 0) {
            BatchSettleTransferFreight BatchSettleTransferFreight = new BatchSettleTransferFreight(handler, UserCache.getUserId(), ids);
            ExecutService.execute(BatchSettleTransferFreight);
        } else {
            App.showToast("未选择");
        }
    }

    private void doSelectAll() {
        if (adapter != null) {
            // The check box has already toggled when the click arrives, so its new state decides
            // between selecting and clearing every loaded row.
            if (cbSelectAll.isChecked()) {
                adapter.selectAll();
            } else {
                for (TicketInfo si : ticketInfos) {
                    si.isSelect = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void updateBottom() {
        // Exactly one of the three tabs gets the focus colour, matching status.
        switch (status) {
        case 0:
            layPayable.setBackgroundColor(colorNormal);
            layPaid.setBackgroundColor(colorNormal);
            layUnpaid.setBackgroundColor(colorFocus);
            break;
        case 1:
            layPayable.setBackgroundColor(colorFocus);
            layPaid.setBackgroundColor(colorNormal);
            layUnpaid.setBackgroundColor(colorNormal);
            break;
        case 2:
            layPayable.setBackgroundColor(colorNormal);
            layPaid.setBackgroundColor(colorFocus);
            layUnpaid.setBackgroundColor(colorNormal);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cbSelectAll:
            doSelectAll();
            break;
        case R.id.layPayable:
            // Leaving the unpaid tab hides select-all and the confirm button, and the adapter
            // hides the row check boxes because status is no longer 0; refresh then drops any
            // selection.
            cbSelectAll.setVisibility(View.GONE);
            status = 1;
            updateBottom();
            titleBar.getRight().hide();
            refresh();
            break;
        case R.id.layPaid:
            cbSelectAll.setVisibility(View.GONE);
            status = 2;
            updateBottom();
            titleBar.getRight().hide();
            refresh();
            break;
        case R.id.layUnpaid:
            // Back on the unpaid tab, if select-all is still checked, the handler reselects each
            // page as it arrives.
            cbSelectAll.setVisibility(View.VISIBLE);
            status = 0;
            updateBottom();
            titleBar.getRight().show();
            refresh();
            break;
            case R.id.tvScreeningBill:
                popup.showAsDropDown(tvScreeningBill);
                break;
        default:
            break;
        }
    }

    /**
     * Built on the main thread, so every reply is handled there and can touch views; only what
     * 10000 is consumed, and any other message returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isHandled = false;
            switch (msg.what) {
            case 10000:
                // Every reply stops the pull indicators, including replies to totals and
                // settlement requests.
                onLoad();
                if (msg.obj != null) {
                    if (msg.obj instanceof CheckSupplierFreight) {
                        CheckSupplierFreight checkSupplierFreight = (CheckSupplierFreight) msg.obj;
                        if (checkSupplierFreight.isOperationSuccess()) {
                            updateBottomInfo(checkSupplierFreight.result);
                        } else {
                            App.showToast("结账统计加载失败");
                            // When the totals fail the ticket list is still loaded, so the screen
                            // is not left empty.
                            refresh();
                        }
                    } else if (msg.obj instanceof Search) {
                        Search search = (Search) msg.obj;
                        if (search != currentSearch) {
                            // A reply to an earlier search is dropped; the list was cleared since.
                            return true;
                        }
                        if (search.isOperationSuccess()) {
                            // Overwritten by each page's reply, so more always uses the latest
                            // total.
                            totalCount = search.ticketList.getTotalCount();
                            List<Ticket> list = search.ticketList.getRecords();
                            if (list != null && list.size() > 0) {
                                for (Ticket ticket : list) {
                                    TicketInfo si = new TicketInfo();
                                    si.ticket = ticket;
                                    ticketInfos.add(si);
                                }
                                // 默认展开第一个
                                ticketInfos.get(0).isExpand = true;
                                // New rows arrive unselected, so an active select-all is applied
                                // again to cover them.
                                if (cbSelectAll.isChecked()) {
                                    doSelectAll();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            App.showToast(search.GetFailReason());
                        }
                    } else if (msg.obj instanceof BatchSettleTransferFreight) {
                        BatchSettleTransferFreight batchSettleTransferFreight = (BatchSettleTransferFreight) msg.obj;
                        if (batchSettleTransferFreight.isOperationSuccess()) {
                            // After settlement the totals reload and the ticket list after them.
                            loadBottomInfo();
                        } else {
                            App.showToast(batchSettleTransferFreight.GetFailReason());
                        }
                    }
                }
                isHandled = true;
                break;

            default:
                break;
            }
            return isHandled;
        }
    });

    /**
     * Binds the shared ticket list to rows; it reads the activity's status to decide whether row
     * check boxes are shown.
     */
    private class DataAdapter extends BaseAdapter {
        private List<TicketInfo> datas;

        public DataAdapter(List<TicketInfo> datas) {
            this.datas = datas;
        }

        public List<Long> getSelectIds() {
            List<Long> list = new ArrayList<Long>();
            for (TicketInfo si : datas) {
                if (si.isSelect) {
                    list.add(si.ticket.getId());
                }
            }
            return list;
        }

        public void selectAll() {
            if (datas != null && datas.size() > 0) {
                for (TicketInfo si : datas) {
                    si.isSelect = true;
                }
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 10;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so each view holder is built once per inflated view and fetched
            // again from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.stock_info_check_item, parent, false);
                holder.tvCargoInfo = (TextView) convertView.findViewById(R.id.tvCargoInfo);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TicketInfo item = datas.get(position);
            holder.tvCargoInfo.setText(TicketUtil.parseTicketTransferChargeUp(item.ticket));
            holder.tvInfo.setText(TicketUtil.parseTicketDown(item.ticket));

            if (status == 0) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Set from the model on every bind, because a recycled view still holds the previous
            // row's checked state.
            holder.checkBox.setChecked(item.isSelect);

            final ViewHolder finalHolder = holder;
            // Both listeners are set again on every bind so they act on the item now shown, not on
            // the one the recycled view held before.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled, so its state is copied into the item and kept
                    // across recycling.
                    item.isSelect = finalHolder.checkBox.isChecked();
                    DataAdapter.this.notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarriageCheckAccountActivity.this, BillDetailActivity.class);
                    // Opens the bill detail for this ticket, passing its id under the
                    // KEY_COMMODITY_ID extra.
                    intent.putExtra("KEY_COMMODITY_ID", item.ticket.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private final class ViewHolder {
            public TextView tvCargoInfo;
            public TextView tvInfo;

            public CheckBox checkBox;
        }
    }

    // 确认收款事件
    private View.OnClickListener collectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is shown with the unpaid total from the last totals reply; its pay action
            // settles the selected tickets.
            new CollectionDialog(CarriageCheckAccountActivity.this, 2, unReceiptValue, collectionDialogListener).show();
        }
    };

    private String unReceiptValue = "0";
    private CollectionDialog.CollectionDialogListener collectionDialogListener = new CollectionDialog.CollectionDialogListener() {

        @Override
        public void onPay() {
            // Runs the batch settlement for the checked rows; with nothing checked only a toast
            // appears.
            doConfirmCollection();
        }

    };

    // 筛选
    private AdapterView.OnItemClickListener screeningListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapters, View v, int positon, long id) {
            popup.dismiss();
            // Positions follow the items array; any other position leaves the current filter
            // unchanged.
            switch (positon) {
            case 0:
                paymentType = PaymentType.OrderPay;
                break;
            case 1:
                paymentType = PaymentType.PickUpPay;
                break;
            case 2:
                paymentType = PaymentType.ReturnTicketPay;
                break;
            case 3:
                paymentType = PaymentType.GoodsMoneyPay;
                break;
            case 4:
                paymentType = PaymentType.MonthlyPay;
                break;
            }
            try {
                // Shows the chosen label; an out-of-range position is caught so the popup still
                // dismisses and the reload still runs.
                tvScreeningBill.setText(items[positon]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reloads the totals first, and their reply refreshes the ticket list with the new
            // filter.
            loadBottomInfo();
        }
    };

    // 格式化单据信息（货运号、中转费、付款方式、状态）
    public static String parseTicketInfo(Ticket ticket) {
        // Returns an empty string when the ticket has no price. Pick-up payment adds no label, and
        // a status not listed here adds only a trailing space.
        String str = "";
        TicketPrice price = ticket.getTicketPrice();
        if (price != null) {
            str += "货运号(" + ticket.getTicketCode() + ")";
            str += "中转费(" + UnitTransformUtil.cent2unit(price.getTransferCharge()) + "元)";

            PaymentType paymentType = price.getPaymentType();

            if (paymentType == PaymentType.OrderPay) {
                str += " 现付";
            } else if (paymentType == PaymentType.ReturnTicketPay) {
                str += " 回单";
            } else if (paymentType == PaymentType.GoodsMoneyPay) {
                str += " 扣付";
            } else if (paymentType == PaymentType.MonthlyPay) {
                str += " 月结";
            }

            String ticketStatus = "";

            // 单据状态
            if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
                ticketStatus = "已作废";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
                ticketStatus = "目的站入库";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
                ticketStatus = "已失败";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
                ticketStatus = "运输中";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
                ticketStatus = "已开单";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
                ticketStatus = "已签收";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
                ticketStatus = "发货站入库";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
                ticketStatus = "已中转";
            } else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
                ticketStatus = "已装车";
            }
            str += " " + ticketStatus;
        }
        return str;
    }

    private void onLoad() {
        // Posted to the handler so the list's indicator calls run after the current message has
        // finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime("刚刚");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Queued with no delay, so refresh runs on the handler after the pull callback returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // Queued the same way, so more runs after the load-more callback returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                more();
            }
        }, 0);
    }
}
