/*
 * Lists tickets with payment-for-cargo amounts for one site or customer, filtered by a date range,
 * a keyword and a search status read from the intent. The user can mark the selected ticket as
 * received or paid. initView reads the extras and sets up the title, the list and the right-hand
 * button. onResume, the search button and pull-to-refresh all go through onRefresh, which resets
 * to page 1, while onLoadMore advances the page; both then call requestData, which turns
 * searchStatus and customer_site into a TicketSearch condition and fetches 30 tickets per page.
 * ticketId is public and this class only ever clears it; the confirm dialogs act on whatever value
 * it holds, and a successful status change reloads the list from page 1.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketSearchPayment4CargoActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Rows shown by mAdapter. The same list instance is given to the adapter and filled by
     * UIUtil.addItem, and both dialogs search it for the selected ticket's amount.
     */
    private List<Ticket> datas = new ArrayList<Ticket>();
    private XListView listView;
    private Button rightBtn;
    private TicketSearchPayment4CargoAdapter mAdapter;

    /**
     * One-based page number of the latest request: onRefresh sets it to 1 and onLoadMore
     * increments it.
     */
    private int page;

    private Paginator<Ticket> pages;

    /**
     * 客户
     **/
    public static final int CUSTOMER = 1;
    /**
     * 网点
     **/
    public static final int SITE = 2;

    /**
     * Holds CUSTOMER or SITE from the intent, or 0 when the extra is absent. It decides which site
     * field siteId filters on and which status a confirmation writes; with 0, no confirmation
     * status is chosen.
     */
    private int customer_site;

    /**
     * Range bounds in epoch milliseconds from the intent; both default to the current time when
     * the extra is missing.
     */
    private long beginDate;

    private long endDate;


    public static final String KEY_CUSTOMER_OR_SITE = "customer_or_site";
    public static final String KEY_STARTTIME = "STARTTIME";
    public static final String KEY_ENDTIME = "ENDTIME";
    public static final String KEY_SITE = "SITE";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_SITE_NAME = "site_name";
    public static final String KEY_PAYMENT_4_CARGO_SEARCH_STATUS = "search_status";

    private Long siteId;
    private String siteName;
    /**
     * Compared against EnumCargoBillPayType values to pick the action button, the search filter
     * and the status to write; it defaults to 0.
     */
    private int searchStatus;

    public Long ticketId;

    private Dialog dialog;
    private MyAlertDialog.Builder builder;

    private EditText etKeyword;
    private TextView tvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_ticket_payment_4_cargo);

        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the list reloads
        // whenever the screen comes back to the front.
        onRefresh();// 刷新一次
        // 数据变动
        super.onResume();
    }

    private void initView() {
        etKeyword = (EditText) this.findViewById(R.id.inputKeyword);
        tvSearch = (TextView) this.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is closed by both the success and the failure
                // callback of requestData.
                UIUtil.showProgressDlg(TicketSearchPayment4CargoActivity.this, null, "数据加载中", true);
                onRefresh();
            }
        });
        listView = (XListView) this.findViewById(R.id.listView);
        rightBtn = (Button) this.titleBar.addRightText("btn");
        customer_site = getIntent().getIntExtra(
                KEY_CUSTOMER_OR_SITE, 0
        );
        beginDate = getIntent().getLongExtra(KEY_STARTTIME,
                System.currentTimeMillis());
        endDate = getIntent().getLongExtra(KEY_ENDTIME,
                System.currentTimeMillis());
        // A missing site id becomes 0, which requestData turns into a null site filter.
        siteId = getIntent().getLongExtra(KEY_SITE_ID, 0L);
        siteName = getIntent().getStringExtra(KEY_SITE_NAME);
        if (!TextUtils.isEmpty(siteName)) {
            this.setTitle(siteName);
        } else {
            // With no site name passed, the title falls back to the cached site's name, and to a
            // fixed string resource if reading the cache throws.
            try {
                this.setTitle(UserCache.getSite().getName());
            } catch (Exception e) {
                this.setTitle(R.string.titletext_bill_branch_name);
            }

        }
        searchStatus = getIntent().getIntExtra(KEY_PAYMENT_4_CARGO_SEARCH_STATUS, 0);
        // Only the Unreceived and Unpaid statuses get an action button, for collecting or paying;
        // every other status hides the button.
        if (searchStatus == EnumCargoBillPayType.Unreceived.getValue()) {
            rightBtn.setText("收款");
            rightBtn.setOnClickListener(receiptClick);
        } else if (searchStatus == EnumCargoBillPayType.Unpaid.getValue()) {
            rightBtn.setText("付款");
            rightBtn.setOnClickListener(payClick);
        } else {
            rightBtn.setText("");
            rightBtn.setVisibility(View.GONE);
        }
        mAdapter = new TicketSearchPayment4CargoAdapter(TicketSearchPayment4CargoActivity.this, searchStatus, datas);
        listView.setAdapter(mAdapter);
        listView.setXListViewListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
    }

    private View.OnClickListener receiptClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Needs a positive ticketId. The amount shown comes from the matching row in datas,
            // converted from cents by cent2unit; if the ticket is not among the loaded rows, the
            // amount shows as 0. Confirming calls modifyPaymentForCargoStatus.
            if (ticketId != null && ticketId > 0) {
                builder = new MyAlertDialog.Builder(TicketSearchPayment4CargoActivity.this);
                Long temp = 0L;
                for (Ticket ticket : datas) {
                    if (ticket.getId().equals(ticketId)) {
                        temp = ticket.getTicketPrice().getPaymentForCargo();
                        break;
                    }
                }
                builder.setMessage(String.format("应收：￥%s", UnitTransformUtil.cent2unit(temp)));
                builder.setNegativeButton("放弃",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确认收款",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                modifyPaymentForCargoStatus();
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                dialog.show();
            } else {
                App.showToast("没有选中项目，无法操作");
            }
        }
    };

    private View.OnClickListener payClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same flow as receiptClick with payment labels; the status actually written is chosen
            // in modifyPaymentForCargoStatus from searchStatus and customer_site.
            if (ticketId != null && ticketId > 0) {
                builder = new MyAlertDialog.Builder(TicketSearchPayment4CargoActivity.this);
                Long temp = 0L;
                for (Ticket ticket : datas) {
                    if (ticket.getId().equals(ticketId)) {
                        temp = ticket.getTicketPrice().getPaymentForCargo();
                        break;
                    }
                }
                builder.setMessage(String.format("应付：￥%s", UnitTransformUtil.cent2unit(temp)));
                builder.setNegativeButton("放弃",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确认付款",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                modifyPaymentForCargoStatus();
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                dialog.show();
            } else {
                App.showToast("没有选中项目，无法操作");
            }
        }
    };

    /**
     * Sends a one-element list holding ticketId. The new status depends on both fields. Unreceived
     * with CUSTOMER writes Payed, and Unreceived with SITE writes Received. Unpaid with CUSTOMER
     * writes CheckOut, and Unpaid with SITE writes Mailed.
     */
    private void modifyPaymentForCargoStatus() {
        showProgressDlg("处理数据", "请等待...");
        List<Long> ticketIdList = new ArrayList<Long>();
        ticketIdList.add(ticketId);

        PaymentForCargoStatus paymentForCargoStatus = null;
        if (searchStatus == EnumCargoBillPayType.Unreceived.getValue()) {
            switch (customer_site) {
                case CUSTOMER:
                    paymentForCargoStatus = PaymentForCargoStatus.Payed;
                    break;
                case SITE:
                    paymentForCargoStatus = PaymentForCargoStatus.Received;
                    break;
            }
        } else if (searchStatus == EnumCargoBillPayType.Unpaid.getValue()) {
            switch (customer_site) {
                case CUSTOMER:
                    paymentForCargoStatus = PaymentForCargoStatus.CheckOut;
                    break;
                case SITE:
                    paymentForCargoStatus = PaymentForCargoStatus.Mailed;
                    break;
            }
        } else {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            closeProgressDlg();
        }
        getRpcTaskManager()
                .addOperation(new RpcInvokeOperation<Void>()
                        .setService(TicketService.class)
                        .setParams(UserCache.getUserId(), ticketIdList, paymentForCargoStatus)
                        .setMethod("modifyPaymentForCargoStatus")
                        .setCallback(new UICallBack<Void>() {

                            @Override
                            public void onTaskSucceed(Void result) {
                                closeProgressDlg();
                                // Clears the selection, and asks the adapter to reset its
                                // position, so both buttons refuse to act until a new row is
                                // selected.
                                ticketId = null;
                                if (mAdapter != null) {
                                    mAdapter.resetPosition();
                                }
                                // This reloads from page 1, so the list matches the server after
                                // the status change.
                                onRefresh();
                            }

                            @Override
                            public void onTaskFailure(String failReason) {
                                super.onTaskFailure(failReason);
                                closeProgressDlg();
                            }

                        })
                ).execute();

    }

    // 刷新
    @Override
    public void onRefresh() {
        // Any refresh, whether from resume, search, pull-down or a status change, starts again
        // from the first page with the current keyword.
        page = 1;
        requestData();
        if (listView != null) {
            listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
        }
    }

    // 加载更多(请求下一页数据)
    @Override
    public void onLoadMore() {
        // The page is incremented before the request; if the request fails, it is rolled back so
        // the next load-more asks for the same page again.
        page++;
        requestData();
    }

    // 请求数据
    private void requestData() {
        // Records which page this request is for, so the failure callback can tell whether page
        // still refers to this request before rolling it back.
        final int requestedPage = page;
        TicketSearch condition = new TicketSearch();
        condition.setKeyword(etKeyword.getText().toString());
        condition.setStartTime(DateTimeHelper.getDate(beginDate));
        condition.setEndTime(DateTimeHelper.getDate(endDate));
        PaymentForCargoSearchStatus paymentForCargoSearchStatus = null;
        // For the three receivable statuses, a SITE screen filters by from-site and a customer
        // screen by to-site; the three payable statuses swap the two sides. For example, Payable
        // with customer_site SITE and siteId 42 sets toSiteId to 42 and uses AllPayable. A siteId
        // of 0 sets the chosen side to null.
        if (searchStatus == EnumCargoBillPayType.Receivable.getValue()) {
            if (customer_site == SITE) {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.AllReceivable;
        } else if (searchStatus == EnumCargoBillPayType.Received.getValue()) {
            if (customer_site == SITE) {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.CloseReceivable;
        } else if (searchStatus == EnumCargoBillPayType.Unreceived.getValue()) {
            if (customer_site == SITE) {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.OpenReceivable;
        } else if (searchStatus == EnumCargoBillPayType.Payable.getValue()) {
            if (customer_site == SITE) {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.AllPayable;
        } else if (searchStatus == EnumCargoBillPayType.Paid.getValue()) {
            if (customer_site == SITE) {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.ClosePayable;
        } else if (searchStatus == EnumCargoBillPayType.Unpaid.getValue()) {
            if (customer_site == SITE) {
                condition.setToSiteId(siteId != 0 ? siteId : null);
            } else {
                condition.setFromSiteId(siteId != 0 ? siteId : null);
            }
            paymentForCargoSearchStatus = PaymentForCargoSearchStatus.OpenPayable;
        }
        // If searchStatus matches none of the six values, the search status stays null and no
        // request is sent.
        if (paymentForCargoSearchStatus != null) {
            // The page size is fixed at 30, and each call passes the current page number.
            getRpcTaskManager()
                    .addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
                            .setService(TicketService.class)
                            .setMethod("searchPaymentForCargo")
                            .setParams(
                                    UserCache.getUserId(),
                                    condition, paymentForCargoSearchStatus,
                                    page, 30L
                            ).setCallback(new UICallBack<Paginator<Ticket>>() {

                                @Override
                                public void onTaskSucceed(Paginator<Ticket> result) {

                                    closeProgressDlg();

                                    // 进行数据设置
                                    if (result != null) {
                                        UIUtil.addItem(listView,
                                                mAdapter, page,
                                                datas, result.getRecords()
                                        );
                                        // The title shows the server's total count after the name;
                                        // for example, a site name with 57 matching tickets shows
                                        // that name followed by (57). The same three-way fallback
                                        // as initView picks the name.
                                        if (!TextUtils.isEmpty(siteName)) {
                                            setTitle(siteName + "(" + result.getTotalCount() + ")");
                                        } else {
                                            try {
                                                setTitle(UserCache.getSite().getName() + "(" + result.getTotalCount() + ")");
                                            } catch (Exception e) {
                                                setTitle(getString(R.string.titletext_bill_branch_name) + "(" + result.getTotalCount() + ")");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onTaskFailure(String failReason) {
                                    super.onTaskFailure(failReason);
                                    closeProgressDlg();
                                    // Only rolls back a load-more page, so page 1 never drops to
                                    // 0, and the value is kept if another refresh or load-more has
                                    // already moved page. For example, if loading page 3 fails
                                    // while page is still 3, page becomes 2, so the next load-more
                                    // asks for page 3 again.
                                    if (requestedPage > 1 && page == requestedPage) {
                                        page--;
                                    }
                                }

                            })
                    ).execute();
        }
    }
}
