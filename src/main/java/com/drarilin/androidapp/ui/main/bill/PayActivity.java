/*
 * Shows expenditure subject totals for one site and date range in a grid, and opens a detail
 * screen when a subject is tapped. onCreate reads the dates, site and site list from the Intent
 * into inherited fields, then builds the grid and title bar, then calls loadData. loadData asks
 * BillService.searchCloseSiteBillView for BillType.Expenditure totals and refills the shared datas
 * list in place. The click listener reads that same list by position and passes the row's amounts
 * to a screen chosen by the subject id.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageTotalCallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayActivity extends BillLeve2BaseActivity {
    private GridView mGridView;
    private ContentGridViewAdapter mAdapter;
    private TextView paySummary;

    /**
     * The adapter holds this same list instance. loadData clears and refills it instead of
     * replacing it, so notifyDataSetChanged shows the new rows, and the click listener's
     * datas.get(position) matches the grid row.
     */
    private List<SubjectTotal> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_categore_income_fragment);
        tab = this.getIntent().getIntExtra("tab", 0);
        // When the date extras are absent, both ends default to the current time.
        beginDate = this.getIntent().getLongExtra("BEGINDATE",System.currentTimeMillis());
        endDate = this.getIntent().getLongExtra("ENDDATE",System.currentTimeMillis());
        mSite = (Site)this.getIntent().getSerializableExtra("SITE");
        String strSiteList = this.getIntent().getStringExtra("SITELIST");
        // Gson.fromJson returns null for a null string, so with no SITELIST extra mSiteList is
        // null.
        mSiteList = new Gson().fromJson(strSiteList, new TypeToken<List<Site>>(){}.getType());
        initToolBar();
        titleName = getString(R.string.titletext_bill_branch_name);
        mGridView = (GridView)findViewById(R.id.bill_categore_classify);
        paySummary = (TextView)findViewById(R.id.bill_categore_summary);
        // The adapter and listeners are set up before loadData, because its callback writes to
        // mAdapter and paySummary.
        mAdapter = new ContentGridViewAdapter(this , datas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(listener);
        initTitlebar(true);
        loadData();
    }

    /**
     * needRecord adds the right-hand record button. The site popup is built only when
     * screenSiteNames holds at least one name; otherwise popup keeps its current value.
     */
    private void initTitlebar(boolean needRecord){
        titleBar.setLeftText("支出");
        initTitleSiteSelect(mSite, titleViewListener);
        setSiteList(mSiteList);
        if (!(screenSiteNames == null || screenSiteNames.length == 0)) {
            popup = new PopMenu(titleBar.getContext());
            popup.addItems(screenSiteNames);
            popup.setOnItemClickListener(screenSelectListener);
        }
        if (needRecord) {
            initTitleRightRecordBtn(accountListener);
        }
    }

    /**
     * Opens AddBillActivity with no extras.
     */
    private View.OnClickListener accountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(PayActivity.this, AddBillActivity.class));
        }
    };

    @Override
    public void loadData() {
        CommonCondition cond = new CommonCondition();
        // A null site, a null id and an id of 0 all leave siteId null, so id 0 is handled the same
        // as no site.
        if (mSite == null || mSite.getId() == null || mSite.getId() == 0L) {
            cond.setSiteId(null);
        } else {
            cond.setSiteId(mSite.getId());
        }
        // If either bound is null, both are reset to now. The inherited dates are therefore boxed
        // values that can be null.
        if (beginDate == null || endDate == null) {
            beginDate = new Date().getTime();
            endDate   = new Date().getTime();
        }
        cond.setFromDate(DateTimeHelper.getDate(beginDate));
        cond.setToDate(DateTimeHelper.getDate(endDate));

        // A single RPC operation is sent with an error toast and a progress indicator enabled.
        getRpcTaskManager()
                .enableErrToast(true)
                .enableProgress(true)
                .addOperation(new RpcInvokeOperation<List<SubjectTotal>>()
                        .setService(BillService.class)
                        .setMethod("searchCloseSiteBillView")
                        .setParams(
                                UserCache.getUserId(),
                                BillType.Expenditure,
                                cond)
                        .setCallback(
                                new UIPageTotalCallBack<SubjectTotal>() {
                                    // Of the counts the callback receives, only close is shown.
                                    // list replaces the grid contents.
                                    @Override
                                    public void onPageResult(
                                            long totalCount,
                                            long close,
                                            long open,
                                            List<SubjectTotal> list) {
                                        // The close amount is converted with cent2unit, wrapped in
                                        // the colour format string, inserted into the pay-count
                                        // string, and then rendered as HTML.
                                        String strShouldPay = App.getInstance().getString(R.string.htmltext_color_format,
                                                UnitTransformUtil.cent2unit(close));
                                        strShouldPay = App.getInstance().getString(
                                                R.string.btntext_bill_categore_pay_count,
                                                strShouldPay);
                                        paySummary.setText(Html.fromHtml(strShouldPay));
                                        PayActivity.this.datas.clear();
                                        for (SubjectTotal subjectTotal : list) {
                                            PayActivity.this.datas.add(subjectTotal);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                        ))
                .execute();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putLong(
                    "BEGINDATE",
                    beginDate);
            bundle.putLong(
                    "ENDDATE",
                    endDate);
            // Site id 0 is sent when there is no site or no id, matching how loadData treats 0.
            bundle.putLong(
                    "site_id",
                    (mSite == null || mSite.getId() == null) ? 0 : mSite.getId());
            // subject_id is the adapter row id, and the routing below also uses that id.
            bundle.putLong(
                    "subject_id",
                    id);
            // The name comes from the adapter item and the amounts from datas at the same
            // position. Both read the same list.
            bundle.putString(
                    "subject_name",
                    mAdapter.getItem(position).getSubject().getName());
            // Null amounts are sent as 0.
            bundle.putLong(
                    "acount_total",
                    LongUtil.zeroIfNull(datas.get(position).getTotal()));
            bundle.putLong(
                    "acount_close",
                    LongUtil.zeroIfNull(datas.get(position).getClose()));
            bundle.putLong(
                    "acount_open",
                    LongUtil.zeroIfNull(datas.get(position).getOpen()));
            bundle.putInt("acount_type", 1);
            bundle.putInt("payment_status", EnumPaymentStatus.HaveToPay.getValue());
            Intent intent = new Intent();
            // Routing by subject id: 1 to 10 go to TicketSearchActivity, 11 to
            // TruckSearchActivity, 32 to SearchInsureActivity, 25 to TicketSearchCastActivity, and
            // any other id to SearchBillActivity. For example, id 7 opens TicketSearchActivity
            // with the shared extras.
            if (id == 4L) {
                intent.setClass(PayActivity.this,
                        TicketSearchActivity.class);
            } else if (id == 5L || id == 1L || id == 2L || id == 3L || id == 6L
                    || id == 7L || id == 8L || id == 9L || id == 10L) {
                intent.setClass(PayActivity.this,
                        TicketSearchActivity.class);
            } else if(id == 11L){
                intent.setClass(PayActivity.this, TruckSearchActivity.class);
            } else if (id == 32L) {
                intent.setClass(PayActivity.this, SearchInsureActivity.class);
                // This puts the same site_id value again. Only this branch and the final else add
                // bill_acount_total.
                bundle.putLong(
                        "site_id",
                        (mSite == null || mSite.getId() == null) ? 0 : mSite.getId());
                // A null total is passed as 0 via zeroIfNull.
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                intent.putExtras(bundle);
                PayActivity.this.startActivity(intent);
                // This branch has already started its activity, so it returns before the shared
                // putExtras and startActivity at the end.
                return;
            } else if (id == 25L) {
                // These puts write the same keys with the same values already in the bundle.
                bundle.putLong(
                        "site_id",
                        (mSite == null || mSite.getId() == null) ? 0 : mSite.getId());
                bundle.putLong(
                        "subject_id",
                        id);
                bundle.putString(
                        "subject_name",
                        mAdapter.getItem(position).getSubject().getName());
                bundle.putLong(
                        "acount_total",
                        LongUtil.zeroIfNull(datas.get(position).getTotal()));
                bundle.putLong(
                        "acount_close",
                        LongUtil.zeroIfNull(datas.get(position).getClose()));
                bundle.putLong(
                        "acount_open",
                        LongUtil.zeroIfNull(datas.get(position).getOpen()));
                bundle.putInt("acount_type", 1);
                // The earlier Intent had no target yet, so replacing it loses nothing.
                intent = new Intent();
                intent.setClass(PayActivity.this, TicketSearchCastActivity.class);
            } else {
                bundle.putLong(
                        "site_id",
                        (mSite == null || mSite.getId() == null) ? 0 : mSite.getId());
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                intent.setClass(PayActivity.this,
                        SearchBillActivity.class);
            }
            // Every branch except id 32 reaches this point.
            intent.putExtras(bundle);
            PayActivity.this.startActivity(intent);
        }
    };
}
