/*
 * Lets the user pick customers of one classification, fetched from the server, and returns the
 * picks. The classification, a role index, a caller position and the customers already chosen
 * arrive as extras. afterInjectViews builds a CustomerCondition from them, and loadData queries
 * the server. Tapping a row toggles it in customerTotals, which the top strip shows; select-all
 * and clear replace that list, and choiceNowContact keeps row marks in step. The title's right
 * button returns the selection together with the unchanged position.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.crm.adapter.CustomerClassAdapter;
import com.drarilin.androidapp.ui.views.Listview.HorizontalListView;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.CustomerCondition;
import com.branedor.xline.model.CustomerList;
import com.branedor.xline.model.CustomerTotal;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.choice_customer_layout)
public class ChoiceCustomerByClassActivity extends BaseActivity {
    public static final String CLASSIFICATION = "classification";
    @Extra
    Classification classification;
    @ViewById
    ConditionLayout condition;
    @ViewById
    ListView listView;
    /**
     * 0 means all customers, 1 consignees and 2 shippers; any other value adds no type filter.
     */
    @Extra
    int index;

    /**
     * Not used for loading; it is sent back unchanged as positionCustomer.
     */
    @Extra
    long position; // 记录位置

    /**
     * Toggles edit the caller's list in place until select-all or clear replaces it; if it is
     * null, toggles do nothing.
     */
    @Extra
    ArrayList<CustomerTotal> customerTotals; //已经选择的客户
    @ViewById
    HorizontalListView horizontalListView;//头部多选联系人显示区域


    private CustomerClassAdapter customerClassAdapter = null;
    private ChoiceCustomerAdapter choiceCustomerAdapter = null;
    private CustomerCondition customerCondition;
    /**
     * Latest server result; select-all copies from it.
     */
    private ArrayList<CustomerTotal> classCustomerTotals = null;

    @AfterViews
    void afterInjectViews() {
        customerCondition = new CustomerCondition();

        // classification must be supplied: its name and code are read without a null check.
        titleBar.setLeftText(classification.getName());
        classCustomerTotals = new ArrayList<>();
        condition.setSortVisibility(View.GONE);
        condition.setOnConditionLayoutListener(conditionLayoutListener);
        condition.getKeyWordEdit().setHint("请输入用户姓名");

        // The starting keyword comes from whatever the bar holds.
        customerCondition.setKeyword(condition.getKeyWord());
        customerCondition.setClassificationCode(classification.getCode());
        if (0 == index) { // 全部
        } else if (1 == index) { // 收货人
            customerCondition.setCustomerType("Consignee");

        } else if (2 == index) { // 发货人
            customerCondition.setCustomerType("Shipper");
        }
        customerClassAdapter = new CustomerClassAdapter(this);
        // Starts with an empty list, so the rows stay blank until loadData returns.
        customerClassAdapter.addDatas(classCustomerTotals);
        customerClassAdapter.setOnSelectedListener(onSelectedListener);
        listView.setAdapter(customerClassAdapter);


        choiceCustomerAdapter = new ChoiceCustomerAdapter(this);
        choiceCustomerAdapter.setDatas(customerTotals);
        horizontalListView.setAdapter(choiceCustomerAdapter);
        getTitleBar().addRightText("确定");

        loadData();
    }

    /**
     * 按需要查客户
     */
    private void loadData() {
        RpcTaskManager rpcTaskManager = getRpcTaskManager();
        // Turns on the progress and error toasts before every query.
        rpcTaskManager.enableProgress(true).enableErrToast(true);
        ZxrApiUtil.queryCustomerList(rpcTaskManager, customerCondition, 1L, (long) Integer.MAX_VALUE,
                new UICallBack<CustomerList>() {
                    @Override
                    public void onTaskSucceed(CustomerList result) {
                        // A null result keeps the old list on screen; an empty one empties it. The
                        // cast requires the API to return an ArrayList.
                        if (result != null) {
                            classCustomerTotals = (ArrayList<CustomerTotal>) result.getCustomerTotalList();
                            customerClassAdapter.setDatas(classCustomerTotals);
                            customerClassAdapter.notifyDataSetChanged();
                            if (customerTotals != null && !customerTotals.isEmpty()) { //指定联系人进行默认选中
                                choiceCustomerAdapter.setDatas(customerTotals);
                                choiceCustomerAdapter.notifyDataSetChanged();
                                // setDatas replaced the rows, so the marks are rebuilt from the
                                // selection.
                                choiceNowContact();
                            }
                        }
                    }
                });
    }

    @Override
    public void onTitleRightClick(View v) {
        Intent intent = new Intent();
        // If no selection was ever passed in or made, this extra carries null.
        intent.putExtra("classCustomer", customerTotals);
        intent.putExtra("positionCustomer", position); // 记录位置
        setResult(RESULT_OK, intent);
        //友盟分析
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_GroupMsg_selectCustomer_confirm");
        finish();
    }

    /**
     * 多个选择联系人
     */
    public static class ChoiceCustomerAdapter extends CommAdapter<CustomerTotal> {

        public ChoiceCustomerAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.textview, null);
            }
            TextView textView = ViewHolder.get(convertView, R.id.textView);

            CustomerTotal customerTotal = getItem(position);
            if (customerTotal != null) {
                // Each CustomerTotal is expected to hold a non-null Customer.
                textView.setText(StrUtil.null2Str(customerTotal.getCustomer().getName()));
            }
            return convertView;
        }
    }

    /**
     * 选择操作
     */
    SingleSelectionAdapter.OnSelectedListener<CustomerTotal> onSelectedListener = new SingleSelectionAdapter.OnSelectedListener<CustomerTotal>() {
        /**
         * @param data     当前选中的元素
         */
        @Override
        public void onSelect(int position, CustomerTotal data) {
            if (customerTotals == null || data == null) {
                return;
            }

            // Toggle by customer id: an existing match is removed, otherwise the item is appended.
            // Example: selection ids [5, 7] and a tap on 7 leaves [5].
            int removeIndex = -1;
            for (int i = 0; i < customerTotals.size(); i++) {
                // 按客户 id 比较，同一客户可能是不同的对象
                CustomerTotal customerTotal = customerTotals.get(i);
                if (customerTotal != null && customerTotal.getCustomer().getId().equals(data.getCustomer().getId())) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                customerTotals.remove(removeIndex);
                choiceCustomerAdapter.notifyDataSetChanged();
            } else {
                customerTotals.add(data);
                choiceCustomerAdapter.notifyDataSetChanged();
            }
        }
    };


    ConditionLayout.OnConditionLayoutListener conditionLayoutListener = new ConditionLayout.OnConditionLayoutListener() {
        @Override
        public void sortClick(int sort) {

        }

        @Override
        public void search(String keyWord) {
            if (TextUtils.isEmpty(keyWord)) {
                customerCondition.setKeyword(keyWord);
                loadData();
            } else {
                customerCondition.setKeyword(keyWord);
                loadData();
            }
            choiceCustomerAdapter.setDatas(customerTotals);
            choiceCustomerAdapter.notifyDataSetChanged();
            choiceNowContact();
        }

        @Override
        public void choice(boolean isChoice) {
            if (isChoice) { // 全选
                // Select-all copies the loaded list, so toggles change the selection only.
                customerTotals = new ArrayList<>(classCustomerTotals);
                choiceCustomerAdapter.setDatas(customerTotals);
                choiceCustomerAdapter.notifyDataSetChanged();
                choiceNowContact();

            } else { // 取消全选

                // Clearing installs a new empty list instead of emptying the caller's list.
                customerTotals = new ArrayList<>();
                choiceCustomerAdapter.setDatas(customerTotals);
                choiceCustomerAdapter.notifyDataSetChanged();
                choiceNowContact();
            }
        }
    };

    /**
     * With no selection it clears every row mark. Otherwise it only sets marks for rows whose
     * customer id is selected, leaving other rows as they were. Example: row ids [5, 7, 9] with
     * selection [7] marks row 1.
     */
    private void choiceNowContact() { //选不同筛选条件的联系人中，如果已经选择的联系人中是不是有对应的联系人，改变选中的状态
        if (customerTotals == null || customerTotals.isEmpty()) {   // 清空选择状态
            List<CustomerTotal> sourcesDatas = customerClassAdapter.getDatas();
            for (int i = 0; i < sourcesDatas.size(); i++) {
                customerClassAdapter.setSelected(i, false);
            }
            return;
        }
        List<CustomerTotal> sourcesDatas = customerClassAdapter.getDatas();
        for (int i = 0; i < sourcesDatas.size(); i++) {
            for (int j = 0; j < customerTotals.size(); j++) {
                if (customerTotals.get(j).getCustomer().getId().equals(sourcesDatas.get(i).getCustomer().getId())) {
                    customerClassAdapter.setSelected(i, true);
                }
            }
        }
    }
}
