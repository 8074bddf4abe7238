/*
 * Shows the truck loadings of one bill subject over a date range, with totals that arrive as
 * intent extras rather than being computed from the rows. Pages of 30 are requested through
 * QueryStartTruckLoadingList on ExecutService. The result comes back as a message to handler,
 * which appends rows to the shared datas list and adjusts page. The actual and outstanding buttons
 * reopen this same activity with a payment status, a prefixed title and the matching partial
 * total, and tapping a row opens StowageDetailActivity for that loading.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.TruckLoadingServie.QueryStartTruckLoadingList;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.stowage.StowageDetailActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TruckLoading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TruckSearchActivity extends BaseActivity implements
        XListView.IXListViewListener {
    /**
     * These keys name the extras this activity reads in initView and writes in its button
     * listener; the dates travel under the literal keys BEGINDATE and ENDDATE instead.
     */
    public static final String KEY_ACOUNT_TYPE = "acount_type";

    // 金额数字，包含实收实付，未收未付
    public static final String KEY_ACOUNT_TOTAL = "acount_total";

    public static final String KEY_ACOUNT_CLOSE = "acount_close";

    public static final String KEY_ACOUNT_OPEN = "acount_open";

    public static final String KEY_SUBJECT_NAME = "subject_name";

    public static final String KEY_SUBJECT_ID = "subject_id";

    public static final String KEY_SITE_ID = "site_id";

    public static final String KEY_PAYMENT_STATUS = "payment_status";

    private Button actualIncomeBtn;// 实收

    private Button uncollectedIncomeBtn;// 未收

    private TextView dateTv;// 日期

    private TextView currencyTv;// 总额

    private View bottomView;// 底部按钮布局
    /*
     * 付款状态，非0时隐藏底部按钮
     */
    private int paymentStatus;

    /**
     * 是否显示底部按钮
     */
    private boolean buttomDisplay = true;

    private XListView listView;

    private static final String dateFormat = "%s - %s";

    /**
     * The same list object is given to TruckSearchAdapter and filled by UIUtil.addItem, so it is
     * modified in place and never replaced.
     */
    private List<TruckLoading> datas = new ArrayList<TruckLoading>();

    private Paginator<TruckLoading> ticketList = new Paginator<TruckLoading>();

    private TruckSearchAdapter mAdapter;

    /**
     * The last requested page, starting at 1. onLoadMore raises it before the request, and handler
     * lowers it again when that page fails or comes back empty.
     */
    private long page;// 默认是每页30条，此不用改

    private long beginDate;

    private long endDate;

    /**
     * Read with a default of 0, so it is never null here; requestData sends null in place of 0.
     */
    private Long siteId;

    private long acountTotal;

    private long acountClose;

    private long acountOpen;

    private int acountType;

    private String billSubjectName;

    private long billSubjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_ticket);
        initView();
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 on every resume, including the first, so coming back from a detail
        // screen refetches the list.
        onRefresh();
        super.onResume();
    }

    private void initView() {
        dateTv = (TextView) findViewById(R.id.bill_ticket_date_tv);
        currencyTv = (TextView) findViewById(R.id.bill_ticket_currency_tv);
        listView = (XListView) findViewById(R.id.listView);
        actualIncomeBtn = (Button) findViewById(R.id.bill_actual_income_btn);
        uncollectedIncomeBtn = (Button) findViewById(R.id.bill_uncollected_income_btn);
        bottomView = findViewById(R.id.bill_ticket_bottom_layout);

        // 获取从前页面传递过来的参数
        bottomView.setVisibility(View.GONE);

        /**
         * 获取全部费用
         */
        acountTotal = getIntent().getLongExtra(KEY_ACOUNT_TOTAL, 0);
        acountClose = getIntent().getLongExtra(KEY_ACOUNT_CLOSE, 0);
        acountOpen = getIntent().getLongExtra(KEY_ACOUNT_OPEN, 0);
        // When the extras are missing, both ends of the range default to the current time.
        beginDate = getIntent().getLongExtra("BEGINDATE",
                System.currentTimeMillis());
        endDate = getIntent().getLongExtra("ENDDATE",
                System.currentTimeMillis());
        billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0);
        billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        siteId = getIntent().getLongExtra(KEY_SITE_ID, 0L);
        paymentStatus = getIntent().getIntExtra(KEY_PAYMENT_STATUS, 0);
        if (paymentStatus != 0) {
            bottomView.setVisibility(View.GONE);
        }

        acountType = getIntent().getIntExtra(KEY_ACOUNT_TYPE, 0);
        // Type 0 selects the income labels and any other value the pay labels. These are format
        // strings, filled with amounts by refreshTotalCount at the end of this method.
        if (acountType == 0) {
            actualIncomeBtn
                    .setText(R.string.btntext_bill_categore_actual_income_count);
            uncollectedIncomeBtn
                    .setText(R.string.btntext_bill_categore_uncollected_income_count);
        } else {
            actualIncomeBtn
                    .setText(R.string.btntext_bill_categore_actual_pay_count);
            uncollectedIncomeBtn
                    .setText(R.string.btntext_bill_categore_uncollected_pay_count);
        }

        actualIncomeBtn.setOnClickListener(listener);
        uncollectedIncomeBtn.setOnClickListener(listener);

        Date begin = DateTimeHelper.getDate(beginDate);
        Date end = DateTimeHelper.getDate(endDate);
        dateTv.setText(String.format(dateFormat,
                DateTimeHelper.getYMD_CN(begin), DateTimeHelper.getYMD_CN(end)));
        setTitle(billSubjectName);
        refreshTotalCount();

        mAdapter = new TruckSearchAdapter(this, datas, billSubjectId);
        listView.setAdapter(mAdapter);
        listView.setXListViewListener(this);
        listView.setDivider(getResources().getDrawable(
                R.drawable.list_item_divider));
        listView.setOnItemClickListener(itemListener);
    }

    /**
     * 列表点击事件
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 相当于ListView的点击事件，先减去header视图
            if (datas.size() == 0)
                return;
            Intent intent = new Intent(TruckSearchActivity.this,
                    StowageDetailActivity.class);
            // position counts XListView's header views, so they are subtracted first: with one
            // header, position 1 maps to datas.get(0). The cast needs the TruckLoading to be
            // Serializable.
            intent.putExtra("truckLoading",
                    (Serializable) datas.get(position - listView.getHeaderViewsCount()));
            intent.putExtra("isBill", true);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        requestData();
    }

    /**
     * 调用异步执行
     */
    private void requestData() {
        showProgressDlg("加载数据", "请等待...");
        // The handler is passed into the query, and the handler below expects the query back as
        // msg.obj of a message whose what is 10000.
        QueryStartTruckLoadingList startLoading = new QueryStartTruckLoadingList(
                handler, UserCache.getUserId(), siteId == 0 ? null : siteId,
                DateTimeHelper.getDate(beginDate),
                DateTimeHelper.getDate(endDate), page, 30L);
        ExecutService.execute(startLoading);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons pass on the current dates and site. Example: with acountType 1 and
            // subject name X, the actual button opens a screen titled 实付X, with payment status
            // HaveToPay and acountClose as its total.
            Bundle bundle = new Bundle();
            bundle.putLong("BEGINDATE", beginDate);
            bundle.putLong("ENDDATE", endDate);
            bundle.putLong(KEY_SITE_ID, siteId);
            switch (v.getId()) {
                case R.id.bill_actual_income_btn:
                    // 这里添加bundle参数
                    bundle.putInt(KEY_PAYMENT_STATUS,
                            EnumPaymentStatus.HaveToPay.getValue());
                    if (acountType == 0)
                        bundle.putString(KEY_SUBJECT_NAME, "实收" + billSubjectName);
                    else
                        bundle.putString(KEY_SUBJECT_NAME, "实付" + billSubjectName);
                    bundle.putLong(KEY_SUBJECT_ID, billSubjectId);
                    bundle.putLong(KEY_ACOUNT_TOTAL, acountClose);
                    break;

                case R.id.bill_uncollected_income_btn:
                    bundle.putInt(KEY_PAYMENT_STATUS,
                            EnumPaymentStatus.NoPayment.getValue());
                    if (acountType == 0)
                        bundle.putString(KEY_SUBJECT_NAME, "未收" + billSubjectName);
                    else
                        bundle.putString(KEY_SUBJECT_NAME, "未付" + billSubjectName);
                    bundle.putLong(KEY_SUBJECT_ID, billSubjectId);
                    bundle.putLong(KEY_ACOUNT_TOTAL, acountOpen);
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(TruckSearchActivity.this,
                    TruckSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 消息处理
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 10000 is handled, and the progress dialog closes for any such message,
                // even one with no object.
                case 10000:
                    if (msg.obj != null) {
                        if (msg.obj instanceof QueryStartTruckLoadingList) {
                            QueryStartTruckLoadingList search = (QueryStartTruckLoadingList) msg.obj;
                            if (search.isOperationSuccess()) {
                                // On success the records go to UIUtil.addItem together with the
                                // current page. An empty page above 1 lowers page, so the next
                                // load-more asks for it again: if page 3 is empty, page drops to 2
                                // and the next onLoadMore requests 3. The title shows the total
                                // count, or 0 when that is null.
                                UIUtil.addItem(listView, mAdapter, page, datas, search.result.getRecords());
                                if ((search.result.getRecords() == null || search.result.getRecords().size() == 0) && page > 1) {
                                    --page;
                                }
                                setTitle(billSubjectName + "("
                                        + LongUtil.zeroIfNull(search.result.getTotalCount()) + ")");
                            } else {
                                // On failure the reason is shown and page drops if it is above 1,
                                // so a failed load-more can be retried.
                                App.showToast(search.GetFailReason());
                                if (page > 1)
                                    --page;
                            }
                        }
                        refreshTotalCount();
                    }
                    closeProgressDlg();
                    return true;
            }
            return false;
        }
    });

    /**
     * 计算总金额
     *
     * @return
     */
    private long countTotal() {
        // These totals are not derived from the loaded rows. countTotal, countActualIncome and
        // countUncollectedIncome return the extras read in initView, so they stay constant while
        // paging.
        return acountTotal;
    }

    /**
     * 统计实收
     *
     * @return
     */
    private long countActualIncome() {
        return acountClose;
    }

    /**
     * 统计未收
     *
     * @return
     */
    private long countUncollectedIncome() {
        return acountOpen;
    }

    /**
     * 刷新总金额,实收，未收账显示
     */
    private void refreshTotalCount() {
        // Both button texts are rebuilt from the format strings chosen by acountType, each filled
        // with its cent2unit-converted amount.
        currencyTv.setText("总额: ￥"
                + UnitTransformUtil.cent2unit(countTotal()));

        String actualIncomeStr;
        String uncollectedIncomeStr;
        if (acountType == 0) {
            actualIncomeStr = getResources().getString(
                    R.string.btntext_bill_categore_actual_income_count);
            uncollectedIncomeStr = getResources().getString(
                    R.string.btntext_bill_categore_uncollected_income_count);
        } else {
            actualIncomeStr = getResources().getString(
                    R.string.btntext_bill_categore_actual_pay_count);
            uncollectedIncomeStr = getResources().getString(
                    R.string.btntext_bill_categore_uncollected_pay_count);
        }

        actualIncomeBtn.setText(String.format(actualIncomeStr,
                UnitTransformUtil.cent2unit(countActualIncome())));
        uncollectedIncomeBtn.setText(String.format(uncollectedIncomeStr,
                UnitTransformUtil.cent2unit(countUncollectedIncome())));

    }

}
