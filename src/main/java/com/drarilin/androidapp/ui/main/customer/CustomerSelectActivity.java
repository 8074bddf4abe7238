/*
 * Shows a searchable, paged list of customers and merges the chosen one into a ticket. The intent
 * supplies the ticket id and contact type. loadData runs CustomerService.search one page at a
 * time; each result is wrapped with a selection flag and appended to customerInfos through
 * UIUtil.addItem. DataAdapter lets one row at a time be checked and stores that customer's id in
 * customerId. The title bar's merge action sends customerId with the ticket id and type to
 * TicketService.shiftCustomer, then finishes with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.ContactType;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShiftTicketCustomer;
import com.branedor.xline.service.CustomerService;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户合并界面
 */
public class CustomerSelectActivity extends BaseActivity implements XListView.IXListViewListener {

    private EditText etSearch;
    private ImageView ivSearch;

    private XListView lvList;
    private DataAdapter adapter;

    /**
     * 1-based page number sent to search; load-more raises it, and a search or refresh resets it
     * to 1.
     */
    private int page = 1;
    private final long pageSize = 30;
    private int number;
    /**
     * Latest total count reported by the server; it keeps its old value when a response carries no
     * count.
     */
    private long total = 0;

    /**
     * Rows backing DataAdapter, accumulated across pages; each wrapper's isSelect drives its
     * checkbox.
     */
    private List<ExtCustomerTotal> customerInfos = new ArrayList<ExtCustomerTotal>(); // 需要合并的客户列表
    private List<ExtCustomerTotal> customerInfosTemp = new ArrayList<ExtCustomerTotal>(); // 需要合并的客户列表
    private List<CustomerTotal> selectCustomerInfos = new ArrayList<CustomerTotal>(); // 需要合并的客户列表


    private long ticketId;
    private ContactType customerType;
    /**
     * Holds 0 until a row is checked, and doMerger sends whatever value it holds.
     */
    private long customerId; // 选中的被合并人的ID
    private static final String TAG = "CustomerSelectActivity";
    /**
     * Intent extra keys; the caller must supply both, or onCreate shows a toast and finishes.
     */
    public static final String KEY_TICKET_ID = "TICKETId";
    public static final String KEY_CUSTOMER_TYPE = "customerType";
    private ShiftTicketCustomer shiftTicketCustomer; // 运单修改用户实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_merger_list);
        ticketId = getIntent().getLongExtra(KEY_TICKET_ID, -1);
        customerType = (ContactType) getIntent().getSerializableExtra(KEY_CUSTOMER_TYPE);
        // -1 is the default passed to getLongExtra, so it marks a missing ticket id.
        if(ticketId == -1 || customerType == null){
            App.showToast("参数错误");
            finish();
        }
        initView();
        // The first load uses whatever the search box holds at startup, normally empty.
        loadData(etSearch.getText().toString());
    }

    // 判断列表中是否已经存在这个用户
    private boolean isContainItem(CustomerTotal ect) {
        // Matches by customer id with equals on the id objects, so different instances of the same
        // customer count as one; an empty selectCustomerInfos gives false.
        boolean isContain = false;
        List<CustomerTotal> temp = selectCustomerInfos;
        for (CustomerTotal extCustomerTotal : temp) {
            if (extCustomerTotal.getCustomer().getId().equals(ect.getCustomer().getId())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }



    private void initView() {
        setMyActionBar();

        etSearch = (EditText) findViewById(R.id.etSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new keyword starts over at page 1 with both lists emptied, so old rows are not
                // mixed with the new results.
                page = 1;

                customerInfos.clear();
                customerInfosTemp.clear();
                loadData(etSearch.getText().toString());
            }
        });
        lvList = (XListView) findViewById(R.id.ivList);
        // The adapter is created once; it reads customerInfos directly, so it only needs notifying
        // when that list changes.
        if (adapter == null) {
            adapter = new DataAdapter();
            lvList.setAdapter(adapter);
        }
        lvList.setAdapter(adapter);
        lvList.setXListViewListener(this);
    }

    private void setMyActionBar(){
        setTitle("选择合并单的用户");
        titleBar.addRightText("合并").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMerger();
            }
        });
    }

    private void doMerger(){
        // A fresh request object is built on each tap from the ticket id, the contact type and the
        // checked customer's id.
        shiftTicketCustomer = new ShiftTicketCustomer();
        shiftTicketCustomer.setTicketId(ticketId);
        shiftTicketCustomer.setCustomerType(customerType);
        shiftTicketCustomer.setShiftCustomerId(customerId);
        // The progress dialog and error toast are handled by the task manager; only success needs
        // a callback, which reports RESULT_OK to the caller.
        getRpcTaskManager().enableProgress(true)
                .enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Void>()
                                .setService(TicketService.class)
                                .setMethod("shiftCustomer")
                                .setParams(UserCache.getUserId(), shiftTicketCustomer)
                                .setCallback(new UICallBack<Void>() {
                                    @Override
                                    public void onTaskSucceed(Void result) {
                                        App.showToast("合并成功");
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                })
                ).execute();
    }


    @Override
    protected void onDestroy() {
        // Closes the search progress dialog in case a search is still running when the screen goes
        // away.
        closeProgressDlg();
        super.onDestroy();
    }

    private void loadData(String keyWord) {
        showProgressDlg("客户搜索", "请耐心等待...");

        // The two nulls fill positional search parameters this screen does not filter on; page and
        // pageSize select the slice, e.g. page 2 with size 30 asks for rows 31–60.
        getRpcTaskManager().addOperation(
                new RpcInvokeOperation<Paginator<CustomerTotal>>()
                        .setService(CustomerService.class)
                        .setParams(UserCache.getUserId(), keyWord, null, null, page, pageSize)
                        .setMethod("search")
                        .setCallback(new UICallBack<Paginator<CustomerTotal>>() {
                            @Override
                            public void onTaskSucceed(Paginator<CustomerTotal> result) {
                                if (result.getTotalCount() != null) {
                                    total = result.getTotalCount();
                                }

                                // customerInfosTemp is cleared and then filled here with the
                                // records of this page only.
                                customerInfosTemp.clear();
                                // A missing or empty record list leaves customerInfosTemp empty,
                                // which the page rollback below relies on.
                                if(result.getRecords() != null && result.getRecords().size() > 0){
                                    List<CustomerTotal> customerCompanyList = result.getRecords();
                                    if (customerCompanyList != null) {
                                        for (CustomerTotal customData : customerCompanyList) {
                                            ExtCustomerTotal extCustomerTotal = new ExtCustomerTotal();
                                            extCustomerTotal.customerTotal = customData;
                                            extCustomerTotal.isSelect = false;
                                            customerInfosTemp.add(extCustomerTotal);
                                        }
                                    }
                                }

                                // UIUtil.addItem receives the page, the shown list, this page's
                                // rows and the total, and merges them into the list view.
                                UIUtil.addItem(lvList, adapter, page, customerInfos, customerInfosTemp, total);
                                // An empty load-more page is not kept as the current page: if page
                                // 3 comes back empty, page returns to 2 and the next load-more
                                // asks for 3 again.
                                if (customerInfosTemp.size() == 0 && page > 1) {
                                    --page;
                                }
                                closeProgressDlg();
                            }

                            @Override
                            public void onTaskFailure(String failReason) {
                                super.onTaskFailure(failReason);
                                // A failure is treated like an empty page, so the list is updated
                                // and the page number is rolled back the same way.
                                customerInfosTemp.clear();
                                UIUtil.addItem(lvList, adapter, page, customerInfos, customerInfosTemp, total);
                                if (customerInfosTemp.size() == 0 && page > 1) {
                                    --page;
                                }
                                closeProgressDlg();
                            }
                        })).execute();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 1 with the current keyword; the stored selection flags
        // are not reset here.
        page = 1;
        loadData(etSearch.getText().toString());
        if (lvList != null) {
            lvList.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the callbacks lower it again if nothing comes
        // back.
        ++page;
        loadData(etSearch.getText().toString());
    }

    /**
     * Pairs a search record with its checkbox state so the state survives row recycling.
     */
    private class ExtCustomerTotal {
        public CustomerTotal customerTotal;
        public boolean isSelect;
    }

    private class DataAdapter extends BaseAdapter {
        /**
         * Index in customerInfos of the row last checked, or -1 before any check; it is not reset
         * when a new search clears the list.
         */
        private int selectedIndex = -1;

        public DataAdapter() {
        }

        @Override
        public int getCount() {
            return customerInfos != null ? customerInfos.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            return customerInfos != null ? customerInfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.customer_merger_item, parent, false);
                holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
                holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are taken from customerInfos by position, so position must stay within the
            // current list.
            final CustomerTotal item = customerInfos.get(position).customerTotal;

            // 当没有设置下面这句的时候，checkBox会重复
            holder.cbSelect.setOnCheckedChangeListener(null);
            // Detaching the listener first stops this setChecked on a recycled view from firing
            // the listener of the row the view showed before.
            holder.cbSelect.setChecked(customerInfos.get(position).isSelect);

            // null2Str is applied to each field before display so a missing name, phone or company
            // does not reach setText as null.
            holder.tvCustomerName.setText(StrUtil.null2Str(item.getCustomer().getName()));
            holder.tvInfo.setText(StrUtil.null2Str(item.getCustomer().getPhone()));
            holder.tvCompanyName.setText(StrUtil.null2Str(item.getCustomer().getCompanyName()));

            holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Single choice: the previously checked row is unmarked first; after a new
                        // search that index can point past the end, which the try block absorbs.
                        if (selectedIndex >= 0) {
                            try {
                                customerInfos.get(selectedIndex).isSelect = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        customerInfos.get(position).isSelect = true;
                        selectedIndex = position;
                        // The merge target is taken from the row just checked, so the last check
                        // before tapping merge wins.
                        customerId = customerInfos.get(position).customerTotal.getCustomer().getId();
                    }
                    // Unchecking does not clear isSelect, so this redraw shows the row checked
                    // again; a row changes only when a different one is checked.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private final class ViewHolder {
            public TextView tvCustomerName;
            public TextView tvInfo;
            public TextView tvCompanyName;
            public CheckBox cbSelect;
        }
    }
}
