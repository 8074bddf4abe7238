/*
 * Lists profit totals per day, month or year for a date range, as gross or net profit, with paging
 * through an XListView. The intent supplies the range, the profit type, the date grouping and a
 * precomputed total. onCreate binds the views and then calls onRefresh. requestData picks one
 * CountProfit operation and runs it through ExecutService with mHandler. The handler then appends
 * the returned records and closes the progress dialog. The request and the reply handling share
 * the page field.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.service.BillService.CountProfitDaily;
import com.drarilin.androidapp.business.service.BillService.CountProfitMonthly;
import com.drarilin.androidapp.business.service.BillService.CountProfitYearly;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillProfitType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.DateTotal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 利润列表界面
 */
public class ProfitActivity extends BaseActivity implements XListView.IXListViewListener {

    private TextView dateTv;
    private TextView currencyTv;
    private XListView listView;

    private int profitTypeValue;
    private int profitDateTypeValue;
    private long beginDate;
    private long endDate;
    /**
     * Read from the intent with a default of 0L, so it is never null when countTotal unboxes it.
     * The header shows this value, not a sum of the listed rows.
     */
    private Long totalAcount;

    /**
     * Set to 1 on refresh and raised by each load-more. The reply handler reads it when the reply
     * arrives, not when the request was sent.
     */
    private long page;
    private List<DateTotal> datas = new ArrayList<DateTotal>();
    private ProfitAdapter mAdapter;

    /**
     * Joins the begin and end dates in the header.
     */
    private static final String dateFormat = "%s - %s";
    public static final String KEY_PROFIT_TYPE = "profit_type_value";
    public static final String KEY_PROFIT_DATE_TYPE = "profit_date_type_value";
    public static final String KEY_PROFIT_TOTAL_ACOUNT = "profit_total_acount";

    /**
     * initView must run before onRefresh, because requestData and the reply handler use the views,
     * the adapter and the intent values that it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_profit);
        initView();
        onRefresh();
    }

    /**
     * Reads the intent values with defaults: type and date grouping 0, both dates now, total 0.
     * The title is the date grouping's name followed by 毛利 for gross or 净利 for net profit; any
     * other type adds nothing.
     */
    private void initView() {
        dateTv = (TextView) findViewById(R.id.bill_profit_date_tv);
        currencyTv = (TextView) findViewById(R.id.bill_profit_currency_tv);
        listView = (XListView) findViewById(R.id.listView);
        // data
        profitTypeValue = getIntent().getIntExtra(KEY_PROFIT_TYPE, 0);
        profitDateTypeValue = getIntent().getIntExtra(KEY_PROFIT_DATE_TYPE, 0);
        beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
        endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
        totalAcount = getIntent().getLongExtra(KEY_PROFIT_TOTAL_ACOUNT, 0L);
        // title
        Date bDate = DateTimeHelper.getDate(beginDate);
        Date eDate = DateTimeHelper.getDate(endDate);
        String bString = DateTimeHelper.getYMD_CN(bDate);
        String eString = DateTimeHelper.getYMD_CN(eDate);
        dateTv.setText(String.format(dateFormat, bString, eString));
        currencyTv.setText("" + "总额: " + "￥" + UnitTransformUtil.cent2unit(countTotal()));
        StringBuilder title = new StringBuilder();
        title.append(EnumBillProfitDateType.getName(profitDateTypeValue));
        if (profitTypeValue == EnumBillProfitType.GrossProfit.getTypeValue()) {
            title.append("毛利");
        } else if (profitTypeValue == EnumBillProfitType.NetProfit.getTypeValue()) {
            title.append("净利");
        }
        setTitle(title.toString());

        mAdapter = new ProfitAdapter(this, datas, profitDateTypeValue);
        listView.setAdapter(mAdapter);
        listView.setXListViewListener(this);

        // 分割线
        listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
    }

    /**
     * Resets to the first page before requesting. The refresh time is stamped right after the
     * request is issued.
     */
    @Override
    public void onRefresh() {
        page = 1;
        requestData();
        if (listView != null) {
            listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
        }
    }

    /**
     * Advances page before the request, so the reply handler sees the new page.
     */
    @Override
    public void onLoadMore() {
        page = page + 1;
        requestData();
    }

    /**
     * Requests pages of 30 rows. Gross profit maps to BillProfitType.GrossProfit and net profit to
     * BillProfitType.RetainedProfit. Within each, Day and Month pick the daily or monthly count,
     * and any other grouping falls to the yearly count. If the profit type matches neither,
     * operation stays null and no request is sent.
     */
    private void requestData() {
        showProgressDlg("加载数据", "请等待...");
        CommonCondition condition = new CommonCondition();
        condition.setFromDate(DateTimeHelper.getDate(beginDate));
        condition.setToDate(DateTimeHelper.getDate(endDate));
        InterfaceBase operation = null;
        if (profitTypeValue == EnumBillProfitType.GrossProfit.getTypeValue()) {
            if (profitDateTypeValue == EnumBillProfitDateType.Day.getValue()) {
                operation = new CountProfitDaily(mHandler, UserCache.getUserId(), BillProfitType.GrossProfit, condition, page,
                        30L);
            } else if (profitDateTypeValue == EnumBillProfitDateType.Month.getValue()) {
                operation = new CountProfitMonthly(mHandler, UserCache.getUserId(), BillProfitType.GrossProfit, condition, page,
                        30L);
            } else {
                operation = new CountProfitYearly(mHandler, UserCache.getUserId(), BillProfitType.GrossProfit, condition, page,
                        30L);
            }
        } else if (profitTypeValue == EnumBillProfitType.NetProfit.getTypeValue()) {
            if (profitDateTypeValue == EnumBillProfitDateType.Day.getValue()) {
                operation = new CountProfitDaily(mHandler, UserCache.getUserId(), BillProfitType.RetainedProfit, condition,
                        page, 30L);
            } else if (profitDateTypeValue == EnumBillProfitDateType.Month.getValue()) {
                operation = new CountProfitMonthly(mHandler, UserCache.getUserId(), BillProfitType.RetainedProfit, condition,
                        page, 30L);
            } else {
                operation = new CountProfitYearly(mHandler, UserCache.getUserId(), BillProfitType.RetainedProfit, condition,
                        page, 30L);
            }
        }
        if (operation != null) {
            ExecutService.execute(operation);
        }
    }

    /**
     * Only messages with what 10000 are handled and return true; all others return false. The
     * three branches differ only in the operation type. On success, the records are appended
     * through UIUtil.addItem with the current page; on failure, the operation's reason is shown as
     * a toast. Both paths close the dialog, and a null obj just closes it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean handle = false;
            switch (message.what) {
                case 10000:
                    if (message.obj != null) {
                        if (message.obj instanceof CountProfitDaily) {
                            CountProfitDaily newOpt = (CountProfitDaily) message.obj;
                            if (newOpt.isOperationSuccess()) {
                                List<DateTotal> items = newOpt.result.getRecords();
                                UIUtil.addItem(listView, mAdapter, page,datas, items);
                                closeProgressDlg();
                            } else {
                                App.showToast(newOpt.GetFailReason());
                                closeProgressDlg();
                            }
                        } else if (message.obj instanceof CountProfitMonthly) {
                            CountProfitMonthly newOpt = (CountProfitMonthly) message.obj;
                            if (newOpt.isOperationSuccess()) {
                                List<DateTotal> items = newOpt.result.getRecords();
                                UIUtil.addItem(listView, mAdapter, page,datas, items);
                                closeProgressDlg();
                            } else {
                                App.showToast(newOpt.GetFailReason());
                                closeProgressDlg();
                            }
                        } else if (message.obj instanceof CountProfitYearly) {
                            CountProfitYearly newOpt = (CountProfitYearly) message.obj;
                            if (newOpt.isOperationSuccess()) {
                                List<DateTotal> items = newOpt.result.getRecords();
                                UIUtil.addItem(listView, mAdapter, page,datas, items);
                                closeProgressDlg();
                            } else {
                                App.showToast(newOpt.GetFailReason());
                                closeProgressDlg();
                            }
                        }
                        // TOTAL
                        currencyTv.setText("总额: " + "￥" + UnitTransformUtil.cent2unit(countTotal()));
                    } else {
                        closeProgressDlg();
                    }
                    handle = true;
                    break;
                default:
                    break;
            }
            return handle;
        }
    });

    /**
     * Returns the total taken from the intent; callers pass it to cent2unit for display.
     */
    private long countTotal() {
        return totalAcount;
    }
}
