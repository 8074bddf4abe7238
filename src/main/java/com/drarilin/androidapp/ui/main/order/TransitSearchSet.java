/*
 * Collects ticket search filters on one screen and hands them back to the calling activity as a
 * result. The TYPE_SEARCH extra picks which of two condition objects is in use:
 * TicketTransferCondition, which also shows the payment and receipt status section, or
 * NeedTransferTicketSearch. initView copies any incoming OBJ_SEARCH object into the text views.
 * Clicks on the views then open dropdown menus or a date dialog, and these write straight into the
 * active object. The right title button checks the time range, puts the object under OBJ_SEARCH
 * with RESULT_OK and finishes. onCreate must call initView before any click, because initView
 * binds the views and creates the calendars the date dialog uses.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.comm.EnumPayPaymentStatus;
import com.drarilin.androidapp.ui.comm.SelectCustomerActivity;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.drarilin.androidapp.ui.main.bill.EnumPaymentStatus;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.TicketTransferCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @Description:中转搜索设置
 */
public class TransitSearchSet extends TitleBarActivity implements View.OnClickListener {
    TextView tv_searchkey, tv_skzt, tv_fkzt;
    TextView tv_kssj_content, tv_jssj_content;
    TextView tv_skzt_content, tv_fkzt_content;
    TextView tv_searchkey_content;
    RelativeLayout rl_clear;
    /**
     * Both condition objects start empty here, but initView replaces the one that matches
     * searchType. Only that active object is filled in by the clicks and returned.
     */
    NeedTransferTicketSearch needTransferTicketSearch = new NeedTransferTicketSearch();
    TicketTransferCondition ticketTransferCondition = new TicketTransferCondition();
    /**
     * One key serves both ways. The caller puts the starting condition under it, and the search
     * button puts the edited condition back under the same key in the result intent.
     */
    public static final String OBJ_SEARCH = "OBJ_SEARCH";
    public static final String TYPE_SEARCH = "TYPE_SEARCH";
    LinearLayout llTransitedSet;
    /**
     * Set from the TYPE_SEARCH extra in initView. A caller that passes no type gets TRANSIT_NO.
     */
    private SearchType searchType = SearchType.TRANSIT_NO;

    /**
     * TRANSIT_YES works on ticketTransferCondition and shows the status rows in llTransitedSet.
     * TRANSIT_NO works on needTransferTicketSearch and hides those rows.
     */
    enum SearchType {
        TRANSIT_YES, TRANSIT_NO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit_search_set);

        setTitle("取消");
        getTitleBar().addRightBtn("搜索").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch does the same three steps on its own object. It stores the typed
                // keyword, or null when the field is empty. It rejects a range where only one end
                // is set. It rejects a start later than the end. Both failures return before
                // setResult and finish, so the screen stays open for a correction.
                if (searchType.equals(SearchType.TRANSIT_NO)) {
                    if (tv_searchkey_content.getText().length() > 0) {
                        needTransferTicketSearch.setKeyword(tv_searchkey_content.getText().toString());
                    } else {
                        needTransferTicketSearch.setKeyword(null);
                    }

                    if ((needTransferTicketSearch.getStartTime() == null && needTransferTicketSearch.getEndTime() != null)
                            || (needTransferTicketSearch.getStartTime() != null && needTransferTicketSearch
                                    .getEndTime() == null)) {
                        App.showToast("开始时间和结束时间需同时设置");
                        return;
                    }
                    // Only a strictly later start is refused, so equal start and end times pass.
                    // For example, a start one day after the end fails this test and shows the
                    // toast.
                    if (needTransferTicketSearch.getStartTime() != null && needTransferTicketSearch.getEndTime() != null
                            && needTransferTicketSearch.getStartTime().getTime() > needTransferTicketSearch.getEndTime().getTime()) {
                        App.showToast("开始时间必须早于结束时间");
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putExtra(OBJ_SEARCH, needTransferTicketSearch));
                } else if (searchType.equals(SearchType.TRANSIT_YES)) {
                    if (tv_searchkey_content.getText().length() > 0) {
                        ticketTransferCondition.setKeyword(tv_searchkey_content.getText().toString());
                    } else {
                        ticketTransferCondition.setKeyword(null);
                    }

                    if ((ticketTransferCondition.getStartTime() == null && ticketTransferCondition.getEndTime() != null)
                            || (ticketTransferCondition.getStartTime() != null && ticketTransferCondition
                                    .getEndTime() == null)) {
                        App.showToast("开始时间和结束时间需同时设置");
                        return;
                    }
                    if (ticketTransferCondition.getStartTime() != null && ticketTransferCondition.getEndTime() != null
                            && ticketTransferCondition.getStartTime().getTime() > ticketTransferCondition.getEndTime().getTime()) {
                        App.showToast("开始时间必须早于结束时间");
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putExtra(OBJ_SEARCH, ticketTransferCondition));
                }
                // This line runs after either branch has set RESULT_OK. searchType is never null
                // after initView, so one of the two branches always runs first.
                TransitSearchSet.this.finish();
            }

        });
        initView();
    }

    private void initView() {
        // The three calendars exist only from here on. showDateDialog reads cal, startDate and
        // endDate, so a date click before initView would fail.
        cal = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        tv_searchkey = (TextView) findViewById(R.id.tv_searchkey);
        tv_skzt = (TextView) findViewById(R.id.tv_skzt);
        tv_fkzt = (TextView) findViewById(R.id.tv_fkzt);

        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        rl_clear.setOnClickListener(this);

        tv_searchkey_content = (TextView) findViewById(R.id.tv_searchkey_content);
        tv_searchkey_content.setHint(" 运单号/手机号/姓名/地名");
        tv_searchkey_content.setOnClickListener(this);

        tv_fkzt_content = (TextView) findViewById(R.id.tv_fkzt_content);
        tv_fkzt_content.setOnClickListener(this);

        tv_skzt_content = (TextView) findViewById(R.id.tv_skzt_content);
        tv_skzt_content.setOnClickListener(this);

        tv_kssj_content = (TextView) findViewById(R.id.tv_kssj_content);
        tv_kssj_content.setOnClickListener(this);

        tv_jssj_content = (TextView) findViewById(R.id.tv_jssj_content);
        tv_jssj_content.setOnClickListener(this);

        llTransitedSet = (LinearLayout) findViewById(R.id.llTransitedSet);

        // The enum is stored as a Serializable extra, so it comes back through
        // getSerializableExtra and a cast. A missing extra falls back to TRANSIT_NO.
        searchType = (SearchType) getIntent().getSerializableExtra(TYPE_SEARCH);
        if (searchType == null) {
            searchType = SearchType.TRANSIT_NO;
        }
        if (searchType != null && searchType.equals(SearchType.TRANSIT_YES)) {
            llTransitedSet.setVisibility(View.VISIBLE);
            // This replaces the object built at the field. If the caller passes no OBJ_SEARCH, the
            // field holds a new, empty object.
            ticketTransferCondition = (TicketTransferCondition) getIntent().getSerializableExtra(OBJ_SEARCH);
            if (ticketTransferCondition == null) {
                ticketTransferCondition = new TicketTransferCondition();
            }
            if (ticketTransferCondition != null) {
                if (!StrUtil.null2Str(ticketTransferCondition.getKeyword()).equals("")) {
                    tv_searchkey_content.setText(ticketTransferCondition.getKeyword());
                }
                if (ticketTransferCondition.getStartTime() != null) {
                    // The loaded times are copied into startDate and endDate as well as shown. A
                    // later pick in the date dialog changes only the date fields, so it keeps the
                    // time of day taken from here.
                    startDate.setTime(ticketTransferCondition.getStartTime());
                    tv_kssj_content.setText(DateTimeHelper.getYMD(ticketTransferCondition.getStartTime()));
                }
                if (ticketTransferCondition.getEndTime() != null) {
                    endDate.setTime(ticketTransferCondition.getEndTime());
                    tv_jssj_content.setText(DateTimeHelper.getYMD(ticketTransferCondition.getEndTime()));
                }
                if (ticketTransferCondition.getPayStatus() != null) {
                    // Each status label comes from the same enum helper its menu uses. The pay row
                    // uses EnumPayPaymentStatus and the receipt row uses EnumPaymentStatus, so the
                    // restored text matches the menu item text.
                    tv_fkzt_content.setText(EnumPayPaymentStatus.getStatus(ticketTransferCondition.getPayStatus()).getName());
                }
                if (ticketTransferCondition.getReceiveStatus() != null) {
                    tv_skzt_content.setText(EnumPaymentStatus.getStatus(ticketTransferCondition.getReceiveStatus()).getName());
                }
            }
        } else {
            // This branch restores only the keyword and the time range. NeedTransferTicketSearch
            // has no status fields handled on this screen.
            llTransitedSet.setVisibility(View.GONE);
            // Same replacement as the transited branch. A missing OBJ_SEARCH leaves this field
            // holding a new, empty object.
            needTransferTicketSearch = (NeedTransferTicketSearch) getIntent().getSerializableExtra(OBJ_SEARCH);
            if (needTransferTicketSearch == null) {
                needTransferTicketSearch = new NeedTransferTicketSearch();
            }
            if (needTransferTicketSearch != null) {
                if (!StrUtil.null2Str(needTransferTicketSearch.getKeyword()).equals("")) {
                    tv_searchkey_content.setText(needTransferTicketSearch.getKeyword());
                }
                if (needTransferTicketSearch.getStartTime() != null) {
                    startDate.setTime(needTransferTicketSearch.getStartTime());
                    tv_kssj_content.setText(DateTimeHelper.getYMD(needTransferTicketSearch.getStartTime()));
                }
                if (needTransferTicketSearch.getEndTime() != null) {
                    endDate.setTime(needTransferTicketSearch.getEndTime());
                    tv_jssj_content.setText(DateTimeHelper.getYMD(needTransferTicketSearch.getEndTime()));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each case reacts to a click on a view that initView gave this listener. The two date
        // views share showDateDialog, which uses the view's id to tell start from end.
        switch (view.getId()) {
        case R.id.rl_clear:
            clearData();
            break;

        case R.id.tv_skzt_content:
            selectRecevierStatu(view);
            break;

        case R.id.tv_shr_content:
            selectCCustomer();
            break;

        case R.id.tv_kssj_content:
            showDateDialog((TextView) view);
            break;

        case R.id.tv_jssj_content:
            showDateDialog((TextView) view);
            break;

        case R.id.tv_fkzt_content:
            selectPayStatu(view);

            break;

        }
    }

    @Override
    public void onTitleBarClick(View v, int action) {
        super.onTitleBarClick(v, action);
        // The toast runs after the base class has handled the title bar action. The search itself
        // is done by the listener added in onCreate.
        App.showToast("搜索");
    }

    /**
     * This is the request code for the customer picker started by selectCCustomer.
     * onActivityResult only passes the result to the base class.
     */
    public static final int REQUEST_COMPANY = 1001;

    // 选择收货客户

    private void selectCCustomer() {
        startActivityForResult(new Intent(this, SelectCustomerActivity.class), REQUEST_COMPANY);
    }

    // 清空所有搜索条件
    private void clearData() {
        // Both objects are replaced whatever the current searchType is, which also drops anything
        // the caller passed in. The startDate and endDate calendars are not reset, so their time
        // of day carries over to the next date pick.
        needTransferTicketSearch = new NeedTransferTicketSearch();
        ticketTransferCondition = new TicketTransferCondition();
        tv_searchkey_content.setText("");
        tv_skzt_content.setText("不限");
        tv_fkzt_content.setText("不限");
        tv_kssj_content.setText("不限");
        tv_jssj_content.setText("不限");
    }

    // 付款状态选择
    private void selectPayStatu(View v) {
        final PopMenu menu = new PopMenu(this);

        final List<PaymentStatus> status = new ArrayList<PaymentStatus>();
        status.add(PaymentStatus.HaveToPay);
        status.add(PaymentStatus.NoPayment);

        // 第一项为"不限"，其后依次为各状态
        final String[] statuArr = new String[status.size() + 1];
        int i = 0;
        statuArr[i] = "不限";
        for (PaymentStatus statu : status) {
            statuArr[++i] = EnumPayPaymentStatus.getStatus(statu).getName();
        }

        menu.addItems(statuArr);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picking a status changes the condition only in TRANSIT_YES mode. In TRANSIT_NO
                // mode the menu just closes and the label keeps its old text.
                if (searchType.equals(SearchType.TRANSIT_YES)) {
                    if (position > 0) {
                        ticketTransferCondition.setPayStatus(status.get(position - 1));
                    } else {
                        ticketTransferCondition.setPayStatus(null);
                    }
                    tv_fkzt_content.setText(statuArr[position]);
                    // Pay status and receipt status exclude each other. Choosing a real pay status
                    // clears the receipt status and resets its label. Choosing the first entry
                    // clears only the pay status.
                    if (ticketTransferCondition.getPayStatus() != null) {
                        ticketTransferCondition.setReceiveStatus(null);
                        tv_skzt_content.setText("不限");
                    }
                }
                menu.dismiss();
            }
        });

        menu.showAsDropDown(v);
    }

    // 收款状态选择
    private void selectRecevierStatu(View v) {
        final PopMenu menu = new PopMenu(this);

        // The receipt menu offers the same two statuses as the pay menu. Their labels come from
        // EnumPaymentStatus, so the text can differ from the pay menu.
        final List<PaymentStatus> status = new ArrayList<PaymentStatus>();
        status.add(PaymentStatus.HaveToPay);
        status.add(PaymentStatus.NoPayment);

        final String[] statuArr = new String[status.size() + 1];
        int i = 0;
        statuArr[i] = "不限";
        for (PaymentStatus statu : status) {
            statuArr[++i] = EnumPaymentStatus.getStatus(statu).getName();
        }
        menu.addItems(statuArr);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (searchType.equals(SearchType.TRANSIT_YES)) {

                    if (position > 0) {
                        ticketTransferCondition.setReceiveStatus(status.get(position - 1));
                    } else {
                        ticketTransferCondition.setReceiveStatus(null);
                    }
                    tv_skzt_content.setText(statuArr[position]);
                    // This mirrors the pay menu. A real receipt status clears any pay status, so
                    // at most one of the two is ever set through these menus.
                    if (ticketTransferCondition.getReceiveStatus() != null) {
                        ticketTransferCondition.setPayStatus(null);
                        tv_fkzt_content.setText("不限");
                    }
                }
                menu.dismiss();
            }
        });

        menu.showAsDropDown(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     * 选择日期
     */

    public AlertDialog.Builder builder;
    /**
     * These fields are replaced on every showDateDialog call, so they always refer to the dialog
     * shown most recently.
     */
    public View dateTimePickerView;
    public DatePicker datePicker;
    public Calendar cal;
    public Dialog dialog;

    public Calendar startDate;
    public Calendar endDate;

    public void showDateDialog(final TextView view) {

        builder = new AlertDialog.Builder(this);

        dateTimePickerView = View.inflate(this, R.layout.date_time_dialog, null);
        datePicker = (DatePicker) dateTimePickerView.findViewById(R.id.date_picker);
        // The shared layout also holds a time picker, which is hidden here. Only a date is chosen.
        dateTimePickerView.findViewById(R.id.time_picker).setVisibility(View.GONE);
        builder.setView(dateTimePickerView);

        // The picker always opens on today's date, not on the date already chosen for this field.
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);

        builder.setTitle("选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months count from zero, so one is added for display. For example,
                // month index 0 with day 5 shows as 01 and 05, padded to two digits by %02d.
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));

                if (view.getId() == R.id.tv_kssj_content) {
                    // Calendar.set with year, month and day changes only those fields. The hour,
                    // minute and second already held in startDate stay as they were and become
                    // part of the stored start time.
                    startDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());// 设置时间
                    if (searchType.equals(SearchType.TRANSIT_NO)) {
                        needTransferTicketSearch.setStartTime(startDate.getTime());// 开始时间
                    } else if (searchType.equals(SearchType.TRANSIT_YES)) {
                        ticketTransferCondition.setStartTime(startDate.getTime());// 开始时间
                    }
                }

                if (view.getId() == R.id.tv_jssj_content) {
                    endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());// 设置时间
                    if (searchType.equals(SearchType.TRANSIT_NO)) {
                        needTransferTicketSearch.setEndTime(endDate.getTime());// 结束时间
                    } else if (searchType.equals(SearchType.TRANSIT_YES)) {
                        ticketTransferCondition.setEndTime(endDate.getTime());// 结束时间
                    }
                }

                view.setText(sb.toString());
                // The dialog named here is the listener's own parameter, which hides the field of
                // the same name. Cancelling it closes the dialog that was clicked.
                dialog.cancel();
            }
        });
        // The dialog is built only after the positive button is set, so the built dialog includes
        // that button.
        dialog = builder.create();
        dialog.show();
    }
}
