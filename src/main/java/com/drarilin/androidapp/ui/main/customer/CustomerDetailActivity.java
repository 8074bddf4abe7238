/*
 * Shows one customer's detail screen: name, company, classification, shipping cities, phone
 * numbers and sender and receiver freight statistics, with buttons that open related screens.
 * onCreate reads the customer id from the launching Intent, and initView then calls loadData,
 * which queues a CustomerService queryById call with the current user id and that customer id. A
 * non-empty result goes to updateView, which stores it in customerData, fills the header views and
 * calls setStatisticsInfo to fill the totals. The click handlers and the title-bar action read
 * customerData, which is null until the first successful load. loadData is called from initView
 * and again from each onResume, so the data is fetched again whenever the screen comes back to the
 * foreground.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.main.crm.CustomerInfoModifyAct;
import com.drarilin.androidapp.ui.main.crm.CustomerSendMsgAct;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.Address;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends ImageLoaderActivity {

    /**
     * Extras key under which the launching Intent carries a Customer; the message handler casts
     * that extra to Customer and forwards its id.
     */
    public static final String CUSTOMER_INFO = "CustomerInfoModifyAct";

    /**
     * Extras key used when starting CustomerSendMsgAct to carry the id taken from the Customer
     * under CUSTOMER_INFO.
     */
    public static final String CUSTOMER_SEND_MSG = "CustomerSendMsgAct";

    /**
     * Read in onCreate as the id to load, and reused as the key for the id passed to
     * CheckAccountCustomerActivity and CustomerInfoModifyAct.
     */
    public static final String KEY_CUSTOMER_ID = "KEY_CUSTOMER_ID";

    /**
     * -1 when the Intent has no KEY_CUSTOMER_ID extra; it is sent unchanged as the second
     * queryById parameter and to the analysis screen.
     */
    private long customerId;

    private ImageView imgHeadIcon;

    // 公司名称
    private TextView tvCompanyName;

    private TextView tvCall; // 打电话

    /**
     * Bound to R.id.btnCount; opens CustomerTicketReconAct whether or not data has loaded.
     */
    private Button btnCheck;
    /**
     * Opens CheckAccountCustomerActivity, but only once customerData is set.
     */
    private Button btnCheckAccount;

    // 联系人姓名
    private TextView tvName;

    private TextView tvMessage; // 发消息
    /**
     * Filled with the city names of the shipper address list, each followed by a space.
     */
    private TextView tvCommonlySendAddress;
    private TextView tvCommonlyAddress;

    /**
     * Shows only the first phone of the loaded list; the full list is kept in commonlyPhones for
     * the dial action.
     */
    private TextView tvCommonlyPhone;
    // 电话列表
    private String[] commonlyPhones;

    // 寄件总票数
    private TextView tvSendCargoNum;

    // 寄件总运费
    private TextView tvSendBussnessBill;

    // 寄件 现付
    private TextView tvSendNowPay;

    // 寄件 提付
    private TextView tvSendPutPay;

    // 寄件 月付
    private TextView tvSendMonthPay;

    // 寄件 扣货款
    private TextView tvSendBucklePay;

    // 寄件 返单付
    private TextView tvSendBackPay;
    

    // 收件总票数
    private TextView tvReceiveCargoNum;

    // 收件总运费
    private TextView tvReceiveBussnessBill;

    // 收件 现付
    private TextView tvReceiveNowPay;

    // 收件 提付
    private TextView tvReceivePutPay;

    // 收件 月付
    private TextView tvReceiveMonthPay;

    // 收件 扣货款
    private TextView tvReceiveBucklePay;

    // 收件 返单付
    private TextView tvReceiveBackPay;
    
    //寄件代收货款
    private TextView tvSendCollectMoney;
    
    //收件代收货款
    private TextView tvReceiveCollectMoney;
    
    //客户类别
    private TextView tvClasification;
    
    
    
    // 寄件 现付数目
    private TextView tvSendNowPayNum;

    // 寄件 提付数目
    private TextView tvSendPutPayNum;

    // 寄件 月付数目
    private TextView tvSendMonthPayNum;

    // 寄件 扣货款数目
    private TextView tvSendBucklePayNum;

    // 寄件 返单付数目
    private TextView tvSendBackPayNum;
    

    // 收件 现付数目
    private TextView tvReceiveNowPayNum;

    // 收件 提付数目
    private TextView tvReceivePutPayNum;

    // 收件 月付数目
    private TextView tvReceiveMonthPayNum;

    // 收件 扣货款数目
    private TextView tvReceiveBucklePayNum;

    // 收件 返单付数目
    private TextView tvReceiveBackPayNum;
    
    //寄件代收货款数目
    private TextView tvSendCollectMoneyNum;
    
    //收件代收货款数目
    private TextView tvReceiveCollectMoneyNum;
    
    //订单数量
    private TextView tvOrderNum;
    

    /**
     * Opens CustomerMergerList with the loaded customer and its linked-customer count.
     */
    private Button btnMerger;

    /**
     * Replaced on every successful load and read by the click handlers and onTitleRightClick; a
     * failed reload leaves the previous value in place, so the screen keeps showing older data.
     */
    private CustomerDetail customerData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail_activity);
        // Must run before initView, because initView ends by calling loadData, which sends this id
        // as an RPC parameter.
        customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
        initView();
    }

    /**
     * Reloads every time the screen resumes, so changes made in screens opened from here show up
     * on return.
     */
    @Override
    protected void onResume(){
        super.onResume();
        loadData();
        ZxrUmengEventManager.getInstance()
            .onEvent(this, "zxr_Reconcile_customerDetail_entry");
    }

    /**
     * Closes the dialog opened by loadData before leaving, so it is not left up when a request is
     * still pending; the RPC callbacks close it too when they finish.
     */
    @Override
    protected void onPause(){
        closeProgressDlg();
        super.onPause();
    }

    private void initView(){
        imgHeadIcon = (ImageView)findViewById(R.id.imgHeadIcon);
        tvCompanyName = (TextView)findViewById(R.id.tvCompanyName);
        tvName = (TextView)findViewById(R.id.tvName);
        tvCommonlySendAddress = (TextView)findViewById(R.id.tvCommonlySendAddress);

        tvCommonlyAddress = (TextView)findViewById(R.id.tvCommonlyAddress);
        tvCommonlyPhone = (TextView)findViewById(R.id.tvCommonlyPhone);
        tvSendCargoNum = (TextView)findViewById(R.id.tv_s_total);
        tvSendBussnessBill = (TextView)findViewById(R.id.tv_s_bill_total);
        tvSendNowPay = (TextView)findViewById(R.id.tv_s_now_pay);
        tvSendPutPay = (TextView)findViewById(R.id.tv_s_put_pay);
        tvSendMonthPay = (TextView)findViewById(R.id.tv_s_month_pay);
        tvSendBucklePay = (TextView)findViewById(R.id.tv_s_buckle_pay);
        tvSendBackPay = (TextView)findViewById(R.id.tv_s_back_pay);

        tvReceiveCargoNum = (TextView)findViewById(R.id.tv_r_total);
        tvReceiveBussnessBill = (TextView)findViewById(R.id.tv_r_bill_total);
        tvReceiveNowPay = (TextView)findViewById(R.id.tv_r_now_pay);
        tvReceivePutPay = (TextView)findViewById(R.id.tv_r_put_pay);
        tvReceiveMonthPay = (TextView)findViewById(R.id.tv_r_month_pay);
        tvReceiveBucklePay = (TextView)findViewById(R.id.tv_r_buckle_pay);
        tvReceiveBackPay = (TextView)findViewById(R.id.tv_r_back_pay);
        
        tvSendCollectMoney = (TextView)findViewById(R.id.tv_s_collect_money);
        tvReceiveCollectMoney = (TextView)findViewById(R.id.tv_r_collect_money);
        
        tvClasification = (TextView)findViewById(R.id.clasification);
        
        tvSendNowPayNum = (TextView)findViewById(R.id.tv_s_now_pay_num);
        tvSendPutPayNum = (TextView)findViewById(R.id.tv_s_put_pay_num);
        tvSendMonthPayNum = (TextView)findViewById(R.id.tv_s_month_pay_num);
        tvSendBucklePayNum = (TextView)findViewById(R.id.tv_s_buckle_pay_num);
        tvSendBackPayNum = (TextView)findViewById(R.id.tv_s_back_pay_num);

        tvReceiveNowPayNum = (TextView)findViewById(R.id.tv_r_now_pay_num);
        tvReceivePutPayNum = (TextView)findViewById(R.id.tv_r_put_pay_num);
        tvReceiveMonthPayNum = (TextView)findViewById(R.id.tv_r_month_pay_num);
        tvReceiveBucklePayNum = (TextView)findViewById(R.id.tv_r_buckle_pay_num);
        tvReceiveBackPayNum = (TextView)findViewById(R.id.tv_r_back_pay_num);
        
        tvSendCollectMoneyNum = (TextView)findViewById(R.id.tv_s_collect_money_num);
        tvReceiveCollectMoneyNum = (TextView)findViewById(R.id.tv_r_collect_money_num);
        tvOrderNum = (TextView)findViewById(R.id.tvOrderNum);

        btnCheckAccount = (Button)findViewById(R.id.btnCheckAccount);
        btnCheckAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // A tap before the first load does nothing. The loaded customer's id goes under
                // KEY_CUSTOMER_COMPANYID, while KEY_CUSTOMER_ID carries the id this screen was
                // launched with; these two can differ.
                if (customerData != null) {
                    Intent intent = new Intent(CustomerDetailActivity.this,
                        CheckAccountCustomerActivity.class);
                    intent.putExtra("KEY_CUSTOMER_COMPANYID",
                        customerData.getCustomerTotal().getCustomer().getId());
                    intent.putExtra(KEY_CUSTOMER_ID, customerId);
                    intent.putExtra("KEY_CUSTOMER_NAME",
                        customerData.getCustomerTotal().getCustomer().getName());
                    startActivity(intent);
                }
            }
        });

        btnCheck = (Button)findViewById(R.id.btnCount);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intentAccount = new Intent(CustomerDetailActivity.this,
                    CustomerTicketReconAct.class);
                // Without loaded data the screen still starts, just with no KEY_CUSTOMER extra, so
                // the target screen must handle its absence.
                if (customerData != null && customerData.getCustomerTotal() != null) {
                    intentAccount.putExtra("KEY_CUSTOMER",
                        customerData.getCustomerTotal());
                }
                startActivity(intentAccount);
            }
        });
        tvCall = (TextView)findViewById(R.id.tvCall);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // commonlyPhones stays null until a load returns a phone list and is an empty
                // array when that list is empty; it is passed to UIUtil.callPhone as it is.
                UIUtil.callPhone(CustomerDetailActivity.this, commonlyPhones);
                ZxrUmengEventManager.getInstance()
                    .onEvent(getApplicationContext(), "zxr_CustomerDetail_dialer_click");
            }
        });
        tvMessage = (TextView)findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                Intent intent = new Intent(CustomerDetailActivity.this,
                    CustomerSendMsgAct.class);
                // The id comes from the Customer the caller put in the Intent, not from
                // customerData, so this path does not wait for the load.
                intent.putExtra(CUSTOMER_SEND_MSG,
                    ((Customer)getIntent().getExtras().get(CUSTOMER_INFO)).getId());
                startActivity(intent);
                ZxrUmengEventManager.getInstance()
                    .onEvent(CustomerDetailActivity.this, "zxr_CustomerDetail_msg_entry");
            }
        });
        btnMerger = (Button)findViewById(R.id.btnMerger);
        btnMerger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Dereferences customerData directly; a tap before the first load throws, the
                // catch prints the trace, and nothing opens.
                try {
                    Intent intent = new Intent(CustomerDetailActivity.this,
                        CustomerMergerList.class);
                    intent.putExtra("customerId", customerData.getCustomerTotal().getCustomer()
                        .getId());
                    intent.putExtra("customerName", customerData.getCustomerTotal().getCustomer()
                        .getName());
                    // Sends 0 when the linked list is null, otherwise its size; for example, three
                    // linked customers send 3.
                    intent.putExtra("mergedTotal",
                        (customerData.getLinkCustomerList() == null ? 0 : customerData
                            .getLinkCustomerList().size()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btnAnalyze = (Button) findViewById(R.id.btnAnalyze);
        btnAnalyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses only the launch-time customerId, so the analysis screen can open before any
                // data has loaded.
                CustomerAnalyzeActivity_.intent(CustomerDetailActivity.this)
                    .customerId(customerId)
                    .start();
            }
        });

        loadData();

        // Adds the edit text to the title bar; tapping it is handled by onTitleRightClick.
        titleBar.addRightText("编辑");

    }

    /**
     * Opens the edit screen for the loaded customer and returns early while customerData is still
     * null.
     */
    @Override
    public void onTitleRightClick(View v){
        // customerData stays null until the first successful load, so a tap before then does
        // nothing.
        if (customerData == null) {
            return;
        }
        List<CustomerTotal> list = new ArrayList<CustomerTotal>();
        list.add(customerData.getCustomerTotal());
        if (customerData.getLinkCustomerList() != null) {
            for (Customer c : customerData.getLinkCustomerList()) {
                CustomerTotal ct = new CustomerTotal();
                ct.setCustomer(c);
                list.add(ct);
            }
        }
        Intent intent = new Intent(this, CustomerInfoModifyAct.class);
        // This local shadows the field: it is the id from the loaded data, not the id this screen
        // was launched with.
        Long customerId = customerData.getCustomerTotal().getCustomer().getId();
        // When the id is null a toast is shown and the edit screen still starts, but with no
        // KEY_CUSTOMER_ID extra.
        if (customerId != null) {
            intent.putExtra(KEY_CUSTOMER_ID,
                customerId);
        } else {
            App.showToast("获取数据失败");
        }
        startActivity(intent);
    }

    /**
     * Shows a progress dialog, then queues CustomerService.queryById with the current user id and
     * customerId; each callback path closes the dialog again.
     */
    private void loadData(){
        showProgressDlg("数据加载中", "请耐心等待");
        getRpcTaskManager()
            .addOperation(
                new RpcInvokeOperation<CustomerDetail>().setService(CustomerService.class)
                    .setParams(UserCache.getUserId(), customerId)
                    .setMethod("queryById")
                    .setCallback(new UICallBack<CustomerDetail>() {

                        @Override
                        public void onTaskSucceed(CustomerDetail result){
                            // All three levels are checked because updateView, setStatisticsInfo
                            // and the click handlers dereference getCustomerTotal().getCustomer()
                            // without further checks.
                            if (result != null && result.getCustomerTotal() != null
                                && result.getCustomerTotal().getCustomer() != null) {
                                updateView(result);
                            } else {
                                App.showToast("数据为空");
                                // An empty answer closes the screen, since there is no customer to
                                // show.
                                finish();
                            }
                            closeProgressDlg();
                        }

                        @Override
                        public void onTaskFailure(String failReason){
                            // On failure customerData and the views keep whatever they held
                            // before, which is nothing on the first load.
                            super.onTaskFailure(failReason);
                            closeProgressDlg();
                        }
                    })).execute();
    }

    /**
     * The parameter shadows the field; it is assigned first so that setStatisticsInfo, which reads
     * the field, sees the new result.
     */
    private void updateView(CustomerDetail customerData){
        this.customerData = customerData;
        if (customerData.getCustomerTotal() != null
            && customerData.getCustomerTotal().getCustomer() != null) {
            tvCompanyName.setText(customerData.getCustomerTotal().getCustomer().getCompanyName());
            tvName.setText(customerData.getCustomerTotal().getCustomer().getName());
            Customer customer = customerData.getCustomerTotal().getCustomer();
            // Maps the trimmed value: "Main" becomes 主要客户, "Important" becomes 重要客户, and any other
            // value, a blank one or a null one becomes 普通客户. For example, " Main " trims to "Main"
            // and shows 主要客户, while "main" shows 普通客户 because equals compares case.
            if(customer.getClassification()!=null){
                String classification = customer.getClassification().trim();
                if(!TextUtils.isEmpty(classification)&&classification != null){
                    if(classification.equals("Main")){
                        tvClasification.setText("主要客户");
                    }else if(classification.equals("Important")){
                        tvClasification.setText("重要客户");
                    }else{
                        tvClasification.setText("普通客户");
                    }
                    
                }else{
                    tvClasification.setText("普通客户");
                }
                // Logged only when the classification is non-null, after trimming.
                Log.i("AAAA", classification);
            }else{
                tvClasification.setText("普通客户");
            }
        }

        // 头像地址为空，不加载头像
        String headerImgUrl = null;
        if (headerImgUrl != null && headerImgUrl.length() > 0) {
            imageLoader.displayImage(headerImgUrl, imgHeadIcon);
        }
        // 显示常用寄货地址
        List<Address> receivers = customerData.getShipperAddressList();
        // When the list is null the view keeps its earlier text. Otherwise each address's location
        // code is looked up in CityDbManager; two addresses in two cities give the text "CityA
        // CityB " with a trailing space.
        if (null != receivers) {
            StringBuffer sb = new StringBuffer();
            for (Address contact : receivers) {
                sb.append(CityDbManager.getInstance().getCityName(contact.getLocationCode()) + " ");
            }
            tvCommonlySendAddress.setText(sb.toString());
        }
        // 显示电话
        if (customerData.getPhoneList() != null) {
            // The array is sized from the list and filled in list order, so commonlyPhones[i]
            // matches the i-th phone; a null list leaves the previous array and text in place.
            commonlyPhones = new String[customerData.getPhoneList().size()];
            StringBuffer sb = new StringBuffer();
            int i = 0;
            for (String phone : customerData.getPhoneList()) {
                sb.append(phone + "\n");
                commonlyPhones[i] = phone;
                i++;
            }
            // An empty list leaves tvCommonlyPhone unchanged, because only index 0 is shown.
            if (commonlyPhones.length > 0) {
                tvCommonlyPhone.setText(commonlyPhones[0]);
            }
        }
        // Runs last because it reads the customerData field set at the top of this method.
        setStatisticsInfo();
    }

    /**
     * Fills the statistics views from the loaded CustomerTotal. Each raw value goes through
     * LongUtil.zeroIfNull, and each money value then goes through UIUtil.cent2unit before ￥ is put
     * in front. The order count adds the shipper and consignee ticket totals, so 5 and 3 give
     * "共8票".
     */
    private void setStatisticsInfo(){
        // Read from the field rather than from a parameter, so it must run after updateView has
        // assigned customerData.
        CustomerTotal customerTotal = customerData.getCustomerTotal();
        // A null total takes the else branch, which writes fixed "0" and "￥0" placeholders into
        // the per-kind views instead of computed values.
        if (customerTotal != null) {
            //显示所有订单总数
            tvOrderNum.setText("共"+(LongUtil.zeroIfNull(customerTotal.getShipperTicketTotal())+(LongUtil.zeroIfNull(customerTotal.getConsigneeTicketTotal())))+"票");
            //寄件总数
            tvSendCargoNum.setText(""+LongUtil.zeroIfNull(LongUtil.zeroIfNull(customerTotal.getShipperTicketTotal())));
            //寄件总运费
            tvSendBussnessBill.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperFreightTotal())));
            //寄件现付总运费
            tvSendNowPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperOrderPayFreightTotal())));
            //寄件提付总运费
            tvSendPutPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperPayPickUpPayFreightTotal())));
            //寄件月付总运费
            tvSendMonthPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperMonthlyPayFreightTotal())));
            //寄件扣货款总运费
            tvSendBucklePay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperGoodsMoneyPayFreightTotal())));
            //寄件返单付总运费
            tvSendBackPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperReturnTicketPayFreightTotal())));
            //寄件代收货款金额
            tvSendCollectMoney.setText("￥"+UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getShipperPaymentForCargoTotal())));
            //------------------------------------------------------------------------
            //收件总数
            tvReceiveCargoNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneeTicketTotal()));
            //收件总运费
            tvReceiveBussnessBill.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeFreightTotal())));
            //收件现付总运费
            tvReceiveNowPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeOrderPayFreightTotal())));
            //收件提付总运费
            tvReceivePutPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneePayPickUpPayFreightTotal())));
            //收件月付总运费
            tvReceiveMonthPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeMonthlyPayFreightTotal())));
            //收件扣货款总运费
            tvReceiveBucklePay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeGoodsMoneyPayFreightTotal())));
            //收件返单付总运费
            tvReceiveBackPay.setText("￥" + UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneeReturnTicketPayFreightTotal())));
            //收件代收货款金额
            tvReceiveCollectMoney.setText("￥"+UIUtil.cent2unit(LongUtil.zeroIfNull(customerTotal.getConsigneePaymentForCargoTotal())));
            
            //--------------------------------------------------------------------------------------------
            //寄件中现付的票数
            tvSendNowPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperOrderPayTicketTotal()));
            //寄件中提付的票数
            tvSendPutPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperPayPickUpPayTicketTotal()));
            //寄件中月付的票数
            tvSendMonthPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperMonthlyPayTicketTotal()));
            //寄件中扣货款的票数
            tvSendBucklePayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperGoodsMoneyPayTicketTotal()));
            //寄件中返单付的票数
            tvSendBackPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperReturnTicketPayTicketTotal()));
            
            //--------------------------------------------------------------------------------------------
            //收件中现付的票数
            tvReceiveNowPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneeOrderPayTicketTotal()));
            //收件中提付的票数
            tvReceivePutPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneePayPickUpPayTicketTotal()));
            //收件中月付的票数
            tvReceiveMonthPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneeMonthlyPayTicketTotal()));
            //收件中扣货款的票数
            tvReceiveBucklePayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneeGoodsMoneyPayTicketTotal()));
            //收件中返单付数目
            tvReceiveBackPayNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneeReturnTicketPayTicketTotal()));
            //寄件中代收货款的票数
            tvSendCollectMoneyNum.setText(""+LongUtil.zeroIfNull(customerTotal.getShipperPaymentForCargoTicketTotal()));
            //收件中代收货款的票数
            tvReceiveCollectMoneyNum.setText(""+LongUtil.zeroIfNull(customerTotal.getConsigneePaymentForCargoTicketTotal()));
            
        } else {
            // 寄件
            tvSendCargoNum.setText("0");
            // 寄件总运费
            tvSendBussnessBill.setText("￥0");
            // 寄件现付
            tvSendNowPay.setText("￥0");

            // The put, monthly, goods-money and return-ticket freight views for sent items also
            // reset to ￥0.
            tvSendPutPay.setText("￥0");

            tvSendMonthPay.setText("￥0");

            tvSendBucklePay.setText("￥0");

            tvSendBackPay.setText("￥0");

            // 收件
            tvReceiveCargoNum.setText("0");

            tvReceiveBussnessBill.setText("￥0");

            tvReceiveNowPay.setText("￥0");

            tvReceivePutPay.setText("￥0");

            tvReceiveMonthPay.setText("￥0");

            tvReceiveBucklePay.setText("￥0");

            tvReceiveBackPay.setText("￥0");
            
            //寄件代收货款
            tvSendCollectMoney.setText("￥0");
            
            //收件代收货款
            tvReceiveCollectMoney.setText("￥0");
            
            
            //寄件中现付的票数
            tvSendNowPayNum.setText("0");
            //寄件中提付的票数
            tvSendPutPayNum.setText("0");
            //寄件中月付的票数
            tvSendMonthPayNum.setText("0");
            //寄件中扣货款的票数
            tvSendBucklePayNum.setText("0");
            //寄件中返单付票数
            tvSendBackPayNum.setText("0");
            
            //收件中现付的票数
            tvReceiveNowPayNum.setText("0");
            //收件中提付的票数
            tvReceivePutPayNum.setText("0");
            //收件中月付的票数
            tvReceiveMonthPayNum.setText("0");
            //收件中扣货款的票数
            tvReceiveBucklePayNum.setText("0");
            //收件中返单付的票数
            tvReceiveBackPayNum.setText("0");
            //寄件中代收货款
            tvSendCollectMoneyNum.setText("0");
            //收件中代收货款
            tvReceiveCollectMoneyNum.setText("0");
            
        }
    }
}
