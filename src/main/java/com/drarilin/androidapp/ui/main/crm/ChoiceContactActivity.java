/*
 * Lets the user pick several contacts from the local customer cache and returns them. The list
 * shows database rows filtered by keyword through the condition bar. Tapping a row toggles that
 * contact in customerInfoDBs, which the horizontal strip at the top displays. choiceNowContact
 * marks list rows whose key is in the selection, both after a reload and when a preset selection
 * arrives as the appointCustomer extra. The title's right button returns the selection under
 * "appointCustomer" with RESULT_OK.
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
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.crm.adapter.ContactAdapter;
import com.drarilin.androidapp.ui.views.Listview.HorizontalListView;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择联系人
 */
@EActivity(R.layout.choice_contact_layout)
public class ChoiceContactActivity extends BaseActivity {
    @ViewById
    ConditionLayout condition;
    @ViewById
    ListView listview;
    /**
     * When non-empty, this very list becomes the working selection, so toggles change it directly.
     */
    @Extra
    ArrayList<CustomerInfoDB> appointCustomer; //指定联系人
    @ViewById
    HorizontalListView horizontalListView;//头部多选联系人显示区域

    private ChoiceContactAdapter choiceContactAdapter = null;
    private ContactAdapter contactAdapter = null;

    /**
     * Shared by the toggle listener, the top strip adapter and the result intent; entries are
     * matched by key.
     */
    private ArrayList<CustomerInfoDB> customerInfoDBs = null;//已选择联系人列表

    @AfterViews
    void afterInjectViews() {

        customerInfoDBs = new ArrayList<>();
        // Only keyword search is offered; the choice and sort controls are hidden.
        condition.setChoiceVisibility(View.GONE);
        condition.setSortVisibility(View.GONE);
        condition.setOnConditionLayoutListener(conditionLayoutListener);
        condition.getKeyWordEdit().setHint("请输入用户姓名");

        contactAdapter = new ContactAdapter(this);
        contactAdapter.setOnSelectedListener(onSelectedListener);
        listview.setAdapter(contactAdapter);
        // Loads the rows before any preset selection is applied, so choiceNowContact has rows to
        // mark.
        initContactData();

        choiceContactAdapter = new ChoiceContactAdapter(this);
        choiceContactAdapter.setDatas(customerInfoDBs);
        horizontalListView.setAdapter(choiceContactAdapter);
        getTitleBar().addRightText("确定");

        if (appointCustomer != null && !appointCustomer.isEmpty()) { //指定联系人进行默认选中
            // The strip adapter was given the empty list above, so it is pointed at the preset
            // list here.
            customerInfoDBs = appointCustomer;
            choiceContactAdapter.setDatas(customerInfoDBs);
            choiceContactAdapter.notifyDataSetChanged();
            choiceNowContact();
        }
    }

    /**
     * Shows every cached customer, unfiltered.
     */
    protected void initContactData() {
        List<CustomerInfoDB> customerInfoDBList = DBModel.queryCustomerInfos();
        contactAdapter.setDatas(customerInfoDBList);
        contactAdapter.notifyDataSetChanged();
    }

    ConditionLayout.OnConditionLayoutListener conditionLayoutListener = new ConditionLayout.OnConditionLayoutListener() {
        @Override
        public void sortClick(int sort) {
        }

        @Override
        public void search(String keyWord) {
            // An empty keyword reloads all rows; any other keyword uses the keyword query. The
            // selection survives the filter, and row marks are reapplied from it.
            List<CustomerInfoDB> customerInfoDBList;
            if (TextUtils.isEmpty(keyWord)) {
                customerInfoDBList = DBModel.queryCustomerInfos();
            } else {
                customerInfoDBList = DBModel.queryCustomerInfos(keyWord);
            }
            contactAdapter.setDatas(customerInfoDBList);
            contactAdapter.notifyDataSetChanged();
            choiceNowContact();
        }

        @Override
        public void choice(boolean isChoice) {
        }
    };

    SingleSelectionAdapter.OnSelectedListener<CustomerInfoDB> onSelectedListener = new SingleSelectionAdapter.OnSelectedListener<CustomerInfoDB>() {
        @Override
        public void onSelect(int position, CustomerInfoDB data) {
            if (customerInfoDBs == null || data == null) {
                return;
            }

            // Toggle: a contact already in the selection is removed, otherwise it is appended.
            // Example: selection [k1, k2] and a tap on k2 leaves [k1].
            int removeIndex = -1;
            for (int i = 0; i < customerInfoDBs.size(); i++) {
                // 按 key 比较，同一联系人可能是不同的对象
                CustomerInfoDB customerInfoDB = customerInfoDBs.get(i);
                if (customerInfoDB != null && customerInfoDB.key.equals(data.key)) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                customerInfoDBs.remove(removeIndex);
                choiceContactAdapter.notifyDataSetChanged();
            } else {
                customerInfoDBs.add(data);
                choiceContactAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 多个选择联系人适配器
     */
    public static class ChoiceContactAdapter extends CommAdapter<CustomerInfoDB> {

        public ChoiceContactAdapter(Context c) {
            super(c);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.textview, null);
            }
            TextView textView = ViewHolder.get(convertView, R.id.textView);

            CustomerInfoDB customerInfoDB = getItem(position);
            if (customerInfoDB != null) {
                textView.setText(StrUtil.null2Str(customerInfoDB.name));
            }
            return convertView;
        }
    }

    /**
     * Only sets rows to selected and never clears a mark; it returns at once when nothing is
     * chosen. Cost is rows × selected key comparisons.
     */
    private void choiceNowContact() { //选不同筛选条件的联系人中，如果已经选择的联系人中是不是有对应的联系人，改变选中的状态
        if (customerInfoDBs == null || customerInfoDBs.isEmpty()) {
            return;
        }
        List<CustomerInfoDB> sourcesDatas = contactAdapter.getDatas();
        for (int i = 0; i < sourcesDatas.size(); i++) {
            for (int j = 0; j < customerInfoDBs.size(); j++) {
                if (customerInfoDBs.get(j).key.equals(sourcesDatas.get(i).key)) {
                    contactAdapter.setSelected(i, true);
                }
            }
        }
    }

    @Override
    public void onTitleRightClick(View v) {
        if (customerInfoDBs == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("appointCustomer", customerInfoDBs);
        setResult(RESULT_OK, intent);
        finish();
    }
}
