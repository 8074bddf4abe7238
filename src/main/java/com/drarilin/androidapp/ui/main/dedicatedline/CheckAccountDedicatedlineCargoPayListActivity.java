/*
 * Shows a paged, pull-to-refresh list of cargo-payment tickets for one supplier within an optional
 * date range, with a header showing a total amount that was passed in. onCreate reads the intent
 * extras, and initView wires the list and starts the first load through refresh. Each load builds
 * a TicketSearchBySupplier and runs a SearchBySupplier task that reports back through the handler
 * with message 10000. The handler appends the returned records to the shared tickets list, which
 * the adapter displays. pageNo and totalCount carry paging state between refresh, more and the
 * handler.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.TicketService.SearchBySupplier;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.layout.CommTicketItem;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchBySupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部对账详情列表
 */
public class CheckAccountDedicatedlineCargoPayListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * 应收总货款
     */
    public static final int TYPE_RECEIVABLE = 0;

    /**
     * 已收总货款
     */
    public static final int TYPE_RECEIPT = 1;

    /**
     * 应付总货款
     */
    public static final int TYPE_PAYABLE = 3;

    /**
     * 已付总货款
     */
    public static final int TYPE_PAID = 4;

    /**
     * 客户对账单报表的所需参数：对账类型
     */
    public static final String KEY_TYPE = "KEY_TYPE";

    /**
     * 客户对账单报表的所需参数：对账标题
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * 客户对账单报表的所需参数：对账左侧的金额
     */
    public static final String KEY_LEFT_VALUE = "KEY_LEFT_VALUE";

    /**
     * 客户对账单报表的所需参数：客户ID
     */
    public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";

    /**
     * 客户对账单报表的所需参数：供应商ID
     */
    public static final String KEY_SUPPLIER_ID = "KEY_SUPPLIER_ID";

    /**
     * 客户对账单的查询参数：开始时间
     */
    public static final String PARA_KEY_BEGINDATE = "BEGINDATE";

    /**
     * 客户对账单的查询参数：结束时间
     */
    public static final String PARA_KEY_ENDDATE = "ENDDATE";

    private XListView listView;
    private List<Ticket> tickets = new ArrayList<Ticket>();
    private DataAdapter adapter;
    private int pageNo = 1;
    /**
     * Page size sent with every query, so each load asks for up to 1000 tickets.
     */
    private static final long SIZE = 1000;
    private int type;
    private long customerId;
    private long startDate;
    private long endDate;
    /**
     * Total matching rows reported by the last successful load; more compares it with
     * tickets.size() to decide whether another page exists.
     */
    private long totalCount;
    private String titleString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkaccount_customer_cargopay_list_activity);
        type = getIntent().getIntExtra(KEY_TYPE, -1);
        // The supplier ID extra is stored in customerId and later sent as the query's supplier ID;
        // -1 means the extra was absent.
        customerId = getIntent().getLongExtra(KEY_SUPPLIER_ID, -1);
        startDate = getIntent().getLongExtra(PARA_KEY_BEGINDATE, -1);
        endDate = getIntent().getLongExtra(PARA_KEY_ENDDATE, -1);
        // Only the supplier ID is required; a missing type or date falls back to -1 and the screen
        // still loads.
        if (customerId == -1) {
            App.showToast("参数错误,客户ID(-1)");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        TextView tvLeftTag = (TextView) findViewById(R.id.tvLeftTag);
        TextView tvLeftValue = (TextView) findViewById(R.id.tvLeftValue);
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (title != null) {
            setTitle(title);
            titleString = title;
        }
        // With no matching type (such as the -1 default), the label keeps whatever the layout
        // defines.
        switch (type) {
            case TYPE_PAID:
                tvLeftTag.setText("已付总货款");
                break;
            case TYPE_PAYABLE:
                tvLeftTag.setText("应付总货款");
                break;
            case TYPE_RECEIPT:
                tvLeftTag.setText("已收总货款");
                break;
            case TYPE_RECEIVABLE:
                tvLeftTag.setText("应收总货款");
                break;
        }
        String leftValue = getIntent().getStringExtra(KEY_LEFT_VALUE);
        if (leftValue != null) {
            tvLeftValue.setText("￥ " + leftValue);
        }
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The adapter holds the same list object as tickets, so records appended in the handler
        // show after notifyDataSetChanged.
        adapter = new DataAdapter(this, tickets);
        listView.setAdapter(adapter);
        refresh();
    }

    /**
     * Resets paging so the next load fetches page 1 into an empty list; a fresh adapter is set
     * over the cleared list before the query is sent.
     */
    private void refresh() {
        tickets.clear();
        adapter = new DataAdapter(this, tickets);
        listView.setAdapter(adapter);
        pageNo = 1;
        totalCount = 0;
        loadData();
    }

    private void loadData() {
        long userId = UserCache.getUserId();
        TicketSearchBySupplier ticketSearchBySupplier = new TicketSearchBySupplier();
        // The date range is applied only when both bounds were supplied; a single bound is ignored
        // and the query has no time limit.
        if (startDate != -1 && endDate != -1) {
        	ticketSearchBySupplier.setStartTime(DateTimeHelper.getDate(startDate));
        	ticketSearchBySupplier.setEndTime(DateTimeHelper.getDate(endDate));
        }
        ticketSearchBySupplier.setSupplierId(customerId);
        ticketSearchBySupplier.setTransferSiteId(UserCache.getSiteId());
        // Only the receipt and receivable types set a payment status filter; payable, paid and the
        // -1 default all send the query without one.
        switch (type) {
            case TYPE_PAYABLE:
                break;
            case TYPE_PAID:
                break;
            case TYPE_RECEIPT:
            	ticketSearchBySupplier.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.CloseReceivable);
                break;
            case TYPE_RECEIVABLE:
            	ticketSearchBySupplier.setPaymentForCargoSearchStatus(PaymentForCargoSearchStatus.AllReceivable);
                break;
        }
        // The task gets the handler so its result can come back as a message; pageNo selects which
        // block of SIZE rows is requested.
        SearchBySupplier searchPaymentForCargo = new SearchBySupplier(handler, userId, ticketSearchBySupplier, pageNo, SIZE);
        ExecutService.execute(searchPaymentForCargo);
    }

    /**
     * Example: with 1000 tickets loaded and totalCount 2500, pageNo moves to 2 and another page is
     * fetched; at 2500 of 2500 a toast is shown and the loading spinners are stopped.
     */
    private void more() {
        if (tickets.size() < totalCount) {
            pageNo++;
            loadData();
        } else {
            App.showToast("已全部加载");
            onLoad();
        }
    }

    /**
     * Posting through the handler makes the list-view calls run on the handler's looper, whichever
     * thread calls this method.
     */
    private void onLoad() {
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
        // A zero delay still defers the reload until after the list's callback has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                more();
            }
        }, 0);
    }

    /**
     * Created during field initialization with the constructing thread's looper, so messages are
     * handled on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                	// The spinners are stopped whether or not the query succeeded; on failure the
                	// list and totalCount stay as they were.
                	onLoad();
                	
                	if(msg.obj!=null && msg.obj instanceof SearchBySupplier){
                		SearchBySupplier searchPaymentForCargo = (SearchBySupplier) msg.obj;
                		 if(searchPaymentForCargo.isOperationSuccess()){
                			 // totalCount is overwritten with each result, while records are
                			 // appended, so pages build up in order of arrival.
                			 totalCount = searchPaymentForCargo.ticketList.getTotalCount();
                                 tickets.addAll(searchPaymentForCargo.ticketList.getRecords());
                                 // The count in the title is the running total of rows in tickets,
                                 // across all pages loaded so far.
                                 setTitle(titleString+"("+tickets.size()+")");
                                 adapter.notifyDataSetChanged();
                		 }
                	}
                    return true;
            }
            // Messages other than 10000 are not handled here.
            return false;
        }
    });


    private class DataAdapter extends BaseAdapter {
        private List<Ticket> datas;
        private Context context;

        public DataAdapter(Context context, List<Ticket> list) {
            this.datas = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return datas != null ? datas.size() : 0;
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
            // A new CommTicketItem is made for every row; convertView is passed on for it to
            // reuse.
            final Ticket item = datas.get(position);
            CommTicketItem ticketItem = new CommTicketItem(context, CommTicketItem.DisplayType.CARGO);
            View view= ticketItem.getView(convertView, item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckAccountDedicatedlineCargoPayListActivity.this, BillDetailActivity.class);
                    // The detail screen receives the ticket's ID under the KEY_COMMODITY_ID key.
                    intent.putExtra("KEY_COMMODITY_ID", item.getId());
                    startActivity(intent);
                }
            });
            return view;
        }

        private final class ViewHolder {
            public TextView tvInfo;
            public TextView tvCargoInfo;
        }
    }

}
