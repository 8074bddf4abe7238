/*
 * Lets the user write a bulk SMS and choose its recipients from all customers, consignees or
 * shippers. The tab index either picks one of the preloaded customer lists passed in or starts a
 * server query for that tab's classifications. Each classification gets a MyCustomer record in
 * myCustomers, and that record shares its row position with the class list adapter. Sending
 * gathers the selected classification codes and customer ids plus individually added contacts,
 * asks the server for the batch size and remaining balance, and sends only after the user confirms
 * and the balance covers the batch.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.crm.adapter.ChoiceCustomerAdapter;
import com.drarilin.androidapp.ui.main.crm.adapter.ChoiceCustomerClassAdapter;
import com.drarilin.androidapp.ui.main.shop.BuySmsActivity;
import com.drarilin.androidapp.ui.views.Listview.HorizontalListView;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.MyListView;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.CustomerCondition;
import com.branedor.xline.model.CustomerList;
import com.branedor.xline.model.CustomerSms;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.SmsTotal;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 群发短信
 */
@EActivity(R.layout.in_customer_send_mass_msg)
public class CustomerSendMassMsgAct extends BaseActivity implements View.OnClickListener {
    /**
     * Starts true so the first onResume loads the SMS balance; toBuySms sets it again so that
     * coming back from the purchase screen reloads the balance once.
     */
    private boolean isRefreshSms = true;

    /**
     * One preloaded list per tab, chosen by index; when the chosen one is null, the tab's
     * classifications are fetched from the server instead.
     */
    @Extra
    CustomerList customers;
    @Extra
    CustomerList receivers;
    @Extra
    CustomerList senders;
    /**
     * Current tab: 0 is all customers, 1 is "Consignee", 2 is "Shipper". It is also passed to the
     * per-class chooser and sets the customer type on the outgoing SMS.
     */
    @Extra
    int index;

    @ViewById
    EditText et_msg;
    @ViewById
    TextView tv_count_msgword_number;
    @ViewById
    FrameLayout fl_customer_class_item;
    @ViewById
    TextView tvRemainingMsg;

    @ViewById
    Button btnAllCustomer;
    @ViewById
    Button btnReceiveCustomer;
    @ViewById
    Button btnSendCustomer;

    @ViewById
    HorizontalListView horizontalListView;
    @ViewById
    MyListView myListview;
    @ViewById
    ImageView selected;
    @ViewById
    TextView tv_name;

    /**
     * Stays null until the first classification list is bound, so cleanOtherChoice and sendMsg
     * check for null before using it.
     */
    private ChoiceCustomerClassAdapter choiceCustomerClassAdapter = null;
    /**
     * Holds contacts added one by one through the contact chooser; sendMsg adds their ids unless
     * "all customers" is checked.
     */
    private ChoiceContactActivity.ChoiceContactAdapter choiceContactAdapter = null;

    public static final int REQUEST_APPOINT_CUSTOMER = 17;
    public static final String EXTRA_APPOINT_CUSTOMER = "appointCustomer";
    /**
     * One entry per classification row, in the same order as the list rows, so one row position
     * indexes both this list and the adapter.
     */
    private ArrayList<MyCustomer> myCustomers = new ArrayList<MyCustomer>();

    /**
     * The per-class chooser returns its picked CustomerTotal list under EXTRA_CLASS_CUSTOMER and
     * the row position as a long under EXTRA_POSITION_CUSTOMER.
     */
    public static final int REQUEST_CLASS_CUSTOMER = 18;
    public static final String EXTRA_CLASS_CUSTOMER = "classCustomer";
    public static final String EXTRA_POSITION_CUSTOMER = "positionCustomer";

    /**
     * Characters per SMS segment; the counter in afterInjectViews divides by the same value, 70.
     */
    public static final int maxNum = 70;
    /**
     * Created by initCustomerType and changed by onClick; its customer type is the filter sent
     * with the server classification query.
     */
    CustomerCondition customerCondition;
    CustomerList customerList;

    /**
     * Runs once the views are injected. If index is outside 0..2, customerList stays null and the
     * classifications are loaded from the server with no type filter set.
     */
    @AfterViews
    void afterInjectViews() {
        switch (index) {
            case 0:
                customerList = customers;
                break;
            case 1:
                customerList = receivers;
                break;
            case 2:
                customerList = senders;
                break;
        }
        // Must come before reloadData, because it creates the customerCondition that reloadData
        // sends.
        initCustomerType();

        if (customerList == null) {
            reloadData(customerCondition);
        } else {
            getClassifications();
        }
        setOnClickEvent();
        titleBar.addRightText("发送记录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerSendMassMsgAct.this,
                        CustomerSendMsgRecAct.class);
                startActivity(intent);
                ZxrUmengEventManager.getInstance().onEvent(CustomerSendMassMsgAct.this, "zxr_GroupMsg_sendRecord_entry");
            }
        });

        // The counter starts at zero characters and zero messages before any text is typed.
        tv_count_msgword_number.setText(getString(R.string.msg_count, 0, 0));
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text and rounds up to whole 70-character messages: 140
                // characters gives 2, 141 gives 2 plus a remainder of 1, so 3, and empty text
                // gives 0.
                String msg = et_msg.getText().toString().trim();
                int len = msg.length();
                int num = len / 70;
                int remainder = len % 70;
                if (remainder > 0) {
                    num = num + 1;
                }
                tv_count_msgword_number.setText(getString(R.string.msg_count, len, num));

            }
        });
        // A fresh adapter, so the contact strip starts empty until addCustomer returns a result
        // through onActivityResult.
        choiceContactAdapter = new ChoiceContactActivity.ChoiceContactAdapter(this);
        horizontalListView.setAdapter(choiceContactAdapter);
        fl_customer_class_item.setBackgroundColor(getResources().getColor(R.color.white));
        selected.setOnClickListener(new AllCustomerListener());
        // The "all customers" checkbox starts unchecked, which makes class or contact selection
        // the default way to pick recipients.
        setAllCustomerChoice(false);
        tv_name.setText("所有客户");




    }

    /**
     * Rebuilds myCustomers from the current tab's preloaded list with empty pick lists, then
     * rebinds the rows. Switching tabs therefore drops earlier per-class picks.
     */
    private void getClassifications() {
        List<Classification> classifications = customerList.getClassificationList();
        // 为每个分类创建选择记录
        myCustomers.clear();
        for (int i = 0; i < classifications.size(); i++) {
            MyCustomer myCustomer = new MyCustomer();
            myCustomer.classification = classifications.get(i);
            ArrayList<CustomerTotal> customerTotals = new ArrayList<CustomerTotal>();
            myCustomer.customerTotals = customerTotals;
            myCustomers.add(myCustomer);
        }
        fillCustomerClass(classifications);
    }

    /**
     * Does the same rebuild for a classification list returned by the server in reloadData.
     */
    private void getClassificate(List<Classification> classifications) {

        // 为每个分类创建选择记录
        myCustomers.clear();
        for (int i = 0; i < classifications.size(); i++) {
            MyCustomer myCustomer = new MyCustomer();
            myCustomer.classification = classifications.get(i);
            ArrayList<CustomerTotal> customerTotals = new ArrayList<CustomerTotal>();
            myCustomer.customerTotals = customerTotals;
            myCustomers.add(myCustomer);
        }
        fillCustomerClass(classifications);
    }

    private void setOnClickEvent() {
        btnAllCustomer.setOnClickListener(this);
        btnSendCustomer.setOnClickListener(this);
        btnReceiveCustomer.setOnClickListener(this);
    }

    /**
     * Highlights the all-customers tab (orange background, white text) and resets the other two
     * tabs to the plain background with black text.
     */
    private void setAllShape() {
        btnAllCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_style_orange_button));
        btnAllCustomer.setTextColor(getResources().getColor(R.color.white));

        btnReceiveCustomer.setTextColor(getResources().getColor(R.color.black));
        btnSendCustomer.setTextColor(getResources().getColor(R.color.black));
        btnReceiveCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));
        btnSendCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));
    }

    /**
     * Highlights the consignee tab in the same way and resets the other two.
     */
    private void setReceiverShape() {
        btnReceiveCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_style_orange_button));

        btnAllCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));
        btnSendCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));

        btnReceiveCustomer.setTextColor(getResources().getColor(R.color.white));
        btnAllCustomer.setTextColor(getResources().getColor(R.color.black));
        btnSendCustomer.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Highlights the shipper tab in the same way and resets the other two.
     */
    private void setSenderShape() {
        btnSendCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_style_orange_button));

        btnReceiveCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));
        btnAllCustomer.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_add_contact));

        btnSendCustomer.setTextColor(getResources().getColor(R.color.white));
        btnReceiveCustomer.setTextColor(getResources().getColor(R.color.black));
        btnAllCustomer.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Maps index to a tab highlight and a server type filter, with null meaning no filter; for any
     * other index no button is highlighted and the type is left unset.
     */
    private void initCustomerType() {
        customerCondition = new CustomerCondition();
        if (index == 0) {
            setAllShape();
            customerCondition.setCustomerType(null);
        } else if (1 == index) {
            setReceiverShape();
            customerCondition.setCustomerType("Consignee");
        } else if (2 == index) {
            setSenderShape();
            customerCondition.setCustomerType("Shipper");
        }
    }

    /**
     * Changes index, the type filter and customerList together, so the reload below and later
     * sends use the same tab. An unknown view id still reloads the current tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllCustomer:
                setAllShape();
                index = 0;
                customerCondition.setCustomerType(null);
                customerList = customers;

                break;

            case R.id.btnReceiveCustomer:
                setReceiverShape();
                index = 1;
                customerCondition.setCustomerType("Consignee");
                customerList = receivers;

                break;

            case R.id.btnSendCustomer:
                setSenderShape();
                index = 2;
                customerCondition.setCustomerType("Shipper");
                customerList = senders;

                break;

            default:
                break;
        }

        // A null list for the new tab means no preloaded data, so the server is queried with the
        // filter set above.
        if (customerList == null) {
            reloadData(customerCondition);
        } else {
            getClassifications();
        }


    }

    /**
     * Queries the classifications with a progress indicator and error toasts enabled; a null
     * result leaves the rows already shown unchanged.
     */
    private void reloadData(CustomerCondition customerCondition) {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        rpcTaskManager.enableProgress(true).enableErrToast(true);
        ZxrApiUtil.queryCustomerClassificationList(rpcTaskManager, customerCondition, new UICallBack<List<Classification>>() {
            public void onTaskSucceed(List<Classification> result) {
                if (result != null) {
                    getClassificate(result);

                }
            }

        });

    }

    /**
     * Toggles the "all customers" checkbox from its tag: a null tag means unchecked, so a click
     * checks it, and any other tag unchecks it.
     */
    private class AllCustomerListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            // 切换选择
            Object obj = view.getTag();
            if (obj == null) {
                setAllCustomerChoice(true);
            } else {
                setAllCustomerChoice(false);
            }
        }
    }

    /**
     * Clears every classification row selection; does nothing before the first adapter exists.
     */
    private void cleanOtherChoice() {
        if (choiceCustomerClassAdapter == null) {
            return;
        }
        choiceCustomerClassAdapter.selectAllDatas(false);
    }

    /**
     * Keeps the image and the tag in step, and the tag is the state sendMsg reads. Checking also
     * clears the class selections, so the two choices exclude each other. Added contacts stay in
     * the strip, but sendMsg ignores them when this box is checked.
     */
    private void setAllCustomerChoice(boolean isAllChustomer) {
        if (isAllChustomer) {
            selected.setImageResource(R.drawable.ico_check_yes);
            selected.setTag("choice");
            cleanOtherChoice();
        } else {
            selected.setImageResource(R.drawable.ico_check_no);
            selected.setTag(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshSms) {
            isRefreshSms = false;
            loadData();
        }
    }

    /**
     * Remaining count is bought minus used, with null counts read as zero: 500 bought and 120 used
     * shows 380. A null result leaves the text unchanged.
     */
    private void loadData() {
        ZxrApiUtil.querySmsAcountInfo(this, new UICallBack<SmsAcountInfo>() {
            @Override
            public void onTaskSucceed(SmsAcountInfo result) {
                if (result != null)

                    tvRemainingMsg.setText(String.valueOf(
                            LongUtil.zeroIfNull(result.getBuySmsCount()) - LongUtil.zeroIfNull(result.getUsedSmsCount())));
            }
        });
    }

    /**
     * Each call builds a new adapter around myCustomers, so myCustomers must already have been
     * rebuilt from this same list. A null list keeps the previous adapter and listeners.
     */
    private void fillCustomerClass(final List<Classification> classifications) {

        if (classifications != null) {
            choiceCustomerClassAdapter = new ChoiceCustomerAdapter(this, myCustomers);
            myListview.setAdapter(choiceCustomerClassAdapter);
            choiceCustomerClassAdapter.setDatas(classifications);
            choiceCustomerClassAdapter.notifyDataSetChanged();

            // After any toggle, recomputes every row's count. A selected row counts its picked
            // customers if it has any, otherwise the class total. A row that is not selected loses
            // its picks and drops to 0. For example, a class of 30 with 20 picked shows 20, and
            // with none picked shows 30. Selecting any class also unchecks "all customers".
            choiceCustomerClassAdapter.setOnSelectedListener(new SingleSelectionAdapter.OnSelectedListener() {
                @Override
                public void onSelect(int position, Object data) {
                    List<Classification> classifications = choiceCustomerClassAdapter.getSelectDatas();
                    if (classifications != null && !classifications.isEmpty()) {
                        setAllCustomerChoice(false);
                    }
                    for (int j = 0; j < myCustomers.size(); j++) {
                        boolean isSelected = false;
                        for (int i = 0; i < classifications.size(); i++) {
                            if (myCustomers != null && !myCustomers.isEmpty() && myCustomers.get(i) != null &&
                                    myCustomers.get(j).classification != null &&
                                    myCustomers.get(j).classification.getCode().equals(classifications.get(i).getCode())
                                    ) {
                                isSelected = true;
                                if (myCustomers.get(j).customerTotals != null && !myCustomers.get(j).customerTotals.isEmpty()) {
                                    myCustomers.get(j).selectedNum = myCustomers.get(j).customerTotals.size();
                                    choiceCustomerClassAdapter.notifyDataSetChanged();
                                } else {
                                    myCustomers.get(j).selectedNum = classifications.get(i).getTotal();
                                    choiceCustomerClassAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (!isSelected) {
                            myCustomers.get(j).customerTotals.clear();
                            myCustomers.get(j).selectedNum = 0;
                            choiceCustomerClassAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Opens the per-class chooser with the row's classification, its position, its current
            // picks and the tab index; the result is handled in onActivityResult under
            // REQUEST_CLASS_CUSTOMER.
            myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ChoiceCustomerByClassActivity_.intent(CustomerSendMassMsgAct.this).classification(classifications.get(position)).position(position).customerTotals((ArrayList<CustomerTotal>) myCustomers.get(position).customerTotals).index(index).startForResult(REQUEST_CLASS_CUSTOMER);

                }
            });
        }

    }

    /**
     * Stops with a toast on empty content. Otherwise it builds the recipient sets, asks the server
     * for a batch count, and hands that result to the confirm dialog.
     */
    public void sendMsg(View view) {
        final String content = et_msg.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            App.showToast("请输入短信内容");
            return;
        }

        // With no adapter bound, no classes are shown, so this is treated as an empty selection.
        List<Classification> classifications = choiceCustomerClassAdapter == null
                ? new ArrayList<Classification>() : choiceCustomerClassAdapter.getSelectDatas();
        List<String> classStr = new ArrayList<>();
        List<Long> ids = new ArrayList<>();

//        应为如果分类有客户是选择30 但实际客户只有 20个，这个时候我们要把这20个的id传给后台 而不是把30个分类传给后台
        for (int i = 0; i < classifications.size(); i++) {
            // Matches each selected classification to its row by code. Picked customers contribute
            // their ids; without picks, the row contributes its class code.
            for (int j = 0; j < myCustomers.size(); j++) {
                if (myCustomers.get(j) != null && myCustomers.get(j).classification.getCode().equals(classifications.get(i).getCode())) {
                    if (myCustomers.get(j).customerTotals != null
                            && !myCustomers.get(j).customerTotals.isEmpty()) {
                        for (int k = 0; k < myCustomers.get(j).customerTotals.size(); k++) {
                            ids.add(myCustomers.get(j).customerTotals.get(k).getCustomer().getId());
                        }
                    } else {
                        // A class code is added only while the row's count still equals the class
                        // total; for example, a total of 30 with selectedNum 30 is sent as a code,
                        // and a row whose count differs adds nothing.
                        if (myCustomers.get(j).selectedNum == classifications.get(i).getTotal()) {
                            classStr.add(classifications.get(i).getCode());
                        }

                    }
                }
            }
        }


        // 把添加的联系人的ID发给服务端
        List<CustomerInfoDB> customerInfoDBs = choiceContactAdapter.getDatas();
        // Contact ids are appended after the class ids without removing duplicates, so a customer
        // who is both picked from a class and added as a contact is listed twice.
        for (CustomerInfoDB customerInfoDB : customerInfoDBs) {
            ids.add(customerInfoDB.id);
        }

        // The tag set by setAllCustomerChoice is the only record of the "all customers" state.
        Object obj = selected.getTag();
        boolean isAllChoice = obj == null ? false : true;
        if (isAllChoice) {
            classStr = null; // 去掉分类中选中的客户
            ids = null; // 去掉选中联系人的客户
        }
        // When all are chosen, both lists are null, so isAllChoice must be tested first; its
        // short-circuit keeps isEmpty from being called on null.
        if (isAllChoice || !classStr.isEmpty() || !ids.isEmpty()) {
            final CustomerSms customerSms = new CustomerSms();
            customerSms.setContent(content);
            customerSms.setClassificationList(classStr);
            customerSms.setCustomerIdList(ids);
            customerSms.setIsAll(isAllChoice);


            // The customer type follows the current tab, so an "all" send covers only that tab's
            // customer type.
            if (index == 0) {
                customerSms.setCustomerType(null);
            } else if (1 == index) {
                customerSms.setCustomerType("Consignee");
            } else if (2 == index) {
                customerSms.setCustomerType("Shipper");
            }

            // 计算发送客户的数量，剩余短信
            ZxrApiUtil.queryBatchNumber(this, customerSms,
                    new UICallBack<SmsTotal>() {
                        @Override
                        public void onTaskSucceed(SmsTotal result) {
                            // A null result shows no dialog, but the analytics event below is
                            // still recorded.
                            if (result != null) {

                                // 显示结果
                                confirmSendMsgDialog(customerSms, result);

                            }
                            ZxrUmengEventManager.getInstance().onEvent(CustomerSendMassMsgAct.this, "zxr_GroupMsg_snedMsg_entry");
                        }
                    });
        } else {
            App.showToast(" 请选择接收短信的客户");
        }
    }

    /**
     * Shows the remaining balance and the batch size. On confirm, a send that needs more messages
     * than remain (120 needed, 100 left) only shows a recharge toast and makes no request; a
     * successful send closes the screen. Cancel does nothing.
     */
    private void confirmSendMsgDialog(final CustomerSms customerSms,
                                      final SmsTotal smsTotal) {
        if (smsTotal != null) {
            new AlertDialog.Builder(CustomerSendMassMsgAct.this).setTitle("群发短信")
                    .setMessage(getString(R.string.confirm_send_msg, smsTotal.getSmsSurplusNumber(), smsTotal.getBatchNumber()))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (smsTotal.getBatchNumber() <= smsTotal.getSmsSurplusNumber()) {
                        // 发送短信
                        ZxrApiUtil.sendBatchMessage(CustomerSendMassMsgAct.this, customerSms, new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void result) {
                                App.showToast("发送短信成功");
                                finish();
                            }
                        });
                    } else {
                        App.showToast("剩余短信不足，请充值。");
                    }
                }
            }).show();
        }
    }

    public void delCustomer(View view) {
    }


    /**
     * The flag is set before launching so that onResume, on return, re-queries the balance.
     */
    public void toBuySms(View view) {
        isRefreshSms = true;
        startActivity(new Intent(this, BuySmsActivity.class));
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_GroupMsg_shopBuy_entry");
    }

    /**
     * Passes the current contacts to the chooser, cast to ArrayList for the extra; the chooser's
     * result later replaces the whole strip.
     */
    public void addCustomer(View view) {
        List<CustomerInfoDB> customerInfoDBs = choiceContactAdapter.getDatas();
        ChoiceContactActivity_.intent(CustomerSendMassMsgAct.this)
                .appointCustomer((ArrayList<CustomerInfoDB>) customerInfoDBs)
                .startForResult(REQUEST_APPOINT_CUSTOMER);
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_GroupMsg_pointedCustomer_add");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPOINT_CUSTOMER && resultCode == RESULT_OK) {
            // Replaces the whole contact strip with the list the chooser returned.
            ArrayList<CustomerInfoDB> customerInfoDBs = (ArrayList<CustomerInfoDB>) data.getSerializableExtra(EXTRA_APPOINT_CUSTOMER);
            choiceContactAdapter.setDatas(customerInfoDBs);
            choiceContactAdapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CLASS_CUSTOMER && resultCode == RESULT_OK) {
            ArrayList<CustomerTotal> customerList = (ArrayList<CustomerTotal>) data.getSerializableExtra(EXTRA_CLASS_CUSTOMER);
            // The position comes back as a long, with -1 when absent. A non-empty pick list at a
            // valid position is stored with its size as the count, and the row is marked selected.
            long pos = data.getLongExtra(EXTRA_POSITION_CUSTOMER, -1);
            if (customerList != null && !customerList.isEmpty() && pos != -1 && pos < myCustomers.size()) {
                myCustomers.get((int) pos).customerTotals = customerList;
                myCustomers.get((int) pos).selectedNum = customerList.size();
                choiceCustomerClassAdapter.setSelected((int) pos, true);
                choiceCustomerClassAdapter.notifyDataSetChanged();
            } else if (pos >= 0 && pos < myCustomers.size()) {
                myCustomers.get((int) pos).customerTotals.clear();
                choiceCustomerClassAdapter.setSelected((int) pos, false);
                choiceCustomerClassAdapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * Selection state for one classification row: the classification, the customers picked in the
     * per-class chooser (empty means the whole class), and the count shown for the row.
     */
    public class MyCustomer {
        public Classification classification;
        public List<CustomerTotal> customerTotals;
        public long selectedNum;
    }
}
