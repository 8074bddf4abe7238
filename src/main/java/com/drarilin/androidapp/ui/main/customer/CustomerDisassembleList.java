/*
 * Shows the customers merged with one main customer and lets the user pick some of them to split
 * off again. onCreate reads three things from the starting Intent: the main customer's id, its
 * name, and a JSON list of CustomerTotal entries. It wraps each entry with a selection flag and
 * hands that list to DataAdapter. The adapter draws each row, marks the row whose id equals the
 * main id, and writes checkbox changes back into the shared flag list. The title bar's action
 * reads those flags, sends the chosen ids to the cancelMerge call, and closes the screen on
 * success.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:取消客户合并界面
 */
public class CustomerDisassembleList extends BaseActivity {

    /**
     * Intent extra keys a caller uses to pass the main customer's id, its display name and the
     * JSON-encoded list of merged customers.
     */
    public static final String KEY_CUSTOMER_ID = "customerId";
    public static final String KEY_CUSTOMER_NAME = "customerName";
    public static final String KEY_LIST = "list";
    public static final String KEY_MERGED_TOTAL = "mergedTotal";

    private static final String TAG = CustomerDisassembleList.class.getSimpleName();

    private ListView lvList;
    private int page;
    private DataAdapter adapter;
    private long total = 0;
    /**
     * Raw list parsed from the KEY_LIST extra; each entry is wrapped into customerInfos in the
     * same order.
     */
    private List<CustomerTotal> customerInfosTemp = new ArrayList<CustomerTotal>();
    /**
     * Main customer id from the Intent, -1 if absent; rows whose customer id equals it are treated
     * as the main customer.
     */
    private long customerId;
    private String customerName;
    /* 已经合并的客户列表 */
    private List<ExtCustomerTotal> customerInfos = new ArrayList<ExtCustomerTotal>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_disassemble_list);
        customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
        customerName = getIntent().getStringExtra(KEY_CUSTOMER_NAME);
        try {
            // Gson turns the JSON array into CustomerTotal objects. Any exception in parsing or
            // wrapping is caught below, so the screen still opens with a toast and whatever
            // entries were wrapped before the failure.
            customerInfosTemp = new Gson().fromJson(getIntent().getStringExtra(KEY_LIST),
                    new TypeToken<List<CustomerTotal>>() {}.getType());
            for (CustomerTotal ct : customerInfosTemp) {
                ExtCustomerTotal ect = new ExtCustomerTotal();
                ect.customerTotal = ct;
                // Every row starts unselected, so nothing is split off unless the user ticks it.
                ect.isSelect = false;
                customerInfos.add(ect);
            }
        } catch (Exception e) {
            App.showToast("数据出错");
        }
        initView();
    }

    private void initView() {
        setMyActionBar();
        lvList = (ListView) findViewById(R.id.ivList);
        if (adapter == null) {
            adapter = new DataAdapter();
            lvList.setAdapter(adapter);
        }
        lvList.setAdapter(adapter);
    }

    private void setMyActionBar() {
        setTitle("与'" + customerName + "'合并的客户");
        titleBar.addRightText("取消合并").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doDisassembleList();
            }
        });
    }

    private void doDisassembleList() {

        // Builds the id list from rows whose flag is set. For example, with rows A (main), B and C
        // and only C ticked, the request carries just C's id. No request is sent when nothing is
        // ticked.
        if (customerInfos.size() > 0) {

            List<Long> mergeCustomerIdList = new ArrayList<Long>();
            for (ExtCustomerTotal ct : customerInfos) {
                if (ct.isSelect) {
                    mergeCustomerIdList.add(ct.customerTotal.getCustomer().getId());
                }
            }
            if (mergeCustomerIdList.isEmpty()) {
                App.showToast("请选择要取消合并的对象");
                return;
            }

            // Arguments go to cancelMerge in this order: current user id, main customer id, then
            // the ids to split off. Only success is handled here, and on success the screen
            // closes.
            RpcInvokeOperation<Void> opCancelMerge = new RpcInvokeOperation<Void>().setService(CustomerService.class)
                    .setParams(UserCache.getUserId(), customerId, mergeCustomerIdList).setMethod("cancelMerge")
                    .setCallback(new UICallBack<Void>() {

                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("取消合并成功");
                            finish();
                        }

                    });
            getRpcTaskManager().addOperation(opCancelMerge).execute();

        }
        else {
            App.showToast("请选择要取消合并的对象");
        }

    }

    /**
     * Pairs a merged customer with the checkbox state for its row; the adapter and the cancel
     * action both read and write this flag.
     */
    private class ExtCustomerTotal {

        public CustomerTotal customerTotal;
        public boolean isSelect;
    }

    private class DataAdapter extends BaseAdapter {

        public DataAdapter() {}

        @Override
        public int getCount() {
            // Row count follows customerInfos, and a row's position indexes straight into that
            // list.
            return customerInfos != null ? customerInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return customerInfos != null ? customerInfos.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.customer_merger_item, parent, false);
                holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
                holder.cbSelect = (CheckBox)convertView.findViewById(R.id.cbSelect);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CustomerTotal item = customerInfos.get(position).customerTotal;
            // The listener is cleared before setChecked because a recycled row still carries the
            // previous row's listener. That listener would otherwise write this row's state into
            // the old position.
            holder.cbSelect.setOnCheckedChangeListener(null);
            holder.cbSelect.setChecked(customerInfos.get(position).isSelect);
            boolean isMainCustomer = false;
            // A row is the main customer when its id matches the id passed in. That row gets a
            // label suffix, a highlighted background and a hidden checkbox, so it cannot be ticked
            // for removal.
            if (customerId == item.getCustomer().getId()) {
                isMainCustomer = true;
            }
            holder.tvCustomerName.setText(StrUtil.null2Str(item.getCustomer().getName()) + " "
                    + (isMainCustomer ? "(主客户)" : ""));
            holder.tvInfo.setText(StrUtil.null2Str(item.getCustomer().getPhone()));
            holder.tvCompanyName.setText(StrUtil.null2Str(item.getCustomer().getCompanyName()));

            if (isMainCustomer) {
                convertView.setBackgroundColor(getResources().getColor(R.color.bill_2));
            }
            else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Tapping the row body, not the checkbox, opens the edit screen for that row's
            // customer id.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerDisassembleList.this, CustomerEditActivity.class);
                    intent.putExtra(CustomerEditActivity.CUSTOMER_ID, item.getCustomer().getId());
                    startActivity(intent);
                }
            });

            if (isMainCustomer) {
                holder.cbSelect.setVisibility(View.GONE);
            }
            else {
                holder.cbSelect.setVisibility(View.VISIBLE);
            }
            // The listener is re-bound on every getView so that position always points at the row
            // now shown. Each change stores the flag back into the list and redraws it.
            holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ExtCustomerTotal ect = customerInfos.get(position);
                        ect.isSelect = true;
                        customerInfos.set(position, ect);
                    }
                    else {
                        ExtCustomerTotal ect = customerInfos.get(position);
                        ect.isSelect = false;
                        customerInfos.set(position, ect);
                    }
                    DataAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private final class ViewHolder {

            public TextView tvCustomerName;
            public TextView tvInfo;
            public CheckBox cbSelect;
            public TextView tvCompanyName;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity is torn down.
        closeProgressDlg();
        super.onDestroy();
    }
}
