/*
 * Lists one customer's tickets within a date range and shows the ticket count and freight total
 * for the results. The base XListViewActivity handles paging: it calls loadListData, takes the
 * rows from getList and passes the whole response to onTaskSucceed. The date picker, keyword box,
 * payment-type spinner and sort menu each store their choice in a field and call onRefresh.
 * loadListData then builds a new TicketSearchByCustomer from those fields. Print and export reuse
 * the query object from the most recent load, so they follow the filters last sent to the server.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.TicketReconAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.CustomerCheck;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchByCustomer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Type arguments: CustomerCheck is one server response, Ticket is one list row.
 */
public class CustomerTicketReconAct extends XListViewActivity<CustomerCheck, Ticket> {
    ChoiceTimeForButtonLayout choice_time;
    TextView tv_sort;
    EditText inputKeywords;
    TextView tvOpenDate;
    TextView tvSelectedAll;
    Spinner sp_check_count;
    TextView tv_receipt_total;
    Button btnPrint;
    Button btnExport;
    PopMenu popPayType = null;
    /**
     * null means no payment filter; it matches the spinner's first entry.
     */
    PaymentType payType = null;
    PopMenu popSort = null;
    /**
     * The default matches the menu's third entry, time descending.
     */
    TicketSort ticketSort = TicketSort.CreateTimeDesc;
    /**
     * Set from the intent in getIntentData; every query filters on it.
     */
    Long customerId = 0L;
    CustomerTotal customerTotal = null;
    Date startDate;
    Date endDate;
    XListView listView = null;
    TicketReconAdapter ticketReconAdapter = null;
    /**
     * Rebuilt on each load and kept for print and export.
     */
    TicketSearchByCustomer ticketSearchByCustomer = null;
    CustomerCheck listDatas = null;

    private List<Long> ids;
    public final static String KEY_CUSTOMER = "KEY_CUSTOMER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_ticket_recon);

        // The title-bar buttons are created here, before initUI attaches their click handlers.
        btnPrint = (Button)titleBar.addRightText("打印");
        btnExport = (Button)titleBar.addRightText("导出");

        // Order matters: views are looked up before initDate configures choice_time; the customer
        // is read before the first onRefresh so the query has its id; initUI needs listView and
        // the buttons.
        initView();
        initDate();
        getIntentData();
        initUI();
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including a return from ticket detail.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_CustomerDetail_reconcile_entry");
    }

    protected void getIntentData() {
        // The caller must put a serialized CustomerTotal under KEY_CUSTOMER; without it the screen
        // shows a toast and finishes.
        customerTotal = (CustomerTotal) getIntent().getExtras().getSerializable(KEY_CUSTOMER);
        if (customerTotal != null) {
            customerId = customerTotal.getCustomer().getId();
            Long count = LongUtil.zeroIfNull(customerTotal.getConsigneeTicketTotal()) + LongUtil.zeroIfNull(customerTotal.getShipperTicketTotal());
            titleBar.setLeftText(customerTotal.getCustomer().getName());
        } else {
            App.showToast("参数错误，客户信息为空");
            finish();
        }
    }

    protected void initDate() {
        // The default range runs from seven days ago up to now, both at the current time of day.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -7);
        startDate = start.getTime();
        endDate = end.getTime();
        choice_time.setStartTime(startDate);
        choice_time.setEndDate(endDate);
        choice_time.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                // A new period replaces both bounds and reloads from the first page.
                CustomerTicketReconAct.this.startDate = from;
                CustomerTicketReconAct.this.endDate = to;
                onRefresh();
            }
        });
    }

    //跳转详情
    protected void jumpToBillDetail(Ticket ticket){
        // The detail screen gets a list holding only this ticket, so position 0 is the clicked
        // item.
        List<Long> ids = new ArrayList<Long>();
        long id = ticket.getId();
        ids.add(id);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable)ids);
        startActivityForResult(intent, 1);
    }


    protected void initUI() {
        ticketReconAdapter = new TicketReconAdapter(this);
        initXlistViewParams(listView, ticketReconAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ticket ticket = (Ticket) parent.getItemAtPosition(position);
                if(ticket != null){
                    List<Ticket> list = ticketReconAdapter.getDatas();
                    if (list != null && !list.isEmpty()) {
                        // Ids of all loaded tickets go to the detail screen so it can page through
                        // them; position - 1 turns the list's row position into an index into
                        // those ids.
                        ids = UIUtil.tickets2Ids(list);
                    }
                    if (ids != null && ids.size() > 0) {
                        UIUtil.jump2BillDetail(CustomerTicketReconAct.this, ids, position - 1);
                    }
                }
            }
        });

        //关键字输入框响应
        setInputKeywords();

        //排序
        setSort();

        //支付方式
        setPayType();
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
                ZxrUmengEventManager.getInstance().onEvent(CustomerTicketReconAct.this, "zxr_Reconcile_reconcile_print");
            }
        });
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
                ZxrUmengEventManager.getInstance().onEvent(CustomerTicketReconAct.this, "zxr_Reconcile_reconcile_export");
            }
        });
    }


    protected void export(){
        ZxrApiUtil.exportCustomerTicketImageUrl(this, ticketSearchByCustomer);
    }

    protected void print(){
        ZxrApiUtil.generateCustomerTicketImageUrl(this, ticketSearchByCustomer);
    }


    protected void setPayType(){
        List<String> paytypes = new ArrayList<String>();
        // The order of these labels must match the switch in onItemSelected; adding a payment type
        // means updating both.
        paytypes.add("全部");
        paytypes.add("现付");
        paytypes.add("回单");
        paytypes.add("提付");
        paytypes.add("扣付");
        paytypes.add("月结");
        paytypes.add("两笔付");
        ArrayAdapter<String> payTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paytypes);
        sp_check_count.setAdapter(payTypeAdapter);

        sp_check_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PaymentType paymentType = null;
                // Position 0, "all", leaves paymentType null so no payment filter is sent.
                switch (position) {
                    case 0:
                        paymentType = null;
                        break;
                    case 1:
                        paymentType = PaymentType.OrderPay;
                        break;
                    case 2:
                        paymentType = PaymentType.ReturnTicketPay;
                        break;
                    case 3:
                        paymentType = PaymentType.PickUpPay;
                        break;
                    case 4:
                        paymentType = PaymentType.GoodsMoneyPay;
                        break;
                    case 5:
                        paymentType = PaymentType.MonthlyPay;
                        break;
                    case 6:
                        paymentType = PaymentType.TwicePay;
                        break;
                }
                payType = paymentType;
                // A Spinner also reports its initial selection once laid out, so this runs a
                // refresh at startup as well as on user picks.
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //设置排序
    protected void setSort(){
        popSort = new PopMenu(this);
        // Menu positions map to the switch below: 0–1 sort by ticket id, 2–3 by creation time.
        popSort.addItem("单号降序");
        popSort.addItem("单号升序");
        popSort.addItem("时间降序");
        popSort.addItem("时间升序");

        popSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popSort.dismiss();
                TicketSort sort = null;
                switch (position) {
                    case 0:
                        sort = TicketSort.IdDesc;
                        break;
                    case 1:
                        sort = TicketSort.IdAsc;
                        break;
                    case 2:
                        sort = TicketSort.CreateTimeDesc;
                        break;
                    case 3:
                        sort = TicketSort.CreateTimeAsc;
                        break;
                }
                // A position outside 0–3 would leave the sort null.
                ticketSort = sort;
                onRefresh();
            }
        });

        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSort.showAsDropDownForBelow(v);
            }
        });


    }

    //运单号模糊查询
    protected void setInputKeywords(){
        inputKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
				// Each keystroke posts its own refresh one second later, and earlier posts are not
				// cancelled; typing three characters quickly triggers three refreshes, each
				// reading the box's text when it runs.
				inputKeywords.postDelayed(new Runnable() {
					@Override
					public void run() {
						// loadListData passes isInitLoad() to enableProgress, so turning it off
						// around this refresh keeps keyword reloads from showing the progress
						// dialog, and it is restored afterwards.
						setInitLoad(false);
						onRefresh();
						setInitLoad(true);
					}
				}, 1000);
            }
        });
    }

    //设置合计描述
    protected void setCollectionDescribe(CustomerCheck data){
        listDatas=data;
        // The total row appears only when the response holds at least one ticket; otherwise it is
        // hidden.
        if (listDatas!=null&&listDatas.getTicketList()!=null&&listDatas.getTicketList().size()>0){
            tv_receipt_total.setVisibility(View.VISIBLE);
            // Shows the server's total ticket count and the freight amount after cent2unit, not a
            // sum of the loaded rows.
            String describe="总计："+listDatas.getTotal()+" 票      共 "+ UnitTransformUtil.cent2unit(listDatas.getFreightAmount()) +" 元";
            tv_receipt_total.setText(describe);
        }else {
            tv_receipt_total.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        listView = (XListView) findViewById(R.id.listView);
        choice_time = (ChoiceTimeForButtonLayout) findViewById(R.id.pay_detail_choice_time);
        tv_sort = (TextView) findViewById(R.id.tvSearchSort);
        inputKeywords = (EditText) findViewById(R.id.inputKeyword);
        tvOpenDate = (TextView) findViewById(R.id.tv_open_date);
        tvSelectedAll = (TextView) findViewById(R.id.tvSelectedAll);
        sp_check_count = (Spinner) findViewById(R.id.sp_check_count);
        tv_receipt_total = (TextView) findViewById(R.id.tv_receipt_total);
        // This screen uses the payment-type spinner and hides the open-date and select-all
        // controls.
        tvOpenDate.setVisibility(View.GONE);
        tvSelectedAll.setVisibility(View.GONE);
        sp_check_count.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadListData(long page, long size, UICallBack<CustomerCheck> callBack) {
        // Each load builds the query from the current fields, so a page request always reflects
        // the latest date range, keyword, sort and payment type.
        ticketSearchByCustomer = new TicketSearchByCustomer();
        ticketSearchByCustomer.setCustomerId(customerId);
        ticketSearchByCustomer.setStartTime(startDate);
        ticketSearchByCustomer.setEndTime(endDate);
        ticketSearchByCustomer.setKeyword(inputKeywords.getText().toString());
        ticketSearchByCustomer.setTicketSort(ticketSort);
        ticketSearchByCustomer.setPaymentType(payType);
        // The progress dialog is shown only while isInitLoad() is true.
        ZxrApiUtil.queryByCustomer(getRpcTaskManager().enableProgress(isInitLoad()), callBack, ticketSearchByCustomer, page, size);
    }

    @Override
    protected void onTaskSucceed(CustomerCheck data) {
        // Runs on each successful load, so the total row tracks the latest response.
        setCollectionDescribe(data);
    }

    /**
     * Nothing extra on failure; the total row keeps its last state.
     */
    @Override
    protected void onTaskFailure(String failReason) {

    }

    @Override
    public List<Ticket> getList(CustomerCheck data) {
        // Returns null when the response or its ticket list is missing.
        if (data != null && data.getTicketList() != null)
            return data.getTicketList();
        return null;
    }

}
