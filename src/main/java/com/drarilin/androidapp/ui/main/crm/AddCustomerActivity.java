/*
 * Collects a new customer's name, phones, company, remark and classification, checks them, sends
 * the customer to the server, and on success caches a summary in the local database before
 * finishing with RESULT_OK. onCreate binds the views, wires the save button and starts an async
 * classification query that fills the spinner. The spinner listener keeps the classification field
 * current. checkAndSave copies the form into the shared customer object and calls excuteSave,
 * whose success callback stores the server id and runs saveToDb.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.utils.PinyinToolkit;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCustomerActivity extends BaseActivity implements View.OnClickListener {

    public static final String CUSTOMER_INFO = "CustomerInfoModifyAct";
    private MyArrayAdapter<Classification> cusTypeAdapter = null;
    protected EditText etName;
    protected EditText etPhone1, etPhone2;

    protected EditText etConName;
    protected EditText etContent;
    protected Button btnSave;
    protected Spinner spType;
    /**
     * Classification picked in the spinner; it stays null until the adapter reports a selection.
     */
    protected Classification classification = null;
    /**
     * Created once in initView and reused on every save attempt, so a check that fails after the
     * name leaves the new name already set on it.
     */
    protected Customer customer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        initView();
        setOnClickListener();
        // Runs last because fillClassification needs spType, which initView assigns.
        loadCusType();
    }

    @Override
    protected void cancelAll() {
        super.cancelAll();
        finish();
    }

    protected void loadCusType() {
        ZxrApiUtil.queryClassification(this, new UICallBack<List<Classification>>() {
            @Override
            public void onTaskSucceed(List<Classification> result) {
                fillClassification(result);
            }
        });
    }

    /**
     * A null result leaves the spinner untouched; otherwise a fresh adapter is installed and
     * filled. Preselection by code is tried only when both classification and the customer's code
     * are non-null; the last matching index wins, and 0 is used if none match. Example: codes [A,
     * B, C] with customer code B gives index 1.
     */
    protected void fillClassification(List<Classification> result) {
        if (result != null) {
            setCusType();
            cusTypeAdapter.addAll(result);

            if (!result.isEmpty()) {
                if (classification != null && customer.getClassification() != null) {
                    int index = 0;
                    for (int i = 0; i < result.size(); i++) {
                        if (customer.getClassification().equals(result.get(i).getCode())) {
                            index = i;
                        }
                    }
                    spType.setSelection(index);
                } else {
                    spType.setSelection(0);
                }
            }
        }
    }

    /**
     * Builds a new adapter and listener on each call; items show their name, and a null item shows
     * as an empty string.
     */
    private void setCusType() {
        cusTypeAdapter = new MyArrayAdapter<Classification>(this,
                android.R.layout.simple_list_item_1);
        spType.setAdapter(cusTypeAdapter);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The field tracks the spinner. checkAndSave reads it, so saving before any
                // classification loads sends no classification code.
                classification = (Classification) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first item when the spinner reports no selection.
                classification = (Classification) parent.getItemAtPosition(0);
            }
        });

        cusTypeAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {

            @Override
            public String getItemStr(Object object) {

                Classification model = (Classification) object;
                return model != null ? model.getName() : "";
            }

        });

    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_cus_name);
        etPhone1 = (EditText) findViewById(R.id.et_cus_phone_one);
        etPhone2 = (EditText) findViewById(R.id.et_cus_phone_two);
        etConName = (EditText) findViewById(R.id.et_cus_company);// 公司名
        etContent = (EditText) findViewById(R.id.et_cus_content);// 备注

        btnSave = (Button) findViewById(R.id.btn_add_cus_save);
        spType = (Spinner) findViewById(R.id.sp_customer_type);
        customer = new Customer();
    }

    private void setOnClickListener() {
        btnSave.setOnClickListener(this);
    }

    /**
     * Checks fields in order: name, then phone 1, then the optional phone 2. It stops at the first
     * failure with a toast, and each value that passes is written to customer at once. An empty
     * phone 2 clears the phone list; a valid one becomes a one-element list.
     */
    private void checkAndSave() {

        String etCusName = etName.getText().toString().trim();
        if (etCusName == null || etCusName.isEmpty()) {
            App.showToast("请输入客户姓名！");
            return;
        }
        customer.setName(etCusName);

        String phone1 = etPhone1.getText().toString().trim();
        if (!StringPatternUtil.isMobile(phone1)) {
            App.showToast("联系电话1输入有误，请检查！");
            return;
        }
        customer.setPhone(phone1);
        String phone2 = etPhone2.getText().toString().trim();

        if (TextUtils.isEmpty(phone2)) {
            customer.setPhoneList(null);
        } else {
            if (!StringPatternUtil.isMobile(phone2)) {
                App.showToast("联系电话2输入有误，请检查！");
                return;
            }
            List<String> phones = new ArrayList<String>();
            phones.add(phone2);
            customer.setPhoneList(phones);
        }
        String remark = etContent.getText().toString().trim();
        customer.setRemark(remark);
        customer.setCompanyName(etConName.getText().toString().trim());
        customer.setClassification(classification != null ? classification.getCode() : null);
        excuteSave();

    }

    /**
     * Only the success path is handled here. The returned id is stored before saveToDb, which
     * builds the cache key from it.
     */
    protected void excuteSave() {
        ZxrApiUtil.saveCustomer(this, new UICallBack<Long>() {

            @Override
            public void onTaskSucceed(Long result) {
                customer.setId(result);
                App.showToast("新增客户成功!");
                saveToDb();
                setResult(RESULT_OK);
                finish();
            }
        }, customer);
    }

    /**
     * Cache row: key is the id as text (id 42 gives "42"), pinyin comes from cn2FirstSpell of the
     * name, and lastTime is the current epoch millis. json holds a Gson form of a CustomerInfo
     * with name, id, company, phone and the current time as last ticket time.
     */
    protected void saveToDb() {
        if (customer != null) {
            CustomerInfoDB cidb = new CustomerInfoDB();
            cidb.id = customer.getId();
            cidb.key = cidb.id + "";
            cidb.name = customer.getName();
            cidb.phone = customer.getPhone();
            cidb.pinyin = PinyinToolkit.cn2FirstSpell(customer.getName());
            cidb.lastTime = new Date().getTime();

            CustomerInfo ci = new CustomerInfo();
            ci.setName(cidb.name);
            ci.setId(cidb.id);
            ci.setLastCreateTicketTime(new Date());
            ci.setCompanyName(customer.getCompanyName());
            ci.setPhone(cidb.phone);
            cidb.json = new Gson().toJson(ci);

            DBModel.insertCustomerInfo(cidb);

            long ret = DBModel.insertCustomerInfo(cidb);
            Log.i("AAAA", ret + "");
        }
    }

    /**
     * The analytics event is sent on every tap, whether or not the checks pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_cus_save:
                checkAndSave();
                ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Management_addCustomer_save");
                break;
        }
    }

}
