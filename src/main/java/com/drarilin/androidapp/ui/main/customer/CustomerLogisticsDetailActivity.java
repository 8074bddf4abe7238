/*
 * Shows the detail screen for one logistics customer. onCreate reads a customer id and a relation
 * id from the launching intent and finishes at once if either is missing; otherwise initView binds
 * the views and click handlers. Every onResume fires two RPCs: one loads the CustomerDetail by
 * relation id into the shared info field and fills the shipper and consignee statistics, and one
 * counts the customer's tickets into totalCount. The buttons and the title's edit action read
 * info, so until the detail load has succeeded they return early or, for the merge button, catch
 * the resulting exception.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.TradeRecordListActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.service.CustomerService;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

/**客户详情界面 */
public class CustomerLogisticsDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. A caller must put both as longs, because onCreate treats the default -1
     * from either one as a missing argument and closes the screen.
     */
    public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";
    public static final String KEY_RELATION_ID = "KEY_RELATION_ID";
    private TextView tvCompanyName,tvName,tvLineNumber;
    /**
     * Ticket count from the latest searchTrade reply. It stays 0 until that reply arrives, and the
     * trade panel only opens the record list while it is above 0.
     */
    private long totalCount = 0;
    /**
     * Gate for the business-line toggle: the expand/collapse button only acts while this is
     * nonzero. It is formatted into tvLineNumber once, in initView.
     */
    private int lineNumber=0;
    private TextView tvTradeNumber;
    private ViewGroup layTradePanel, layBusinessLines;
    /** 发货方的总票数 */
    private TextView tvSendCargoNum;
    /** 发货方运费合计 */
    private TextView tvSendBussnessBill;
    /** 发货方立即付 */
    private TextView tvSendNowPay;
    /** 发货方提付 */
    private TextView tvSendPutPay;
    /** 发货方月结 */
    private TextView tvSendMonthPay;
    /** 收货方的总票数 */
    private TextView tvReceiveCargoNum;
    /** 发货方扣款 */
    private TextView tvSendBucklePay;
    /** 收货方运费合计 */
    private TextView tvReceiveBussnessBill;
    /** 收货方立即付 */
    private TextView tvReceiveNowPay;

    // 代收货款
    private TextView tvSendCollectMoney;
    // 发货方回单付
    private TextView tvSendBackPay;
    // 收货方提付
    private TextView tvReceivePutPay;
    // 收货方月结
    private TextView tvReceiveMonthPay;
    // 收货方扣款
    private TextView tvReceiveBucklePay;
    // 收货方回单付
    private TextView tvReceiveBackPay;
    // 收货方代收货款
    private TextView tvReceiveCollectMoney;

    //发货方立即付票数
    private TextView tvSendNowPayNum;
    //发货方提付票数
    private TextView tvSendPutPayNum;
    //发货方月结票数
    private TextView tvSendMonthPayNum;
    //发货方扣款票数
    private TextView tvSendBucklePayNum;
    //发货方回单付票数
    private TextView tvSendBackPayNum;
    //收货方立即付票数
    private TextView tvReceiveNowPayNum;
    //收货方提付票数
    private TextView tvReceivePutPayNum;
    //收货方月结票数
    private TextView tvReceiveMonthPayNum;
    //收货方扣款票数
    private TextView tvReceiveBucklePayNum;
    //收货方回单付票数
    private TextView tvReceiveBackPayNum;
    //发货方代收货款票数
    private TextView tvSendCollectMoneyNum;
    //收货方代收货款票数
    private TextView tvReceiveCollectMoneyNum;

    private Button btnCheckAccount, btnCall, btnMerger;

    /**
     * Format string read once in initView and reused by searchTrade's callback whenever the count
     * is redrawn.
     */
    private String formatTradeNumber;

    private long customerId;
    /**
     * Id passed to CustomerService.queryById in loadData. customerId is used instead for the
     * ticket search and is passed on to the record list and the check-account screen.
     */
    private long relationId;
    /**
     * Last detail returned by loadData, replaced on every resume. It is null until the first
     * successful load, which the check-account, call and edit handlers test before use.
     */
    private CustomerDetail info = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_logistics_detail_activity);
        // Both ids default to -1 so that an absent extra can be told apart. A missing one shows a
        // toast and finishes before any view is bound.
        customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
        relationId = getIntent().getLongExtra(KEY_RELATION_ID, -1);
        if (relationId == -1 || customerId == -1) {
            App.showToast("参数错误");
            finish();
            // Returning keeps initView from running for a screen that is already being finished.
            return;
        }
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {

        this.setTitle(R.string.titletext_customer_logistics_detail);
        tvTradeNumber = (TextView) this.findViewById(R.id.tvTradeNumber);
        formatTradeNumber = this.getResources().getString(R.string.formtext_ticket_number);
        // Shows the initial count of 0 until searchTrade's reply replaces it.
        tvTradeNumber.setText(String.format(formatTradeNumber, totalCount));
        layTradePanel = (ViewGroup) this.findViewById(R.id.layTradePanel);
        layTradePanel.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Taps are ignored while no tickets are known; for example, before the search
                // reply totalCount is still 0 and nothing opens.
                if (totalCount > 0) {
                    TradeRecordListActivity_.intent(CustomerLogisticsDetailActivity.this).customerId(customerId).start();
                }
            }
        });
        tvCompanyName = (TextView) this.findViewById(R.id.tvCompanyName);
        tvName = (TextView) this.findViewById(R.id.tvName);
        // The tv_s_ ids hold shipper-side figures and the tv_r_ ids consignee-side ones.
        // setStatisticsInfo writes to every view bound here.
        tvSendCargoNum = (TextView) this.findViewById(R.id.tv_s_total);
        tvSendBussnessBill = (TextView) this.findViewById(R.id.tv_s_bill_total);
        tvSendNowPay = (TextView) this.findViewById(R.id.tv_s_now_pay);
        tvSendPutPay = (TextView) this.findViewById(R.id.tv_s_put_pay);
        tvSendMonthPay = (TextView) this.findViewById(R.id.tv_s_month_pay);
        tvSendBucklePay = (TextView) this.findViewById(R.id.tv_s_buckle_pay);
        tvSendBackPay = (TextView) this.findViewById(R.id.tv_s_back_pay);

        tvReceiveCargoNum = (TextView) this.findViewById(R.id.tv_r_total);
        tvReceiveBussnessBill = (TextView) this.findViewById(R.id.tv_r_bill_total);
        tvReceiveNowPay = (TextView) this.findViewById(R.id.tv_r_now_pay);
        tvReceivePutPay = (TextView) this.findViewById(R.id.tv_r_put_pay);
        tvReceiveMonthPay = (TextView) this.findViewById(R.id.tv_r_month_pay);
        tvReceiveBucklePay = (TextView) this.findViewById(R.id.tv_r_buckle_pay);
        tvReceiveBackPay = (TextView) this.findViewById(R.id.tv_r_back_pay);
        tvSendCollectMoney = (TextView) this.findViewById(R.id.tv_s_collect_money);
        tvReceiveCollectMoney = (TextView) this.findViewById(R.id.tv_r_collect_money);
        tvSendNowPayNum = (TextView) this.findViewById(R.id.tv_s_now_pay_num);
        tvSendPutPayNum = (TextView) this.findViewById(R.id.tv_s_put_pay_num);
        tvSendMonthPayNum = (TextView) this.findViewById(R.id.tv_s_month_pay_num);
        tvSendBucklePayNum = (TextView) this.findViewById(R.id.tv_s_buckle_pay_num);
        tvSendBackPayNum = (TextView) this.findViewById(R.id.tv_s_back_pay_num);

        tvReceiveNowPayNum = (TextView) this.findViewById(R.id.tv_r_now_pay_num);
        tvReceivePutPayNum = (TextView) this.findViewById(R.id.tv_r_put_pay_num);
        tvReceiveMonthPayNum = (TextView) this.findViewById(R.id.tv_r_month_pay_num);
        tvReceiveBucklePayNum = (TextView) this.findViewById(R.id.tv_r_buckle_pay_num);
        tvReceiveBackPayNum = (TextView) this.findViewById(R.id.tv_r_back_pay_num);

        tvSendCollectMoneyNum = (TextView) this.findViewById(R.id.tv_s_collect_money_num);
        tvReceiveCollectMoneyNum = (TextView) this.findViewById(R.id.tv_r_collect_money_num);
        layBusinessLines = (ViewGroup) this.findViewById(R.id.layBusinessLines);

        // Declared final so the anonymous listener can swap its icon.
        final ImageButton btnBusinessLine = (ImageButton) this.findViewById(R.id.btnBusinessLine);
        btnBusinessLine.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
            	// With lineNumber at 0 the tap is ignored. Otherwise the panel flips between GONE
            	// and VISIBLE and the icon is swapped to match: a right arrow when expanded, a
            	// down arrow when collapsed.
            	if(lineNumber!=0){
	                if (layBusinessLines.getVisibility() == View.GONE) {
	                    layBusinessLines.setVisibility(View.VISIBLE);
	                    btnBusinessLine.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_right));
	                } else {
	                    layBusinessLines.setVisibility(View.GONE);
	                    btnBusinessLine.setImageDrawable(getResources().getDrawable(R.drawable.icon_listarrow_down));
	                }
            	}
            }
        });
        tvLineNumber = (TextView) this.findViewById(R.id.tvLineNumber);
        String lineFormat = this.getResources().getString(R.string.formtext_show_route);
        tvLineNumber.setText(String.format(lineFormat, lineNumber));
        btnCheckAccount = (Button) findViewById(R.id.btnCheckAccount);
        btnCheckAccount.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(CustomerLogisticsDetailActivity.this, CheckAccountCustomerActivity.class);
                // The company id sent to the account screen is the id of the Customer inside the
                // loaded CustomerTotal, a value separate from the customerId extra sent beside it.
                intent.putExtra("KEY_CUSTOMER_COMPANYID", info.getCustomerTotal().getCustomer().getId());
                intent.putExtra("KEY_CUSTOMER_ID", customerId);
                intent.putExtra("KEY_CUSTOMER_NAME", info.getCustomerTotal().getCustomer().getName());
                CustomerLogisticsDetailActivity.this.startActivity(intent);
            }
        });
        btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // A null info returns silently, while a loaded customer with no phones gets a
                // toast instead of an empty dialog.
                if (info == null || (info.getPhoneList() == null || info.getPhoneList().size() == 0)) {
                    if (info == null) {
                        return;
                    }
                    App.showToast("该用户没有电话信息");
                    return;
                }
                // Copies the phone list into an array because AlertDialog.Builder.setItems takes a
                // CharSequence array. The final array is also what the item listener indexes with
                // the tapped position.
                final String phones[] = new String[info.getPhoneList().size()];
                for (int i=0;i<info.getPhoneList().size();i++){
                    phones[i] = info.getPhoneList().get(i);
                }

                    new AlertDialog.Builder(CustomerLogisticsDetailActivity.this).setTitle("选择号码").setItems(phones, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String phone = phones[which];
                            // Only numbers that StringPatternUtil.isMobile accepts are dialed, and
                            // others get a toast. If CALL_PHONE has not been granted, the call
                            // intent is not started and nothing is shown.
                            if (phone != null && StringPatternUtil.isMobile(phone)) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                if (ActivityCompat.checkSelfPermission(CustomerLogisticsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                }
                            } else {
                                App.showToast("电话号码不正确");
                            }
                        }
                    }).setPositiveButton("取消", null).show();


            }
        });
        btnMerger = (Button) findViewById(R.id.btnMerger);
        btnMerger.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Exceptions while building the intent are printed and swallowed, including the
                // one thrown when info is still null, so the tap is then ignored. mergedTotal is
                // the size of the linked-customer list, or 0 when that list is null.
                try {
                    Intent intent = new Intent(CustomerLogisticsDetailActivity.this, CustomerMergerList.class);
                    intent.putExtra("customerId", info.getCustomerTotal().getCustomer().getId());
                    intent.putExtra("customerName", info.getCustomerTotal().getCustomer().getName());
                    intent.putExtra("mergedTotal", info.getLinkCustomerList() == null ? 0 : info.getLinkCustomerList().size());
                    CustomerLogisticsDetailActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Adds the edit text to the title bar; its taps arrive in onTitleRightClick.
        titleBar.addRightText("编辑");
    }

    /**
     * 跳转编辑界面的方法
     */
    @Override public void onTitleRightClick(View v) {
        // Nothing to edit until the detail has loaded.
        if (info == null) {
            return;
        }
        // Builds the list handed to the split screen: the loaded CustomerTotal first, then one
        // CustomerTotal per linked customer with only its customer set. Two linked customers
        // therefore yield a three-item list.
        List<CustomerTotal> list = new ArrayList<CustomerTotal>();
        list.add(info.getCustomerTotal());
        if (info.getLinkCustomerList() != null) {
            for(Customer c : info.getLinkCustomerList()){
                CustomerTotal ct = new CustomerTotal();
                ct.setCustomer(c);
                list.add(ct);
            }
        }
        Intent intent = new Intent(this,CustomerDisassembleList.class);
        intent.putExtra("customerId", info.getCustomerTotal().getCustomer().getId());
        intent.putExtra("customerName",info.getCustomerTotal().getCustomer().getName());
        // The list travels as a Gson JSON string, so the receiving screen must parse it back into
        // CustomerTotal objects.
        intent.putExtra("list",new Gson().toJson(list));
        startActivity(intent);
    }

    /**
     * Both loads run on every resume, not only the first, so the detail and the count refresh
     * after returning from the edit, merge or check-account screens. They are queued before
     * super.onResume is called.
     */
    @Override protected void onResume() {
        loadData();
        searchTrade();
        super.onResume();
    }

    /**
     * 查询客户的交易记录
     */
    private void searchTrade() {
        // Searches tickets with this customer's id set as the supplier id, asking for page 1 with
        // a page size of 1000. Only the paginator's total count is used.
        TicketSearch ticketSearch = new TicketSearch();
        ticketSearch.setSupplierId(customerId);
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class).setMethod("search")
                .setParams(UserCache.getUserId(), ticketSearch, 1, 1000).setCallback(new UICallBack<Paginator<Ticket>>() {

                    @Override public void onTaskSucceed(Paginator<Ticket> result) {
                        // A null reply leaves the previous count and text unchanged.
                        if (result != null) {
                            totalCount = result.getTotalCount();
                            tvTradeNumber.setText(String.format(formatTradeNumber, totalCount));
                        }
                    }
                })).execute();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Queries the detail by relationId for the current user id taken from UserCache.
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<CustomerDetail>().setService(CustomerService.class).setParams(UserCache.getUserId(), relationId)
                .setMethod("queryById").setCallback(new UICallBack<CustomerDetail>() {

                    @Override public void onTaskSucceed(CustomerDetail result) {
                        // The reply is accepted only if it carries a CustomerTotal with a
                        // Customer. That is the same chain that updateView, the buttons and the
                        // edit action dereference. Anything else shows a toast and closes the
                        // screen.
                        if (result!=null&&result.getCustomerTotal()!=null&&result.getCustomerTotal().getCustomer()!=null) {
                            updateView(result);
                        } else {
                            App.showToast("数据为空");
                            finish();
                        }
                    }
                })).execute();
    }

    /**
     * 更新界面
     */
    private void updateView(CustomerDetail info) {
        // Stores the reply in the field before drawing, so the click handlers see the same object
        // the screen shows.
        this.info = info;
        if (info.getCustomerTotal()!=null&&info.getCustomerTotal().getCustomer()!=null) {
            tvCompanyName.setText(info.getCustomerTotal().getCustomer().getCompanyName());
            tvName.setText(info.getCustomerTotal().getCustomer().getName());
        }
        // setStatisticsInfo reads this.info, so it must run after the assignment above.
        setStatisticsInfo();

    }

    /**
     * 设置统计信息
     */
    private void setStatisticsInfo() {
        // 获取数据
        CustomerTotal customerTotal = info.getCustomerTotal();
        Long num;
        String amount;
        // Each count goes through LongUtil.zeroIfNull and is concatenated with an empty string.
        // Each amount goes through zeroIfNull, then UIUtil.cent2unit, and is prefixed with ￥.
        // Shipper totals fill the tv_s_ views and consignee totals the tv_r_ views.
        if (customerTotal != null) {
            //发货方信息
            num = customerTotal.getShipperTicketTotal();
            num = LongUtil.zeroIfNull(num);
            tvSendCargoNum.setText("" + LongUtil.zeroIfNull(num));

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperFreightTotal()));
            tvSendBussnessBill.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperOrderPayFreightTotal()));
            tvSendNowPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperPayPickUpPayFreightTotal()));
            tvSendPutPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperMonthlyPayFreightTotal()));
            tvSendMonthPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperGoodsMoneyPayFreightTotal()));
            tvSendBucklePay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperReturnTicketPayFreightTotal()));
            tvSendBackPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperPaymentForCargoTotal()));
            tvSendCollectMoney.setText("￥" + amount);

            //收货方信息


            tvReceiveCargoNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneeTicketTotal()));

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeFreightTotal()));
            tvReceiveBussnessBill.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeOrderPayFreightTotal()));
            tvReceiveNowPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneePayPickUpPayFreightTotal()));
            tvReceivePutPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeMonthlyPayFreightTotal()));
            tvReceiveMonthPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeGoodsMoneyPayFreightTotal()));
            tvReceiveBucklePay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeReturnTicketPayFreightTotal()));
            tvReceiveBackPay.setText("￥" + amount);

            amount = UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneePaymentForCargoTotal()));
            tvReceiveCollectMoney.setText("￥" + amount);

            //票数
            tvSendNowPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperOrderPayTicketTotal()));
            // Per-payment-type ticket counts follow the same pattern, six for the shipper and six
            // for the consignee, matched to the amount rows above.
            tvSendPutPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperPayPickUpPayTicketTotal()));
            tvSendMonthPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperMonthlyPayTicketTotal()));
            tvSendBucklePayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperGoodsMoneyPayTicketTotal()));
            tvSendBackPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperReturnTicketPayTicketTotal()));
            tvSendCollectMoneyNum.setText("" + LongUtil.zeroIfNull(customerTotal.getShipperPaymentForCargoTicketTotal()));

            //收货方
            tvReceiveNowPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneeOrderPayTicketTotal()));
            tvReceivePutPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneePayPickUpPayTicketTotal()));
            tvReceiveMonthPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneeMonthlyPayTicketTotal()));
            tvReceiveBucklePayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneeGoodsMoneyPayTicketTotal()));
            tvReceiveBackPayNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneeReturnTicketPayTicketTotal()));
            tvReceiveCollectMoneyNum.setText("" + LongUtil.zeroIfNull(customerTotal.getConsigneePaymentForCargoTicketTotal()));
        } else {
        	// Without a CustomerTotal, every field is set to a literal zero string, so no figure
        	// from an earlier load stays on screen.
        	tvSendCargoNum.setText("0");
          tvSendBussnessBill.setText("￥0");
          tvSendNowPay.setText("￥0");
          tvSendPutPay.setText("￥0");
          tvSendMonthPay.setText("￥0");
          tvSendBucklePay.setText("￥0");
          tvSendBackPay.setText("￥0");

          tvReceiveCargoNum.setText("0");
          tvReceiveBussnessBill.setText("￥0");
          tvReceiveNowPay.setText("￥0");
          tvReceivePutPay.setText("￥0");
          tvReceiveMonthPay.setText("￥0");
          tvReceiveBucklePay.setText("￥0");
          tvReceiveBackPay.setText("￥0");

          tvSendCollectMoney.setText("￥0");
          tvReceiveCollectMoney.setText("￥0");

          tvSendNowPayNum.setText("0");
          tvSendPutPayNum.setText("0");
          tvSendMonthPayNum.setText("0");
          tvSendBucklePayNum.setText("0");
          tvSendBackPayNum.setText("0");
          tvReceiveNowPayNum.setText("0");
          tvReceivePutPayNum.setText("0");
          tvReceiveMonthPayNum.setText("0");
          tvReceiveBucklePayNum.setText("0");
          tvReceiveBackPayNum.setText("0");
          tvSendCollectMoneyNum.setText("0");
          tvReceiveCollectMoneyNum.setText("0");
        }
    }

    /**
     * Builds a horizontal LinearLayout in this activity's context, with MATCH_PARENT width and
     * WRAP_CONTENT height.
     */
    private LinearLayout createHorizonalLayout() {
        LinearLayout lay = new LinearLayout(this);
        lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lay.setOrientation(LinearLayout.HORIZONTAL);
        return lay;
    }
}
