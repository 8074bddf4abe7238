/*
 * Shows income for one site or for all sites over a date range: a summary line, collected and
 * uncollected totals, and a grid of per-subject totals that each open a search screen. onCreate
 * reads the range, the site and a JSON site list from the intent, binds the views, sets up the
 * title bar and calls loadData. loadData sends a searchCloseSiteBillView RPC for Income bills. On
 * success, processResponse fills the summary texts, stores the close and open totals, and refills
 * datas in place. Both click listeners build their extras from the stored range, the site, those
 * totals and datas.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IncomeActivity extends BillLeve2BaseActivity {
    private ContentGridViewAdapter mAdapter;
    private GridView mGridView;
    private TextView incomeSummary;
    private TextView actualIncome;// 已收
    private TextView uncollectedIncome;// 未收
    private TableRow billIncomePayTR;// 已收款、未收款表格布局
    private LinearLayout billActualIncomeLL;// 已收款布局
    private LinearLayout billUncollectedIncomeLL;// 未收款布局
    private LinearLayout incomeTotalLL;
    /**
     * The adapter holds this list object, and the grid listener indexes it by the tapped position.
     * processResponse refills it in place rather than replacing it.
     */
    private List<SubjectTotal> datas = new ArrayList<SubjectTotal>();
    /**
     * These stay null until the first successful response. The collected/uncollected listener
     * sends 0 in that case. acountClose backs the collected entry and acountOpen the uncollected
     * one.
     */
    private Long acountClose, acountOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_categore_income_fragment);
        tab = getIntent().getIntExtra("tab", 0);
        // When a key is absent, both ends default to the current time.
        beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
        endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
        mSite = (Site) getIntent().getSerializableExtra("SITE");
        // The anonymous TypeToken subclass keeps the generic List<Site> type, so Gson builds Site
        // objects rather than generic maps. A missing extra gives a null string, and Gson returns
        // null for it.
        mSiteList = new Gson().fromJson(getIntent().getStringExtra("SITELIST"), new TypeToken<List<Site>>() {
        }.getType());
        initToolBar();
        titleName = getResources().getString(R.string.titletext_bill_branch_name);
        mGridView = (GridView) findViewById(R.id.bill_categore_classify);
        incomeSummary = (TextView) findViewById(R.id.bill_categore_summary);
        incomeTotalLL = (LinearLayout) findViewById(R.id.bill_income_total);
        actualIncome = (TextView) findViewById(R.id.bill_actual_income);
        uncollectedIncome = (TextView) findViewById(R.id.bill_uncollected_income);
        billIncomePayTR = (TableRow) findViewById(R.id.bill_income_pay_tr);
        // The collected/uncollected row starts hidden, but its two layouts still get click
        // listeners below.
        billIncomePayTR.setVisibility(View.GONE);
        billActualIncomeLL = (LinearLayout) findViewById(R.id.bill_actual_income_ll);
        billUncollectedIncomeLL = (LinearLayout) findViewById(R.id.bill_uncollected_income_ll);
        billActualIncomeLL.setOnClickListener(onClickListener);
        billUncollectedIncomeLL.setOnClickListener(onClickListener);

        incomeTotalLL.setVisibility(View.VISIBLE);
        mAdapter = new ContentGridViewAdapter(IncomeActivity.this, datas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(listener);
        initTitlebar(true);
        // The data load runs last, after the adapter is attached, so processResponse can notify
        // it.
        loadData();
    }

    /**
     * The popup menu is created only when the inherited screenSiteNames array has entries. The
     * right-side button, which opens AddBillActivity, is added only when needRecord is true.
     */
    private void initTitlebar(boolean needRecord) {
        titleBar.setLeftText("收入");
        initTitleSiteSelect(mSite, titleViewListener);
        setSiteList(mSiteList);
        if (screenSiteNames != null && screenSiteNames.length != 0) {
            popup = new PopMenu(titleBar.getContext());
            popup.addItems(screenSiteNames);
            popup.setOnItemClickListener(screenSelectListener);
        }
        if (needRecord) {
            initTitleRightRecordBtn(accountListener);
        }
    }

    /**
     * Both targets open TicketSearchActivity with the same range and site and with acount_type 0.
     * They differ in subject name, payment status, the stored total they pass and the analytics
     * event they log.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            // 0 is sent when no site is selected or the selected site has no id.
            bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
            switch (v.getId()) {
                case R.id.bill_actual_income_ll:// 已收款
                    bundle.putString("subject_name", "已收");
                    bundle.putInt("payment_status", EnumPaymentStatus.HaveToPay.getValue());
                    bundle.putLong("acount_total", acountClose != null ? acountClose : 0);
                    // The tap is recorded as a Umeng analytics event before the search screen
                    // starts.
                    MobclickAgent.onEvent(IncomeActivity.this, "Income_paid_in");

                    break;
                case R.id.bill_uncollected_income_ll:// 未收款
                    bundle.putString("subject_name", "未收");
                    bundle.putInt("payment_status", EnumPaymentStatus.NoPayment.getValue());
                    bundle.putLong("acount_total", acountOpen != null ? acountOpen : 0);
                    MobclickAgent.onEvent(IncomeActivity.this, "Income_did_not_receive");
                    break;
            }
            bundle.putInt("acount_type", 0);
            Intent intent = new Intent(IncomeActivity.this, TicketSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private View.OnClickListener accountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(IncomeActivity.this, AddBillActivity.class));
        }
    };

    /**
     * Common extras are filled first from the tapped entry. Then the subject id chooses the
     * destination. Ids 7 and 30 go to SearchBillActivity with an extra bill_acount_total. Id 26
     * goes to TicketSearchCastActivity. Any other id goes to TicketSearchActivity with acount_type
     * 0. For example, a tap on an entry whose id is 12 takes the last branch.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
            // The id parameter comes from the adapter's getItemId, and the branch below compares
            // this same value.
            bundle.putLong("subject_id", id);
            bundle.putString("subject_name", mAdapter.getItem(position).getSubject().getName());
            bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
            bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
            bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
            // Grid taps always request the HaveToPay status, unlike the uncollected summary entry.
            bundle.putInt("payment_status", EnumPaymentStatus.HaveToPay.getValue());
            Intent intent = new Intent();
            // 按科目 id 跳转到不同的查询页面
            if (id == 7L || id == 30L) {
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
                intent.setClass(IncomeActivity.this, SearchBillActivity.class);
            } else if (id == 26L) {
                bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
                bundle.putLong("subject_id", id);
                bundle.putString("subject_name", mAdapter.getItem(position).getSubject().getName());
                // These puts repeat the ones above for subject 26.
                bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
                bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
                intent = new Intent();
                intent.setClass(IncomeActivity.this, TicketSearchCastActivity.class);
            } else {
                // acount_type is added only on this branch. The other two destinations never
                // receive it.
                bundle.putInt("acount_type", 0);
                intent = new Intent(IncomeActivity.this, TicketSearchActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * The site filter is chosen in order. A selected site with a non-null, non-zero id wins.
     * Otherwise, users holding role id 1 get a null site, which means no site filter. Everyone
     * else is limited to the cached user site. For example, a site whose id is 0 counts as no
     * selection.
     */
    @Override
    public void loadData() {
        CommonCondition condition = new CommonCondition();
        if (mSite != null && mSite.getId() != null && mSite.getId() != 0) {
            condition.setSiteId(mSite.getId());
        } else {
            if (UserCache.hasRoleId(1L)) {
                condition.setSiteId(null);
            } else {
                condition.setSiteId(UserCache.getSiteId());
            }
        }
        // If either end of the range is null, both are reset to now before the dates are built.
        if (beginDate == null || endDate == null) {
            beginDate = new Date().getTime();
            endDate = new Date().getTime();
        }
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));
        // The task manager shows a progress indicator and an error toast for this call. Only
        // success is handled here, so a failed call leaves the views and stored totals as they
        // were.
        getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<PaginatorWithTotal<SubjectTotal>>().setService(BillService.class).setMethod("searchCloseSiteBillView")
                .setParams(UserCache.getUserId(), BillType.Income, condition)
                .setCallback(new UICallBack<PaginatorWithTotal<SubjectTotal>>() {
                    @Override
                    public void onTaskSucceed(PaginatorWithTotal<SubjectTotal> result) {
                        processResponse(result);
                    }
                })).execute();
    }

    /**
     * A null result changes nothing. The summary line and the collected text both show the close
     * total, and the uncollected text shows the open total. Each value is passed through cent2unit
     * and wrapped in the colour format string before being parsed as HTML.
     */
    private void processResponse(PaginatorWithTotal<SubjectTotal> result) {
        if (result != null) {
            incomeSummary.setText(Html.fromHtml(TextUtil.format(IncomeActivity.this, R.string.btntext_bill_categore_income_count,
                    TextUtil.format(IncomeActivity.this, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(result.getClose())))));
            actualIncome.setText(Html.fromHtml(TextUtil.format(IncomeActivity.this, R.string.btntext_bill_categore_cargo_count,
                    TextUtil.format(IncomeActivity.this, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(result.getClose())))));
            uncollectedIncome.setText(Html.fromHtml(TextUtil.format(IncomeActivity.this, R.string.btntext_bill_categore_cargo_count,
                    TextUtil.format(IncomeActivity.this, R.string.htmltext_color_format, UnitTransformUtil.cent2unit(result.getOpen())))));
            // The totals are kept in fields for the collected/uncollected click listener.
            acountClose = result.getClose();
            acountOpen = result.getOpen();
            datas.clear();
            // Records are copied into the list the adapter already holds rather than replacing it,
            // so notifyDataSetChanged shows the new entries.
            for (SubjectTotal subjectTotal : result.getRecords()) {
                datas.add(subjectTotal);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
