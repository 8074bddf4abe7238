/*
 * Shows an open-receivables report for a date range and an optional site pair as a seven-row table
 * of category, ticket count and amount, and opens a detail screen when an amount cell is tapped.
 * onCreate reads the dates and sites from the launching intent. findView binds the cells, and
 * initUI styles them and builds the condition text. loadData then sends one query whose callback
 * either fills the table or shows zeros. Only a filled table gets click listeners; each listener
 * writes its row's subject id, report type, label and totals into shared fields that switchIntent
 * packs into the detail intent.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.StatisticalReportType;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.StatisticalReportTicket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The table is one title row plus seven data rows, each an included layout holding three text
 * cells and a container.
 */
public class UnreceivedPayStaticsActivity extends BaseActivity {
    /**
     * Containers for the title row and data rows two, four and six, whose backgrounds initUI sets
     * to white.
     */
    LinearLayout llTitle, llTwo, llFour, llSix;
    TextView tvTitleOne, tvTitleTwo, tvTitleThree, tvCondition;
    /**
     * Read in groups of three: each group is one data row's category, ticket count and amount,
     * bound from inOne through inSeven in findView.
     */
    TextView tvOne, tvTwo, tvThree;
    TextView tvFour, tvFive, tvSix;
    TextView tvSeven, tvEight, tvNine;
    TextView tvTen, tvEleven, tvTwelf;
    TextView tvThirten, tvForteen, tvFifteen;
    TextView tvSixteen, tvSeventenn, tvEighteen;
    TextView tvNineteen, tvTwenty, tvTwentyOne;
    /**
     * Extra keys shared with the detail screen; START_DATE through TO_SITE are also the keys
     * onCreate reads, so launchers must use these same names.
     */
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String FROM_SITE = "from_site";
    public static final String TO_SITE = "to_site";
    public static final String REPORT_TYPE = "REPORT_TYPE";
    public static final String RECEIVE_TAMOUNT = "RECEIVE_TAMOUNT";
    public static final String RECEIVE_TNUM = "RECEIVE_TNUM";
    public static final String RECEIVE_TYPE = "RECEIVE_TYPE";
    public static final String BILL_SUBJECT_ID = "BILL_SUBJECT_ID";
    /**
     * Filters taken from the launching intent. The sites may be null, which drops the route from
     * the condition text, but startDate must be set because initUI calls equals on it.
     */
    private Site toSite = null;
    private Site fromSite = null;
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Stays null until a row is tapped; each click handler sets it just before switchIntent reads
     * it.
     */
    private StatisticalReportType statisticalReportType = null;
    /**
     * condition is built once in initUI; type and billSubID are overwritten by every click handler
     * and read by switchIntent.
     */
    String condition = "";
    String type = "";
    Long billSubID = 0L;

    private List<StatisticalReportTicket> tickets = null;

    /**
     * Per-row counts and amounts are kept after display so the click handlers can pass them on,
     * and the amounts are stored already divided by 100. tNum and tAmount hold the pair for the
     * row last tapped.
     */
    private Long oneTNum = 0l, oneTAmount = 0l, twoTNum = 0l, twoTAmount = 0l, threeTNum = 0l, threeTAmount = 0l, fourTNum = 0l,
            fourTAmount = 0l, fiveTNum = 0l, fiveTAmount = 0l, sixTNum = 0l, sixTAmount = 0l, sevenTNum = 0l, sevenAmount = 0l, tNum = 0l, tAmount = 0l;

    //账单科目
    long[] billSubjects = {2l, 1l, 5l, 3l, 4l, 8l, 8l};


    protected void changeViewDisplay() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so coming back from the detail screen
        // passes the event name again.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_reports");
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(UnreceivedPayStaticsActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unreceived_pay_statics);
        Intent intent = getIntent();
        // getSerializableExtra gives null for an absent extra; the casts expect a Date or a Site
        // when the extra is present.
        startDate = (Date) intent.getSerializableExtra(START_DATE);
        endDate = (Date) intent.getSerializableExtra(END_DATE);
        fromSite = (Site) intent.getSerializableExtra(FROM_SITE);
        toSite = (Site) intent.getSerializableExtra(TO_SITE);
        // Order matters: initUI and the result handlers use the views bound by findView, and
        // initUI needs startDate from above.
        findView();
        initUI();
        loadData();
    }

    private void loadData() {
        // The query carries only the date range and the two sites; the report type is chosen
        // later, per tapped row.
        StatisticalReportCondition condition = new StatisticalReportCondition();
        condition.setEndTime(endDate);
        condition.setStartTime(startDate);
        condition.setToSite(toSite);
        condition.setFromSite(fromSite);
        //获取数据
        ZxrApiUtil.queryOpenReceivableTicketReport(getRpcTaskManager(), condition,
                new UICallBack<List<StatisticalReportTicket>>() {
                    // Only the success path is handled here, and it branches on the list size.
                    @Override
                    public void onTaskSucceed(List<StatisticalReportTicket> result) {
                        // seven rows are read in showResultOnView
                        if (result != null && result.size() > 6) {
                            tickets = new ArrayList<StatisticalReportTicket>();
                            tickets = result;
                            showResultOnView(result);
                        } else {
                            // With a null or short list, only the count and amount cells are
                            // reset. Category cells are not set, and no click listeners are
                            // attached, so tapping an amount does nothing.
                            showZeroOnView();
                        }
                    }

                });

    }

    @SuppressWarnings({"deprecation", "unchecked"})
    private void showZeroOnView() {
        tvTwo.setText(String.valueOf(0));
        tvThree.setText(String.valueOf(0));
        tvFive.setText(String.valueOf(0));
        tvSix.setText(String.valueOf(0));
        tvEight.setText(String.valueOf(0));
        tvNine.setText(String.valueOf(0));
        tvEleven.setText(String.valueOf(0));
        tvTwelf.setText(String.valueOf(0));
        tvForteen.setText(String.valueOf(0));
        tvFifteen.setText(String.valueOf(0));
        tvSeventenn.setText(String.valueOf(0));
        tvEighteen.setText(String.valueOf(0));
        tvTwenty.setText(String.valueOf(0));
        tvTwentyOne.setText(String.valueOf(0));
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    private void showResultOnView(List datas) {
        // List index i fills data row i+1: index 0 goes to tvOne through tvThree, and index 6 goes
        // to tvNineteen through tvTwentyOne.
        StatisticalReportTicket one = (StatisticalReportTicket) datas.get(0);
        StatisticalReportTicket two = (StatisticalReportTicket) datas.get(1);
        StatisticalReportTicket three = (StatisticalReportTicket) datas.get(2);
        StatisticalReportTicket four = (StatisticalReportTicket) datas.get(3);
        StatisticalReportTicket five = (StatisticalReportTicket) datas.get(4);
        StatisticalReportTicket six = (StatisticalReportTicket) datas.get(5);
        StatisticalReportTicket seven = (StatisticalReportTicket) datas.get(6);

        // Amounts use integer division by 100, so a ticket amount of 12345 is stored and shown as
        // 123 and the remainder is dropped; counts are shown as returned.
        oneTNum = one.getTicketNumber();
        oneTAmount = one.getTicketAmount() / 100;
        twoTNum = two.getTicketNumber();
        twoTAmount = two.getTicketAmount() / 100;
        threeTNum = three.getTicketNumber();
        threeTAmount = three.getTicketAmount() / 100;
        fourTNum = four.getTicketNumber();
        fourTAmount = four.getTicketAmount() / 100;
        fiveTNum = five.getTicketNumber();
        fiveTAmount = five.getTicketAmount() / 100;
        sixTNum = six.getTicketNumber();
        sixTAmount = six.getTicketAmount() / 100;
        sevenTNum = seven.getTicketNumber();
        sevenAmount = seven.getTicketAmount() / 100;

        tvOne.setText(one.getExpenseCategory());
        tvTwo.setText(String.valueOf(oneTNum));
        tvThree.setText(String.valueOf(oneTAmount));
        tvFive.setText(String.valueOf(twoTNum));
        tvFour.setText(two.getExpenseCategory());
        tvSix.setText(String.valueOf(twoTAmount));
        tvSeven.setText(three.getExpenseCategory());
        tvEight.setText(String.valueOf(threeTNum));
        tvNine.setText(String.valueOf(threeTAmount));
        tvTen.setText(four.getExpenseCategory());
        tvEleven.setText(String.valueOf(fourTNum));
        tvTwelf.setText(String.valueOf(fourTAmount));
        tvThirten.setText(five.getExpenseCategory());
        tvForteen.setText(String.valueOf(fiveTNum));
        tvFifteen.setText(String.valueOf(fiveTAmount));
        tvSixteen.setText(six.getExpenseCategory());
        tvSeventenn.setText(String.valueOf(sixTNum));
        tvEighteen.setText(String.valueOf(sixTAmount));
        tvNineteen.setText(seven.getExpenseCategory());
        tvTwenty.setText(String.valueOf(sevenTNum));
        tvTwentyOne.setText(String.valueOf(sevenAmount));
        // Listeners are attached only after real data is shown. A second fill would call
        // setOnClickListener again, which replaces the earlier listeners.
        setOnClick();

    }

    private void findView() {
        // Every included row reuses the ids one, two, three and ll_three_item, so each cell is
        // found by looking up its row container first and then the id inside it. findViewById on
        // the activity alone would return only the first match.
        tvTitleOne = (TextView) findViewById(R.id.inTitle).findViewById(R.id.one);
        tvTitleTwo = (TextView) findViewById(R.id.inTitle).findViewById(R.id.two);
        tvTitleThree = (TextView) findViewById(R.id.inTitle).findViewById(R.id.three);
        tvCondition = (TextView) findViewById(R.id.tvCondition);

        tvOne = (TextView) findViewById(R.id.inOne).findViewById(R.id.one);
        tvTwo = (TextView) findViewById(R.id.inOne).findViewById(R.id.two);
        tvThree = (TextView) findViewById(R.id.inOne).findViewById(R.id.three);
        tvFour = (TextView) findViewById(R.id.inTwo).findViewById(R.id.one);
        tvFive = (TextView) findViewById(R.id.inTwo).findViewById(R.id.two);
        tvSix = (TextView) findViewById(R.id.inTwo).findViewById(R.id.three);
        tvSeven = (TextView) findViewById(R.id.inThree).findViewById(R.id.one);
        tvEight = (TextView) findViewById(R.id.inThree).findViewById(R.id.two);
        tvNine = (TextView) findViewById(R.id.inThree).findViewById(R.id.three);
        tvTen = (TextView) findViewById(R.id.inFour).findViewById(R.id.one);
        tvEleven = (TextView) findViewById(R.id.inFour).findViewById(R.id.two);
        tvTwelf = (TextView) findViewById(R.id.inFour).findViewById(R.id.three);
        tvThirten = (TextView) findViewById(R.id.inFive).findViewById(R.id.one);
        tvForteen = (TextView) findViewById(R.id.inFive).findViewById(R.id.two);
        tvFifteen = (TextView) findViewById(R.id.inFive).findViewById(R.id.three);
        tvSixteen = (TextView) findViewById(R.id.inSix).findViewById(R.id.one);
        tvSeventenn = (TextView) findViewById(R.id.inSix).findViewById(R.id.two);
        tvEighteen = (TextView) findViewById(R.id.inSix).findViewById(R.id.three);
        tvNineteen = (TextView) findViewById(R.id.inSeven).findViewById(R.id.one);
        tvTwenty = (TextView) findViewById(R.id.inSeven).findViewById(R.id.two);
        tvTwentyOne = (TextView) findViewById(R.id.inSeven).findViewById(R.id.three);
        // Only these four containers are bound, for the white background set in initUI.
        llTitle = (LinearLayout) findViewById(R.id.inTitle).findViewById(R.id.ll_three_item);
        llTwo = (LinearLayout) findViewById(R.id.inTwo).findViewById(R.id.ll_three_item);
        llFour = (LinearLayout) findViewById(R.id.inFour).findViewById(R.id.ll_three_item);
        llSix = (LinearLayout) findViewById(R.id.inSix).findViewById(R.id.ll_three_item);
    }

    private void switchIntent() {
        // Sends whatever the most recent click handler left in the shared fields, so each handler
        // must assign all of its fields before calling this.
        Intent intent = new Intent(UnreceivedPayStaticsActivity.this, UnreceivePayDetailActivity.class);
        // CONDITION is a literal key, not one of the constants above.
        intent.putExtra("CONDITION", condition);
        intent.putExtra(RECEIVE_TYPE, type);
        // Dates, sites, report type, subject id and totals travel as Serializable values in a
        // Bundle, while condition and type go in as plain string extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BILL_SUBJECT_ID, billSubID);
        bundle.putSerializable(START_DATE, startDate);
        bundle.putSerializable(END_DATE, endDate);
        bundle.putSerializable(FROM_SITE, fromSite);
        bundle.putSerializable(TO_SITE, toSite);
        bundle.putSerializable(REPORT_TYPE, statisticalReportType);
        bundle.putSerializable(RECEIVE_TNUM, tNum);
        bundle.putSerializable(RECEIVE_TAMOUNT, tAmount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setOnClick() {
        // Each amount cell maps to one data row: a billSubjects index, a report type, a label
        // string starting with a comma, and that row's count and amount.
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSubID = billSubjects[0];
                statisticalReportType = StatisticalReportType.OpenReceivablePickUpPay;
                type = ",提付未收";
                tNum = oneTNum;
                tAmount = oneTAmount;
                switchIntent();
            }
        });
        tvSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here billSubID is assigned after the other fields, which is still before
                // switchIntent reads it.
                statisticalReportType = StatisticalReportType.OpenReceivableOrderPay;
                type = ",现付未收";
                tNum = twoTNum;
                tAmount = twoTAmount;
                billSubID = billSubjects[1];
                switchIntent();
            }
        });
        tvNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSubID = billSubjects[2];
                statisticalReportType = StatisticalReportType.OpenReceivableMonthlyPay;
                type = ",月结未收";
                tNum = threeTNum;
                tAmount = threeTAmount;
                switchIntent();
            }
        });
        tvTwelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSubID = billSubjects[3];
                statisticalReportType = StatisticalReportType.OpenReceivableReturnTicketPay;
                type = ",回单未收";
                tNum = fourTNum;
                tAmount = fourTAmount;
                switchIntent();
            }
        });
        tvFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSubID = billSubjects[4];
                statisticalReportType = StatisticalReportType.OpenReceivableGoodsMoneyPay;
                type = ",扣付未收";
                tNum = fiveTNum;
                tAmount = fiveTAmount;
                switchIntent();
            }
        });
        tvEighteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSubID = billSubjects[5];
                statisticalReportType = StatisticalReportType.OpenReceivableTransferCharge;
                type = ",中转费未收";
                tNum = sixTNum;
                tAmount = sixTAmount;
                switchIntent();
            }
        });
        tvTwentyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices 5 and 6 of billSubjects hold the same value, so rows six and seven send
                // the same subject id and differ only in report type, label and totals.
                billSubID = billSubjects[6];
                statisticalReportType = StatisticalReportType.OpenReceivableTotal;
                type = ",所有未收";
                tNum = sevenTNum;
                tAmount = sevenAmount;
                switchIntent();
            }
        });
    }

    private void initUI() {
        // The title row and rows two, four and six get an explicit white background; this method
        // does not set a background on the other rows.
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        llTwo.setBackgroundColor(getResources().getColor(R.color.white));
        llFour.setBackgroundColor(getResources().getColor(R.color.white));
        llSix.setBackgroundColor(getResources().getColor(R.color.white));

        tvTitleOne.setText("费用类别");
        tvTitleTwo.setText("票数");
        tvTitleThree.setText("金额(元)");
        // Category cells, headers and the condition line are gray. The seventh row's category,
        // count and amount are orange, marking the row whose click uses OpenReceivableTotal.
        tvSixteen.setTextColor(getResources().getColor(R.color.gray));
        tvOne.setTextColor(getResources().getColor(R.color.gray));
        tvNineteen.setTextColor(getResources().getColor(R.color.orange));
        tvTwenty.setTextColor(getResources().getColor(R.color.orange));
        tvCondition.setTextColor(getResources().getColor(R.color.gray));
        tvFour.setTextColor(getResources().getColor(R.color.gray));
        tvSeven.setTextColor(getResources().getColor(R.color.gray));
        tvTen.setTextColor(getResources().getColor(R.color.gray));
        tvThirten.setTextColor(getResources().getColor(R.color.gray));
        tvTitleOne.setTextColor(getResources().getColor(R.color.gray));
        tvTitleTwo.setTextColor(getResources().getColor(R.color.gray));
        tvTitleThree.setTextColor(getResources().getColor(R.color.gray));
        tvTwentyOne.setTextColor(getResources().getColor(R.color.orange));

        // Underlines mark the seven amount cells, which are the only cells that setOnClick makes
        // tappable.
        tvEighteen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvThree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSix.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTwelf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvFifteen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTwentyOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // sb and tvCondition are built in step: sb becomes condition for the detail screen, and
        // tvCondition shows the same text here. The route part is added only when both sites are
        // non-null.
        StringBuilder sb = new StringBuilder();
        // Date.equals compares millisecond values, so two dates on the same day but with different
        // times take the range branch and show both dates.
        if (startDate.equals(endDate)) {
            sb.append(DateTimeHelper.getYMD(startDate));
            tvCondition.setText(DateTimeHelper.getYMD(startDate));
            if (fromSite != null && toSite != null) {
                sb.append("," + fromSite.getName() + "->" + toSite.getName());
                // This setText overwrites the date-only text set just above, adding the route.
                tvCondition.setText(DateTimeHelper.getYMD(startDate) + "," + fromSite.getName() + "->" + toSite.getName());
            }
        } else {
            sb.append(DateTimeHelper.getYMD(startDate) + "至" + DateTimeHelper.getYMD(endDate));
            tvCondition.setText(DateTimeHelper.getYMD(startDate) + "至" + DateTimeHelper.getYMD(endDate));
            if (fromSite != null && toSite != null) {
                sb.append("," + fromSite.getName() + "->" + toSite.getName());
                // As in the single-date branch, this replaces the range-only text with the range
                // plus the route.
                tvCondition.setText(DateTimeHelper.getYMD(startDate) + "至" + DateTimeHelper.getYMD(endDate) + "," + fromSite.getName() + "->" + toSite.getName());
            }
        }
        // condition is the only state this method leaves for switchIntent; it is fixed here and
        // not changed by the click handlers.
        condition = sb.toString();
    }
}
