/*
 * Shows a paged list of customers with transfer records between a start and end date passed in by
 * the launching Intent, and lets the user share a download link for those records. onCreate reads
 * the dates, wires the title bar and period picker, then builds a CustomerAdapter. The adapter's
 * loadData queries TicketTransferService using the activity's keyword, startDate and endDate
 * fields, and the search bar and period picker change those fields and refresh. Exports go through
 * exportExqute, which calls PrintImgService and hands the returned URL to doShare. The title-bar
 * action exports everything with customer ID 0, while a row's export button first sets
 * targetCustomer so doShare can address that customer by name.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.customer.CustomerDetailActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Customer;
import com.branedor.xline.service.PrintImgService;
import com.branedor.xline.service.TicketTransferService;

import java.util.Date;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class OrderTransitExportActivity extends BaseActivity{
    // Intent extra keys; both extras must hold a Date, or getExtras shows an error toast and
    // finishes the activity.
    public static final String START_DATE = "start_date_from_front";
    public static final String END_DATE = "end_date_from_front";
    // Passed through exportExqute to doShare, where they select which share message is built.
    public static final int TYPE_ALL = 145;
    public static final int TYPE_SINGLE = 146;

    private ChoiceTimeForButtonLayout time_selected;

    // Shared query state read by CustomerAdapter.loadData on every page load; keyword stays null
    // until the first search.
    private String keyword;
    private Date startDate;
    private Date endDate;
    private CustomerAdapter adapter;
    // Set by onExportClick before a single-customer export so that doShare can use its name once
    // the URL arrives.
    private Customer targetCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_transit_export_activity);

        // The order matters: initView pushes startDate and endDate into time_selected, so the
        // extras must be read and the view found first.
        getExtras();
        findView();
        initView();

        setRpcTaskMode(1);

        adapter = new CustomerAdapter(this);
        adapter.bindToXListView((XListView) findViewById(R.id.listView));
        // Triggers the first page load with the dates taken from the Intent.
        adapter.refresh();

        SearchBar searchBar = new SearchBar(this);
        searchBar.setHint("按电话/姓名搜索");
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is kept on the activity so that loadData sends it. An empty keyword
                // still refreshes the list but is not logged as a search event.
                OrderTransitExportActivity.this.keyword = keyword;
                adapter.refresh();
                if(!TextUtils.isEmpty(keyword)) {
                    MobclickAgent.onEvent(getBaseContext(), "click28");
                }
            }
        });
    }

    private void getExtras(){
        Intent intent = getIntent();
        startDate = (Date) intent.getSerializableExtra(START_DATE);
        endDate = (Date) intent.getSerializableExtra(END_DATE);

        // Either date missing counts as bad input.
        if(startDate == null || endDate == null){
            App.showToastShort("参数错误!");
            finish();
        }
    }

    private void findView(){
        time_selected = (ChoiceTimeForButtonLayout)findViewById(R.id.time_selected);
    }

    private void initView(){
        getTitleBar().addRightText("导出全部").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer ID 0 together with TYPE_ALL requests the export for all customers in
                // the current period.
                exportExqute(UserCache.getUserId(),0,startDate,endDate,TYPE_ALL);
            }
        });

        time_selected.setStartTime(startDate);
        time_selected.setEndDate(endDate);
        time_selected.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                // Both bounds are replaced before reloading, so later pages and exports use the
                // new period.
                startDate = from;
                endDate = to;
                adapter.onRefresh();
            }
        });
    }

    /**
     * 导出
     */
    private void exportExqute(long userId, long customerId ,Date startDate,Date endDate,final int type) {
        // A progress indicator is shown for exports, unlike list loads, which disable it in
        // loadData.
        getRpcTaskManager().enableProgress(true);
        // The service answers with a URL string for the user, customer and period; a null or empty
        // result only shows a retry toast, and anything else is shared.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<String>().setService(PrintImgService.class)
                .setMethod("exportTransferListByCustomer")
                .setParams(userId, customerId ,startDate,endDate)
                .setCallback(new UICallBack<String>() {
                    @Override
                    public void onTaskSucceed(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            doShare(url,type);
                        }else {
                            App.showToastShort("未获取到信息,请稍后再试!");
                        }
                    }
                }
                ))
                .execute();
    }

    // Builds the share text and opens the system chooser for a plain-text ACTION_SEND. For
    // TYPE_SINGLE the customer's name leads the message, e.g. a customer named Li gets
    // "Li，您的托运单已中转，请点击下载查阅承运物流公司，" followed by the URL.
    private void doShare(String url,int type){
        StringBuilder sb = new StringBuilder();
        if(type == TYPE_ALL) {
            sb.append("中转单已经导出，请点击下载查阅，" +url);
        }else {
            // Relies on targetCustomer having been set by onExportClick; only the row export path
            // passes TYPE_SINGLE.
            sb.append(targetCustomer.getName()+"，您的托运单已中转，请点击下载查阅承运物流公司，" +url);
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString() );
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"分享选择").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The share event is counted once the chooser has been started.
        MobclickAgent.onEvent(this, "click29");
    }

    // A null row item is ignored, so targetCustomer keeps its previous value.
    private void onExportClick(Customer item,int type){
        if(item != null){
            targetCustomer = item;
            exportExqute(UserCache.getUserId(),targetCustomer.getId(),startDate,endDate,type);
        }
    }

    // Pages customers from the server and renders them as rows, with exactly one expanded row at a
    // time. expandedPosition starts at the int default 0, so the first row is expanded at first.
    private class CustomerAdapter extends BaseXListAdapter<Customer> {
        private int expandedPosition;

        public CustomerAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(final int page,final int itemsOnPage) {
            // Page loads run without a progress dialog; onTaskStopped ends the list's refreshing
            // state whether the call succeeded or not.
            getRpcTaskManager().enableProgress(false);
            getRpcTaskManager().addOperation(new RpcInvokeOperation<List<Customer>>()
                    .setService(TicketTransferService.class)
                    .setMethod("queryMyTransferCustomerbyDate")
                    .setParams(UserCache.getUserId(), keyword, startDate, endDate, (long)page, (long)itemsOnPage)
                    .setCallback(new UIPageCallBack<Customer>() {
                        @Override
                        public void onTaskStopped() {
                            stopRefreshing();
                        }

                        @Override
                        public void onPageResult(long totalCount, List<Customer> list) {
                            // Appends the page and records the server's total count for paging.
                            addData(list, totalCount);
                        }
                    }))
                    .execute();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final Customer item;
            final ViewHolder holder;
            if (view == null) {
                view =  getInflater().inflate(R.layout.order_transit_export_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            // Recycled row views may carry another item's state, so visibility and all three
            // button listeners are reset on every bind before being set again.
            holder.dividerExpand.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
            holder.layExpand.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
            holder.tvDetail.setOnClickListener(null);
            holder.tvExport.setOnClickListener(null);
            holder.tvCall.setOnClickListener(null);

            item = getItem(position);
            if (item != null) {
                // Left cell shows two lines: name, then phone.
                holder.tvLeft.setText(item.getName() + "\n");
                holder.tvLeft.append("" + item.getPhone());
                // Right cell shows two lines: the money total converted by cent2unit with a ¥
                // prefix, then the ticket count followed by 票.
                holder.tvRight.setText("￥" +UnitTransformUtil.cent2unit(item.getTicketMoneyTotal()) + "\n");
                holder.tvRight.append(item.getTicketCountTotal() + "票");

                // Detail, export and call actions are wired only on the expanded row; collapsed
                // rows keep the null listeners set above.
                if (position == expandedPosition) {
                    holder.tvDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(OrderTransitExportActivity.this, "act_item_zzddc_xq");
                            Intent intent = new Intent(getBaseContext(),CustomerDetailActivity.class);
                            intent.putExtra("KEY_CUSTOMER_ID",item.getId());
                            startActivity(intent);
                        }
                    });

                    holder.tvExport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(OrderTransitExportActivity.this, "act_item_zzddc_dc");
                            onExportClick(item,TYPE_SINGLE);
                        }
                    });
                    // With an empty phone the call button stays without a listener.
                    if (!TextUtils.isEmpty(item.getPhone())) {
                        holder.tvCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(OrderTransitExportActivity.this, "act_item_zzddc_dh");
                                UIUtil.callPhone(OrderTransitExportActivity.this, item.getPhone());
                            }
                        });
                    }
                }
            }

            // Tapping a collapsed row makes it the expanded one and redraws all rows, which
            // collapses the previously expanded row.
            if (position != expandedPosition) {
                // 收缩状态下，点击后切换伸展状态
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // 展开状态下，点击不需要处理
                view.setOnClickListener(null);
            }

            return view;
        }
    }

    // Holds each row's subviews, looked up once per inflated view and reused through the view tag.
    private class ViewHolder {
        final TextView tvLeft;
        final TextView tvRight;
        final View dividerExpand;
        final LinearLayout layExpand;
        final TextView tvDetail;
        final TextView tvExport;
        final TextView tvCall;

        public ViewHolder(View view) {
            tvLeft = (TextView) view.findViewById(R.id.tvLeft);
            tvRight = (TextView) view.findViewById(R.id.tvRight);
            dividerExpand = view.findViewById(R.id.dividerExpand);
            layExpand = (LinearLayout) view.findViewById(R.id.layExpand);
            tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            tvExport = (TextView) view.findViewById(R.id.tvExport);
            tvCall = (TextView) view.findViewById(R.id.tvCall);
        }
    }
}
