/*
 * Income statistics screen showing three rows of receivable totals, each with a ticket count and
 * an amount, for the search passed in as extras. After views are injected, initCondition builds
 * the condition text from billTicketSearch. The row loop then labels and styles the table cells
 * and makes each amount cell clickable. loadData fetches a BillTicketTotal through the server
 * method named in statisticsTabMethod, and fillUI writes it into tab_2 to tab_4. Clicking an
 * amount sets a payment status on the shared billTicketSearch and opens
 * StatisticsTicketListActivity_ with it and a text summary of the row; subclasses can change row
 * labels by overriding getDescribe.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableItem;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.BillTicketTotal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 收入类统计页面
 */
@EActivity(R.layout.finance_statistics_layout)
public class IncomeStatisticsActivity extends BaseActivity {

    /**
     * Not read here except to pass on unchanged to the ticket list, the same as serviceMethod
     * below.
     */
    @Extra
    Long billSubjectId;
    /**
     * Names the server query used by loadData and also selects which analytics event onResume
     * logs.
     */
    @Extra
    String statisticsTabMethod;
    @Extra
    String title;
    @Extra
    String serviceMethod;

    @ViewById
    TextView tv_condition;

    @ViewById
    HorizontalTable tab_1, tab_2, tab_3, tab_4;

    @ViewById
    LinearLayout ll_table;

    /**
     * Search criteria shared by loadData and intentTicketList; intentTicketList overwrites its
     * payment status, so the object keeps the status of the last clicked row.
     */
    @Extra
    BillTicketSearch billTicketSearch;

    /**
     * 各统计行的名称
     */
    protected String[] columns = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row labels are loaded here, before the layout is injected and afterInjectViews reads
        // columns, so a subclass override of getDescribe takes effect in time.
        getDescribe();
    }

    protected void getDescribe() {
        columns = getResources().getStringArray(R.array.incomeStates);
    }

    @AfterViews
    void afterInjectViews() {
        initCondition();
        tab_1.setTableTitles(getResources().getStringArray(R.array.statistics_titles));
        // Status per data row: row 1 lists tickets with a null status, row 2 with HaveToPay and
        // row 3 with NoPayment.
        final PaymentStatus[] paymentStatuses = new PaymentStatus[]{null, PaymentStatus.HaveToPay, PaymentStatus.NoPayment};

        int count = ll_table.getChildCount();
        // i counts every child of ll_table, not only tables, so a row's label columns[i - 1] and
        // its payment status both depend on the child's position; child 0 gets only the white
        // background, with no label or click handler.
        for (int i = 0; i < count; i++) {
            View child = ll_table.getChildAt(i);
            if (child instanceof HorizontalTable) {
                final HorizontalTable horizontalTable = (HorizontalTable) child;
                if (i % 2 == 0) {//调整背景
                    child.setBackgroundResource(R.color.white);
                }
                for (int j = 0; j < horizontalTable.getChildCount(); j++) {
                    ZxrTableItem tableItem = horizontalTable.getTableItem(j);
                    if (tableItem == null || i <= 0) {
                        continue;
                    }
                    if (j == 0) {
                        tableItem.setItemName(columns[i - 1]);
                    }
                    if (j > 0) {
                        tableItem.setItemNameColor(R.color.orange);
                    }
                    if (j == 2) {
                        tableItem.setItemNameUnderLine();
                        final int row = i;
                        tableItem.setOnDataClickListener(new ZxrTableItem.OnDataClickListener() {
                            @Override
                            public void onDataClick(ZxrTableItem item) {
                                PaymentStatus paymentStatus = null;
                                // For the child at i = 2, index is 1 and the list opens with
                                // HaveToPay; at i = 1, index 0 keeps the status null.
                                int index = row - 1;
                                if (index != 0)
                                    paymentStatus = paymentStatuses[index];
                                intentTicketList(paymentStatus, horizontalTable);
                            }
                        });
                    }
                }
            }
        }

        loadData();
    }

    /**
     * 跳转到统计的票据列表
     *
     * @param paymentStatus
     */
    protected void intentTicketList(PaymentStatus paymentStatus, HorizontalTable htl) {
        String amount = htl.getTableItem(2).getItemName();
        String theme = htl.getTableItem(0).getItemName();
        String count = htl.getTableItem(1).getItemName();
        UnitTransformUtil.unit2cent(amount);
        billTicketSearch.setPaymentStatus(paymentStatus);
        // With a count of 12 and an amount of 345.00, the summary ends in ,12票,345.00元 after the
        // condition text, title and row name.
        String condition = tv_condition.getText().toString() + "," + title + "," + theme + "," + count + "票," + amount + "元";
        StatisticsTicketListActivity_.intent(this).billTicketSearch(billTicketSearch)
                .billSubjectId(billSubjectId)
                .serviceMethod(serviceMethod)
                .condition(condition).start();
    }

    /**
     * 初始化条件域
     */
    protected void initCondition() {
        // finish() only schedules closing and does not return, so the code below still runs; with
        // a null search the first access throws inside the try and is caught, leaving tv_condition
        // unchanged.
        if (billTicketSearch == null || title == null) {
            finish();
        }
        setTitle(title + "统计");
        try {
            StringBuilder users = new StringBuilder();

            String startTime = DateTimeHelper.getYMD_CN(billTicketSearch
                    .getStartTime());
            String endTime = DateTimeHelper.getYMD_CN(billTicketSearch
                    .getEndTime());
            // The first line reads start date, 至, end date, then the title; the second holds the
            // from and to site names joined by -> with an optional keyword suffix.
            users.append(startTime).append("至").append(endTime).append(",").append(title).append("\n");

            // A missing from or to site is shown as an empty name on its side of the arrow.
            users.append(billTicketSearch.getFromSite() == null ? "" : billTicketSearch.getFromSite().getName())
                    .append("->")
                    .append(billTicketSearch.getToSite() == null ? "" : billTicketSearch.getToSite().getName());
            if (!TextUtils.isEmpty(billTicketSearch.getKeyword())) {
                users.append(",关键字:").append(billTicketSearch.getKeyword());
            }
            tv_condition.setText(users.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadData() {
        // Only a non-null total updates the cells; a null result leaves the layout's initial text
        // in place.
        ZxrApiUtil.searchReceivableByStatistics(this, statisticsTabMethod, billTicketSearch, new UICallBack<BillTicketTotal>() {
            @Override
            public void onTaskSucceed(BillTicketTotal billTicketTotal) {
                if (billTicketTotal != null) {
                    fillUI(billTicketTotal);
                }
            }
        });
    }

    protected void fillUI(BillTicketTotal billTicketTotal) {
        // Cell 1 of each row gets the ticket count, with a null count shown as 0, and cell 2 gets
        // the amount converted by cent2unit with two decimals.
        tab_2.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(billTicketTotal.getAllReceivableNumber())));
        tab_2.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(billTicketTotal.getAllReceivableAmount(), 2));
        tab_3.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(billTicketTotal.getCloseReceivableNumber())));
        tab_3.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(billTicketTotal.getCloseReceivableAmount(), 2));
        tab_4.getTableItem(1).setItemName(String.valueOf(LongUtil.zeroIfNull(billTicketTotal.getOpenReceivableNumber())));
        tab_4.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(billTicketTotal.getOpenReceivableAmount(), 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only these four query names log an event; any other statisticsTabMethod logs nothing.
        if ("searchReceivableByOrderPay".equals(statisticsTabMethod)) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_userDefinedTable_save");
        } else if ("searchReceivableByReturnTicketPay".equals(statisticsTabMethod)) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_statistics");
        } else if ("searchReceivableByMonthlyPay".equals(statisticsTabMethod)) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_statistics");
        } else if ("searchReceivableByPickUpPay".equals(statisticsTabMethod)) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_userDefinedTable_save");
        }
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }
}
