/*
 * Loads one customer by id and lets the user edit and save its name, phone, company and remark.
 * onCreate takes the id from the CUSTOMER_ID extra, binds the four text fields, then starts a
 * queryById call. The call's result is kept in customerDetail and copied into the fields. The save
 * action in the title bar runs doModify, which validates the fields and sends a modify call built
 * from the loaded customer's id and the current text.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.model.UploadCustomer;
import com.branedor.xline.service.CustomerService;

/**
 * @desc:客户详情页
 */
public class CustomerEditActivity extends BaseActivity {

    /**
     * Intent extra key for the customer id; the merged-customer list puts a long under it.
     */
    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    private static final String TAG = CustomerEditActivity.class.getSimpleName();
    private EditText etName;
    private EditText etPhone;
    private EditText etCompanyName;
    private EditText etRemark;
    private long customerId;
    /**
     * Result of queryById; it stays null until the load succeeds, and doModify refuses to save
     * while it or its nested customer is missing.
     */
    private CustomerDetail customerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_edit_activity);
        customerId = getIntent().getLongExtra(CUSTOMER_ID, -1);
        // -1 is the default when the extra is missing, so the screen closes before any view
        // binding or request.
        if (customerId == -1) {
            App.showToast("参数异常");
            finish();
            return;
        }
        // Views are bound before loadData starts because the success callback writes into them.
        initView();
        loadData();
    }

    private void initView() {
        setMyActionBar();
        etName = (EditText)findViewById(R.id.etName);
        etCompanyName = (EditText)findViewById(R.id.etCompanyName);
        etPhone = (EditText)findViewById(R.id.etPhone);
        etRemark = (EditText)findViewById(R.id.etRemark);
    }

    private void loadData() {

        RpcInvokeOperation<CustomerDetail> opQuery = new RpcInvokeOperation<CustomerDetail>()
                .setService(CustomerService.class).setParams(UserCache.getUserId(), customerId).setMethod("queryById")
                .setCallback(new UICallBack<CustomerDetail>() {

                    @Override
                    public void onTaskSucceed(CustomerDetail result) {
                        customerDetail = result;
                        updateView();
                    }

                    // A failed load closes the screen after the base callback's own handling, so
                    // the form is never left open without data.
                    @Override
                    public void onTaskFailure(String failReason) {
                        super.onTaskFailure(failReason);
                        finish();
                    }
                });
        getRpcTaskManager().addOperation(opQuery).execute();

    }

    /**
     * A null detail clears all four fields.
     */
    private void updateView() {
        if (customerDetail != null) {
            etName.setText(customerDetail.getCustomerTotal().getCustomer().getName());
            etCompanyName.setText(customerDetail.getCustomerTotal().getCustomer().getCompanyName());
            etPhone.setText(customerDetail.getCustomerTotal().getCustomer().getPhone());
            etRemark.setText(customerDetail.getCustomerTotal().getCustomer().getRemark());
        }
        else {
            etName.setText("");
            etCompanyName.setText("");
            etPhone.setText("");
            etRemark.setText("");
        }
    }

    private void doModify() {
        // Checks run in order: a name that is blank after trimming, then a blank phone, then an
        // unloaded customer each stop the save with a toast. For example, a name of only spaces
        // fails the first check even when the phone is filled.
        if (etName.getText().toString().trim().length() == 0) {
            App.showToast("姓名不能为空");
        }
        else if (etPhone.getText().toString().trim().length() == 0) {
            App.showToast("电话不能为空");
        }
        else if (customerDetail == null || customerDetail.getCustomerTotal() == null
                || customerDetail.getCustomerTotal().getCustomer() == null) {
            App.showToast("客户信息未加载");
        }
        else {
            // The id comes from the loaded record, not the Intent. The texts are sent as typed,
            // without the trim used in the checks, and the phone goes into the master phone field.
            UploadCustomer customer = new UploadCustomer();
            customer.setId(customerDetail.getCustomerTotal().getCustomer().getId());
            customer.setCompanyName(etCompanyName.getText().toString());
            customer.setName(etName.getText().toString());
            customer.setRemark(etRemark.getText().toString());
            customer.setMasterPhone(etPhone.getText().toString());

            // Arguments are the current user id and the built customer. On success only a toast
            // shows and the screen stays open for further edits.
            RpcInvokeOperation<Void> op_modify = new RpcInvokeOperation<Void>()
                    .setService(CustomerService.class).setParams(UserCache.getUserId(), customer)
                    .setMethod("modify").setCallback(new UICallBack<Void>() {

                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("修改成功");
                        }

                    });
            getRpcTaskManager().addOperation(op_modify).execute();
        }
    }


    private void setMyActionBar() {
        setTitle(getString(R.string.customer_edit));
        titleBar.addRightText(getString(R.string.btntext_save)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doModify();
            }
        });


    }
}
