/*
 * Shows the entries of one site account as a paged, selectable table and lets the user mark chosen
 * entries as audited. onCreate reads the account ids and an optional date range from the Intent,
 * builds the filters and the table, then loadData queues the handler-user lookup and calls
 * onRefresh. Each page request builds an AccountCondition from the date layout and the two
 * spinners, and onTaskSucceed shows the income and cost totals from the response. The selected
 * rows are kept as detail ids in selectId, which the table adapter, the select-all toggle and
 * commitAudit all share; commitAudit sends those ids and refreshes after success.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListTableOnlyActivity;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.siteaccount.SiteAccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The first type argument is the response for one page, which holds the rows and their totals; the
 * second is the row type. The activity is also the table's SelectableListener.
 */
public class SiteWalletDetailActivity extends XListTableOnlyActivity<PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal>, AccountHistory>
        implements ZxrTable.SelectableListener<AccountHistory> {

    /**
     * Intent extra keys. Both ids are required; the two dates are read as Serializable Date values
     * and are used only when both are present.
     */
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ACCOUNT_USER_ID = "accountUserId";
    public static final String EXTRA_START_DATE = "startDate";
    public static final String EXTRA_END_DATE = "endDate";
    private static final String TAG = "SiteWalletDetailActivity";

    private ChoiceTimeForButtonLayout timeLayout;
    private Spinner sp_type;
    private Spinner sp_handler;
    private ZxrTable table;

    private TextView tv_income, tv_cost;
    private Button bt_audit;

    private LinearLayout llOperate, ll_selectAll;
    private ImageView iv_selectAll;
    private RpcTaskManager rpcTaskManager;

    private Date startDate, endDate;
    private Long accountID, accountUserId;
    /**
     * True from onCreate until the first page request finishes. Spinners fire onItemSelected once when
     * their adapters are set, and this flag stops those calls from starting extra refreshes during
     * setup.
     */
    private boolean isInit = false;
    /**
     * Holds the detail ids of the rows the user has ticked. The adapter constructor replaces this
     * set with a new empty one, and the set is cleared after a successful audit or a deselect-all.
     */
    HashSet<Long> selectId = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInit = true;
        setContentView(R.layout.activity_site_wallet_detail);
        Intent inIntent = getIntent();
        if (inIntent != null) {
            accountID = inIntent.getLongExtra(EXTRA_ACCOUNT_ID, -1);
            accountUserId = inIntent.getLongExtra(EXTRA_ACCOUNT_USER_ID, -1);
            // A missing id reads back as the -1 default, so if either id is absent the screen
            // closes. The return stops initView and loadData from running on an activity that is
            // finishing.
            if (accountID == -1 || accountUserId == -1) {
                App.showToast("参数错误");
                finish();

                return;
            }

            startDate = (Date) inIntent.getSerializableExtra(EXTRA_START_DATE);
            endDate = (Date) inIntent.getSerializableExtra(EXTRA_END_DATE);
        }

        initView();
        loadData();

    }

    private void initView() {
        timeLayout = (ChoiceTimeForButtonLayout) findViewById(R.id.timeLayout);
        // The preset range is applied only when both dates arrived; otherwise the layout's dates
        // are left unchanged.
        if (startDate != null && endDate != null) {
            timeLayout.setStartTime(startDate);
            timeLayout.setEndDate(endDate);
        }
        // A new period reloads the list, and getAccountCondition reads the dates back from this
        // layout.
        timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date startTime, Date endTime) {
                onRefresh();
            }
        });
        sp_type = (Spinner) findViewById(R.id.sp_type);
        sp_handler = (Spinner) findViewById(R.id.sp_handler);
        table = (ZxrTable) findViewById(R.id.table);
        llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        bt_audit = (Button) findViewById(R.id.bt_audit);
        bt_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAudit();
            }
        });


        iv_selectAll = (ImageView) findViewById(R.id.iv_selectAll);

        ll_selectAll = (LinearLayout) findViewById(R.id.ll_selectAll);
        ll_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag holds the select-all state. When it is null, a click selects all
                // and stores true; when it is set, a click deselects and resets the tag to null.
                Boolean isSelect = (Boolean) ll_selectAll.getTag();
                if (isSelect == null) {
                    selectAll(true);
                    ll_selectAll.setTag(true);
                } else {
                    selectAll(false);
                    ll_selectAll.setTag(null);
                }
            }
        });
        //使用类型类型迭代器
        String[] datas = getResources().getStringArray(R.array.use_types);
        // Position 0 of this list means no subject filter; see getAccountCondition.
        sp_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas));
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInit) {
                    onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //查询查询人员条件
        sp_handler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInit) {
                    onRefresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter gets this activity as its SelectableListener, so canSelect decides which
        // rows can be ticked. The column styles built below supply the header names and widths.
        AccountDetailAdapter accountDetailAdapter = new AccountDetailAdapter(this, table.getHeadView(), this);
        List<UserTableColumnStyle> styles = getUserTableColumnStyles();
        bindAdapter(table, accountDetailAdapter, null, styles);

    }

    //加载数据
    private void loadData() {
        // The handler lookup and the page queries share this manager, and its task callbacks come
        // back to this activity.
        rpcTaskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
        rpcTaskManager.enableProgress(true).setRpcTaskInterface(this);
        // This lookup is only added to the queue here. The execute() call on this manager is made
        // in loadListData.
        rpcTaskManager.addOperation(new RpcInvokeOperation<List<User>>()
                .setService(SiteAccountService.class)
                .setMethod("getSiteAccountHandlerUser")
                .setParams(UserCache.getUserId(), accountID)
                .setCallback(new UICallBack<List<User>>() {
                    @Override
                    public void onTaskSucceed(List<User> data) {
                        // The "全部" entry is put first and has a null id, so selecting it leaves
                        // handlerId null in getAccountCondition, which means no handler filter. If
                        // the server returns null, no entry is added and fillHandlerUser leaves
                        // the spinner without an adapter.
                        User user = new User();
                        user.setId(null);//这里必须设为空
                        user.setName("全部");
                        if (data != null) {
                            data.add(0, user);
                        }
                        fillHandlerUser(data);
                    }
                }));
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back and the title's left button both close with RESULT_OK, whether or not anything was
        // audited.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onTitleLeftClick(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    //提交审核
    private void commitAudit() {
        if (selectId == null || selectId.size() == 0) {
            App.showToast("至少选择一笔");
            return;
        }
        // The set is copied into an ArrayList for the request. After success the selection is
        // emptied before the refresh, so no audited id stays ticked.
        getRpcTaskManager()
                .enableProgress(true)
                .addOperation(new RpcInvokeOperation<Void>()
                        .setService(SiteAccountService.class)
                        .setMethod("auditSiteAccountDetail")
                        .setParams(UserCache.getUserId(), new ArrayList<Long>(selectId))
                        .setCallback(new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void data) {
                                selectId.clear();
                                onRefresh();
                            }
                        }))
                .execute();
    }

    /**
     * 适配查单人员的下拉列表
     *
     * @param users
     */
    private void fillHandlerUser(List<User> users) {
        // A null list is ignored. Each User is shown by its name, and a null entry shows as an
        // empty string.
        if (users == null) {
            return;
        }
        if (sp_handler != null) {
            Spinner sp = sp_handler;
            MyArrayAdapter<User> myArrayAdapter = new MyArrayAdapter<User>(this,
                    android.R.layout.simple_list_item_1, users);
            myArrayAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {
                @Override
                public String getItemStr(Object item) {
                    User user = (User) item;
                    return user != null ? user.getName() : "";
                }
            });
            sp.setAdapter(myArrayAdapter);
        }
    }

    //列表表头的列数据处理
    private List<UserTableColumnStyle> getUserTableColumnStyles() {
        // Builds seven columns. Index 0 is the status and check column, which refreshTableHead and
        // bindData draw on their own; indexes 1 to 6 match the six values that bindData fills. The
        // name array must have at least as many entries as widths, or colNames[i] throws.
        ArrayList<UserTableColumnStyle> userTableColumnStyles = new ArrayList<>(7);
        String[] colNames = getResources().getStringArray(R.array.head_account_detail);
        // Widths are in dp; the adapter converts them with dip2px.
        int[] widths = new int[]{80, 80, 60, 60, 60, 400, 80};

        int size = widths.length;
        for (int i = 0; i < size; i++) {
            UserTableColumnStyle columnStyle = new UserTableColumnStyle();
            columnStyle.setColName(colNames[i]);
            columnStyle.setAColWidth(widths[i]);
            columnStyle.setColField("item" + i);
            columnStyle.setColIndex(i);
            userTableColumnStyles.add(columnStyle);
        }

        return userTableColumnStyles;
    }

    /**
     * Reused across requests, so a filter keeps its last value when its spinner has no usable
     * selection.
     */
    private AccountCondition condition;

    public AccountCondition getAccountCondition() {
        // The first call ignores both spinners and sends no handler or subject filter. Only later
        // calls read the spinners.
        if (condition == null) {
            condition = new AccountCondition();
            condition.setHandlerId(null);
            condition.setSiteAccountUserId(accountUserId);
            condition.setAccountSubject(null);
        } else {
            if (sp_handler != null) {
                User user = (User) sp_handler.getSelectedItem();
                if (user != null) {
                    condition.setHandlerId(user.getId());
                }
            }

            if (sp_type != null) {
                // Position 0 sets the subject to null, meaning all types; any other position sends
                // the selected string. An empty string leaves the previous subject in place.
                int p = sp_type.getSelectedItemPosition();
                String type = (String) sp_type.getSelectedItem();
                if (!TextUtils.isEmpty(type)) {
                    condition.setAccountSubject(p == 0 ? null : type);
                }
            }
        }
        // The dates are read on every call, the first one included.
        condition.setStartTime(timeLayout.getStartDate());
        condition.setEndTime(timeLayout.getEndDate());
        return condition;
    }

    @Override
    public boolean canSelect(AccountHistory item) {
        // Only rows not yet audited, with isCheck null or false, can be selected; a null row never
        // can.
        if (item != null) {
            Boolean isCheck = item.getIsCheck();
            if (isCheck == null || !isCheck) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean selectable() {
        return true;
    }

    @Override
    protected void loadListData(long offset, long pageSize, UICallBack<PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal>> callBack) {
        // The condition is rebuilt from the current filters on every page request. The request
        // sends the caller's offset and a fixed page size of 30.
        rpcTaskManager.addOperation(new RpcInvokeOperation<PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal>>()
                .setService(SiteAccountService.class)
                .setMethod("querySiteAccountDetailByCondition")
                .setParams(UserCache.getUserId(), getAccountCondition(), offset, 30L)
                .setCallback(callBack)).execute();
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onTaskSucceed(PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal> data) {
        // Clearing isInit here and in onTaskFailure ends setup, so spinner changes made after this
        // reload the list.
        isInit = false;
        // The operation bar and the totals show only when the table has rows. The totals come from
        // the response summary, pass through cent2unit with 2 as its second argument, and get a ￥
        // prefix.
        if (mTableAdapter == null || mTableAdapter.isEmpty()) {
            llOperate.setVisibility(View.GONE);
        }else{
            llOperate.setVisibility(View.VISIBLE);

            tv_income.setText("￥" + UnitTransformUtil.cent2unit(data.getTotal().getIncomeTotal(),2));
            tv_cost.setText("￥" + UnitTransformUtil.cent2unit(data.getTotal().getExpenditureTotal(),2));

        }
    }

    @Override
    protected void onTaskFailure(String failReason) {
        isInit = false;
    }

    @Override
    public List<AccountHistory> getList(PaginatorWithSum<AccountHistory, AccountHistoryStatisticsTotal> data) {
        // A null response gives a null list, not an empty one.
        return data != null ? data.getRecordList() : null;
    }

    /**
     * Draws a table whose first column is fixed and holds the audit status and the check box. The
     * remaining columns are made as TextViews at run time.
     */
    private class AccountDetailAdapter extends ZxrTableAdapter<AccountHistory> {

        public AccountDetailAdapter(Context context, View headView, ZxrTable.SelectableListener<AccountHistory> listener) {
            super(context, headView, listener);
            // Replaces the activity's selection set, so any ids chosen before this adapter existed
            // are dropped.
            selectId = new HashSet<>();
        }

        @Override
        public void refreshTableHead(List<UserTableColumnStyle> styleList) {
            /*做一个动作，将展示列重新排序*/
            Collections.sort(styleList, new TableCenter.SortByColumnIndex());

            // After the sort, element 0 is the status column. Its header is the fixed
            // relativeLayout1, not a generated view.
            UserTableColumnStyle column1 = styleList.get(0);
            //创建选择列表头
            RelativeLayout rl1 = (RelativeLayout) headView.findViewById(R.id.relativeLayout1);
            TextView tv1 = (TextView) headView.findViewById(R.id.textView1);
            ImageView iv_shadow = (ImageView) headView.findViewById(R.id.iv_shadow);
            //填充数据
            iv_shadow.setImageResource(R.drawable.table_head_shadow);
            rl1.setVisibility(View.VISIBLE);
            tv1.setText("状态");
            tv1.setTextSize(14);
            tv1.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
            tv1.setSingleLine();
            ViewGroup.LayoutParams lp1 = rl1.getLayoutParams();
            lp1.width = (int) AbViewUtil.dip2px(mContext, column1.getAColWidth());
            rl1.setLayoutParams(lp1);

            LinearLayout container = (LinearLayout) headView.findViewById(R.id.ll_container);
            // Old headers are removed first so repeated calls do not stack columns, and the
            // header's horizontal scroll goes back to the start.
            container.removeAllViews();

            View hsv_item = headView.findViewById(R.id.hsv_item);
            hsv_item.scrollTo(0, 0);

            //表头从第二个item开始绘制
            for (int i = 1; i < styleList.size(); i++) {
                UserTableColumnStyle column = styleList.get(i);
                TextView tempTv = new TextView(mContext);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                        (int) AbViewUtil.dip2px(mContext, column.getAColWidth()),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tempTv.setLayoutParams(tvlp);
                tempTv.setTextSize(14);
                tempTv.setGravity(Gravity.CENTER);
                tempTv.setTextColor(mContext.getResources().getColor(R.color.zcommon_text_level3));
                tempTv.setSingleLine();
                tempTv.setText(column.getColName());
                container.addView(tempTv);
            }

        }

        @Override
        protected void bindData(View convertView, TableHolder holder, int position) {
            final AccountHistory item = dataList.get(position);
            // Rows alternate colors: even positions are white and odd positions are grey.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zxr_table_bg_grey));
            }
            if (item != null) {
                //状态
                UserTableColumnStyle column1 = styleList.get(0);
                ViewGroup.LayoutParams lp1 = holder.rl1.getLayoutParams();
                int width = column1.getAColWidth();
                lp1.width = (int) AbViewUtil.dip2px(mContext, width);
                holder.rl1.setLayoutParams(lp1);
                Boolean isCheck = item.getIsCheck();
                // Only TRUE counts as audited and shows in green. Null or false shows as not
                // audited in red, which matches canSelect.
                if (isCheck != null && isCheck) {
                    holder.txt1.setTextColor(getResources().getColor(R.color.green));
                    holder.txt1.setText("已审");
                } else {
                    holder.txt1.setTextColor(getResources().getColor(R.color.red));
                    holder.txt1.setText("未审");
                }
                holder.txt1.setTextSize(14);

                //填充数据
                Long detailId = item.getSiteAccountDetailId();
                // The check icon follows membership in selectId, so selectItem and selectAll only
                // need to change the set and redraw.
                holder.iv_check.setImageResource(selectId.contains(detailId) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
                holder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(item);
                    }
                });
                // Row views are reused, so the old cells are removed before new ones are added.
                holder.container.removeAllViews();
                // The values, in column order 1 to 6, are time, subject, amount, balance,
                // description and handler. Amount and balance pass through cent2unit with 2.
                String[] datas = new String[]{DateTimeHelper.getMDHM(item.getConsumeDate()), item.getSubject(),
                        UnitTransformUtil.cent2unit(item.getAmount(),2), UnitTransformUtil.cent2unit(Long.valueOf(item.getBalance()),2),
                        item.getDescription(), item.getHandlerName()};
                for (int i = 1; i < styleList.size(); i++) {
                    TextView tvTemp = new TextView(SiteWalletDetailActivity.this);
                    // Column i shows datas[i - 1]. With the seven styles built here, i runs from 1
                    // to 6 and all six values are used; any further column would stay blank.
                    if (i - 1 < datas.length) {
                        tvTemp.setText(datas[i - 1]);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) AbViewUtil.dip2px(SiteWalletDetailActivity.this, styleList.get(i).getAColWidth()),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    tvTemp.setLayoutParams(layoutParams);
                    tvTemp.setSingleLine();
                    tvTemp.setGravity(Gravity.CENTER);
                    tvTemp.setTextColor(Color.BLACK);
                    holder.container.addView(tvTemp);
                }
            }
        }
    }

    private void selectItem(AccountHistory item) {
        // Toggles the row's id in or out of the set, and notifyDataSetChanged redraws every check
        // icon.
        Long detailId = item.getSiteAccountDetailId();
        if (selectId.contains(detailId)) {
            selectId.remove(detailId);
        } else {
            selectId.add(detailId);
        }
        mTableAdapter.notifyDataSetChanged();

    }

    private void selectAll(boolean isSelectAll) {
        int count = mTableAdapter.getCount();
        // With no rows, the set and the select-all icon are left untouched.
        if (count == 0) {
            return;
        }

        // Select-all adds only rows that pass canSelect, so audited rows stay unticked. Deselect
        // clears the whole set.
        if (isSelectAll) {
            List<AccountHistory> datas = mTableAdapter.getDatas();
            for (AccountHistory data : datas) {
                if (canSelect(data)) {
                    selectId.add(data.getSiteAccountDetailId());
                }
            }
            iv_selectAll.setImageResource(R.drawable.ico_check_yes);
        } else {
            iv_selectAll.setImageResource(R.drawable.ico_check_no);
            selectId.clear();
        }
        mTableAdapter.notifyDataSetChanged();
    }
}
