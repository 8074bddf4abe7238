/*
 * Shows a paged customer list that can be filtered and sorted, with a header of per-class counts,
 * and reloads it from the server whenever a pull gesture, popup filter, sort choice or search
 * changes the query. Pull-to-refresh sets page to 1 and refreshState to STATE_REFRESH, while
 * load-more increments page and sets STATE_LOAD. onRefresh builds a CustomerCondition from the
 * shared filter fields, and CustomerUICallBack then replaces or appends adapter rows according to
 * refreshState and rebuilds the header. The class, activity and site popups write those fields and
 * restart from page 1. cleanUpData sends an update-and-query request through the same callback,
 * and isCleanUp decides which toast follows.
 */
package com.drarilin.androidapp.ui.main.crm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.crm.adapter.CustomerAdapter;
import com.drarilin.androidapp.ui.views.RefreshLoadView.PullToRefreshLayout;
import com.drarilin.androidapp.ui.views.RefreshLoadView.PullableListView;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.CustomerCondition;
import com.branedor.xline.model.CustomerList;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Site;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 客户列表 基类
 */
@EFragment(R.layout.customer_list_layout)
public class CustomerListFragment extends BaseFragment {

    @ViewById
    PullableListView listview;
    @ViewById
    PullToRefreshLayout refresh_view;
    /**
     * The two values of refreshState: refresh replaces the adapter rows and closes the pull
     * header, and load appends rows and closes the load-more footer.
     */
    private static final int STATE_REFRESH = 0x10;
    private static final int STATE_LOAD = 0x11;
    public static String TAG = "CustomerListFragment";
    public static int TAB_INDEX = 1;
    /**
     * When false, afterInjectViews hides the search and sort bar.
     */
    @FragmentArg
    boolean isShowConditionLayout = true; // 是否显示过滤条件搜索栏
    /**
     * When false, afterInjectViews hides the header's class views, and addCustomerClass returns
     * before building any class rows.
     */
    @FragmentArg
    boolean isShowClassLayout = true; // 是否显示客户分类

    /**
     * Source of the site popup; while it is null, tapping tvAllSites opens nothing.
     */
    @FragmentArg
    ArrayList<Site> sites; // 网点列表
    @ViewById
    ConditionLayout conditionLayout;

    @ViewById
    TextView tvAllSites, tvClassification, tvTurnover; // 网点筛选，客户分类，客户流失、新增
    @ViewById
    TextView tvStatics; // 总量人数

    /**
     * These three are taken from the header inflated in initHeadView rather than injected, so they
     * are null until afterInjectViews has run.
     */
    LinearLayout ll_class; // 客户分类布局，总数，

    TextView tvTotal, tvCalisification;
    private CustomerAdapter customerAdapter = null;
    /**
     * The default matches sort position 0, the first label passed to setSortStr.
     */
    CustomerOrderByType customerOrderByType = CustomerOrderByType.PayAmountDesc;// 排序条件
    /**
     * The last response handed to onTaskSucceed, which may be null; getCustomerList returns it.
     */
    private CustomerList customerList = null;

    /**
     * Used as the class filter only while no class has been picked in the class popup.
     */
    public String classificationCode = null;

    /**
     * Set by cleanUpData and cleared by onRefresh or by the callback; it chooses between the
     * clean-up toasts and also stops a failed request from stepping the page back.
     */
    private boolean isCleanUp = false; // 是否处于整理中
    /**
     * Passed to enableProgress in onRefresh; search turns it off for one request.
     */
    private boolean isShowProgress = true;

    /**
     * One cached response per index slot (0, 1, 2), read by getCustomerListForcircle.
     */
    private CustomerList customerListAll, customerListReceiver, customerListSender;

    /**
     * Each popup is built on its first tap and reused afterwards.
     */
    private ListPopupWindow popupWindowClass, popupWindowSites, popupWindowTurnover;
    /**
     * classification, turnover and siteId go into the query, and null means no filter; classify
     * and liveness are only display words joined in setTvStaticsDisplay.
     */
    String classification = null; // 客户分类
    String turnover = null; // 客户活跃度：新增/流失
    Long siteId = null; // 网点id
    String classify = ""; // 客户分类的显示文字
    String liveness = ""; // 客户活跃度String

    @AfterViews
    void afterInjectViews() {
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshState = STATE_REFRESH;
                // Back to the first page so the response replaces every row.
                page = 1;
                CustomerListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                refreshState = STATE_LOAD;
                // The page is advanced before the request; onTaskFailure steps it back if the load
                // fails.
                page++;
                CustomerListFragment.this.onRefresh();
            }
        });

        // The header is added before setAdapter because on older Android versions ListView accepts
        // header views only before an adapter is set.
        initHeadView();
        customerAdapter = new CustomerAdapter(getActivity());
        listview.setAdapter(customerAdapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止
                if (scrollState == 0) {
                    // Scroll state 0 is SCROLL_STATE_IDLE; the text is empty when the last
                    // response had no customers, so the label stays hidden.
                    if (tvStatics.getText().toString().length() > 0) {
                        tvStatics.setVisibility(View.VISIBLE);
                    } else {
                        tvStatics.setVisibility(View.GONE);
                    }
                } else { // 非停止滚动，隐藏
                    tvStatics.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });

        // The choice control is hidden, which is why the listener's choice callback is empty.
        conditionLayout.setChoiceVisibility(View.GONE);
        conditionLayout.setInputKeyWordHint("按姓名/手机号查找");
        // The order of these six labels must match the positions handled in sortClick, 0 to 5.
        conditionLayout.setSortStr("按交易金额↓", "按交易金额↑", "按交易量↓", "按交易量↑", "按交易时间↓", "按交易时间↑");
        conditionLayout.setOnConditionLayoutListener(conditionLayoutListener);

        if (isShowConditionLayout == false) {
            hideConditionLayout();
        }
        if (isShowClassLayout == false) {
            hideClassLayout();
        }

        setPopuWindowForCondition();
        tvAllSites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the sites list held at tap time, though the popup keeps the list from the
                // tap that first built it.
                setSitesPopu(sites);
            }
        });
    }

    public void setSites(ArrayList<Site> value) {
        // Call this before the first site popup tap, because the popup is built once from the list
        // it first sees.
        sites = value;
    }

    /**
     * Returns an array one entry longer than the list, with "全部网点" at index 0, so popup position p
     * maps to list.get(p - 1); for example, two sites give three entries. A null list gives null
     * and no popup, and an empty list gives only the "all sites" entry.
     */
    private String[] getSiteList(List<Site> list) {
        String[] siteStrings = null;
        if (list == null) {
            return null;
        }
        siteStrings = new String[list.size() + 1];
        for (int i = 0; i < list.size() + 1; i++) {
            if (i == 0) {
                siteStrings[i] = "全部网点";
            } else {
                siteStrings[i] = list.get(i - 1).getName();
            }
        }

        return siteStrings;
    }

    /**
     * 客户分类、客户活跃度筛选框的点击事件
     */
    private void setPopuWindowForCondition() {
        tvClassification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClassificationPopu();
            }
        });
        tvTurnover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTurnoverPopu();
            }
        });

    }

    /**
     * 客户分类显示框
     */
    private void setClassificationPopu() {
        // The popup is built only once and reused on later taps.
        if (popupWindowClass == null) {
            popupWindowClass = new ListPopupWindow(mContext);
            popupWindowClass.setAdapter(new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, getResources().getStringArray(
                            R.array.customer_type_list)));
            popupWindowClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the order of R.array.customer_type_list. classification is
                    // the code sent to the server and classify is the stats wording, so picking
                    // "全部客户" makes the stats read, for example, "客户:12 人" instead of "客户总量:12 人".
                    switch (position) {
                        case 0:
                            tvClassification.setText("全部客户");
                            classify = "客户";
                            classification = null;

                            break;
                        case 1:
                            tvClassification.setText("重要客户");
                            classification = "Important";
                            classify = "重要客户";

                            break;
                        case 2:
                            tvClassification.setText("主要客户");
                            classify = "主要客户";
                            classification = "Main";

                            break;
                        case 3:
                            tvClassification.setText("普通客户");
                            classify = "普通客户";
                            classification = "General";
                            break;

                        // Clears the filter like position 0 but leaves the label text unchanged.
                        default:
                            classification = null;
                            classify = "客户";

                            break;
                    }

                    // Picking a class re-queries from the first page, so the new result replaces
                    // the rows shown.
                    refreshState = STATE_REFRESH;
                    page = 1;
                    onRefresh();
                    popupWindowClass.dismiss();
                }
            });
            popupWindowClass.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.left_popmenu));
            popupWindowClass.setAnchorView(tvClassification);
            // The width is 200 scaled to the screen by AbViewUtil.scale.
            popupWindowClass.setWidth(AbViewUtil.scale(mContext, 200));
            popupWindowClass.setModal(true);
        }

        // Stops repeated taps from calling show on a popup that is already open.
        if (!popupWindowClass.isShowing()) {
            popupWindowClass.show();
        }
    }

    /**
     * 网点列表筛选显示框
     */

    private void setSitesPopu(final List<Site> sites) {
        // The adapter and click listener keep the array and the sites list from the call that
        // first built the popup.
        final String[] siteStrings = getSiteList(sites);

        if (siteStrings != null) {
            if (popupWindowSites == null) {
                popupWindowSites = new ListPopupWindow(mContext);
                popupWindowSites.setAdapter(new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_list_item_1, siteStrings));
                popupWindowSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        tvAllSites.setText(siteStrings[position]);
                        // Position 0 is the "all sites" entry and removes the site filter; any
                        // other position is offset by one, so position 2 selects sites.get(1).
                        if (position == 0) {
                            siteId = null;
                        } else {
                            siteId = sites.get(position - 1).getId();
                        }

                        refreshState = STATE_REFRESH;
                        page = 1;
                        onRefresh();
                        popupWindowSites.dismiss();
                    }
                });
                popupWindowSites.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.left_popmenu));
                popupWindowSites.setAnchorView(tvAllSites);
                popupWindowSites.setWidth(AbViewUtil.scale(mContext, 200));
                popupWindowSites.setModal(true);
            }

            if (!popupWindowSites.isShowing()) {
                popupWindowSites.show();
            }
        }
    }

    /**
     * 客户流失，客户新增，选择popuwindow
     */
    private void setTurnoverPopu() {
        if (popupWindowTurnover == null) {
            popupWindowTurnover = new ListPopupWindow(mContext);
            popupWindowTurnover.setAdapter(new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, getResources().getStringArray(
                            R.array.customer_turnover)));
            popupWindowTurnover.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow R.array.customer_turnover. turnover ("New" or "Loss") is
                    // sent as the liveness filter and liveness prefixes the stats text, so "新增"
                    // with classify "重要客户" reads "新增重要客户:8 人".
                    switch (position) {
                        case 0:
                            tvTurnover.setText("全部客户");
                            liveness = "";
                            turnover = null;
                            break;

                        case 1:
                            tvTurnover.setText("新增客户");
                            liveness = "新增";
                            turnover = "New";
                            break;
                        case 2:
                            tvTurnover.setText("流失客户");
                            liveness = "流失";
                            turnover = "Loss";
                            break;

                        default:
                            turnover = null; // 流失，新增状态为null
                            liveness = "";

                            break;
                    }
                    // Like the other popups, a new choice restarts from page 1 in replace mode.
                    refreshState = STATE_REFRESH;
                    page = 1;
                    onRefresh();
                    popupWindowTurnover.dismiss();
                }
            });
            popupWindowTurnover.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.left_popmenu));
            popupWindowTurnover.setAnchorView(tvTurnover);
            popupWindowTurnover.setWidth(AbViewUtil.scale(mContext, 200));
            popupWindowTurnover.setModal(true);
        }
        if (!popupWindowTurnover.isShowing()) {
            popupWindowTurnover.show();
        }
    }

    /** 初始化headerview */
    private void initHeadView() {
        // Inflated without a parent; addHeaderView makes it the list's first row, so it scrolls
        // with the customers.
        View view = View.inflate(getActivity(), R.layout.include_customer_list_head_item, null);
        ll_class = (LinearLayout) view.findViewById(R.id.ll_class);
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        tvCalisification = (TextView) view.findViewById(R.id.tvCalisification);
        // Shows a total of 0 until the first response arrives.
        tvTotal.setText(getString(R.string.customer_list_total, 0));

        listview.addHeaderView(view);
    }

    /** 隐藏客户等级 */
    private void hideClassLayout() {
        // Hides the header's contents; the header row itself stays in the list.
        ll_class.setVisibility(View.GONE);
        tvCalisification.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
    }

    ConditionLayout.OnConditionLayoutListener conditionLayoutListener = new ConditionLayout.OnConditionLayoutListener() {
        @Override
        public void search(String keyWord) {
            // Search runs without the progress dialog. The flag can be restored right away because
            // onRefresh passes it to enableProgress before it returns.
            isShowProgress = false;
            onRefresh();
            isShowProgress = true;
        }

        @Override
        public void sortClick(int position) {
            // Positions match the labels given to setSortStr; any other position leaves the
            // current order in place.
            switch (position) {

                case 0:
                    customerOrderByType = CustomerOrderByType.PayAmountDesc;
                    break;
                case 1:
                    customerOrderByType = CustomerOrderByType.PayAmountAsc;
                    break;
                case 2:
                    customerOrderByType = CustomerOrderByType.TradeAmountDesc;
                    break;
                case 3:
                    customerOrderByType = CustomerOrderByType.TradeAmountAsc;
                    break;
                case 4:
                    customerOrderByType = CustomerOrderByType.TradeTimeDesc;
                    break;
                case 5:
                    customerOrderByType = CustomerOrderByType.TradeTimeAsc;
                    break;
            }
            // Reloads with the new order and the current keyword and filters.
            onRefresh();
        }

        @Override
        public void choice(boolean isChoice) {

        }
    };

    /**
     * One-based page number, sent with a page size of 30.
     */
    private int page = 1; // 页数
    private int refreshState = STATE_REFRESH;

    /** 刷新事件 ，加载更多事件都是这里 */
    public void onRefresh() {

        // A query is sent only when RoleManager.isCurrentRegistration() returns false and the host
        // activity is an RpcActivity.
        if (RoleManager.isCurrentRegistration() == false) {

            // Clears any pending clean-up so that this request's callback does not show the
            // clean-up toasts.
            isCleanUp = false;
            if (getActivity() instanceof RpcActivity) {
                RpcTaskManager rpcTaskManager = getRpcTaskManager();
                // Errors show a toast, and the progress dialog depends on isShowProgress and
                // cannot be cancelled by the user.
                rpcTaskManager.enableErrToast(true).enableProgress(isShowProgress)
                        .setProgressCancelAble(false);
                ZxrApiUtil.queryCustomerList(rpcTaskManager, getCustomerCondition(), page, 30,
                        new CustomerUICallBack());
            }
        }

    }

    /**
     * Chooses the cache slot the next response fills and the slot getCustomerListForcircle reads;
     * the callback resets any value outside 0 to 2 to 0.
     */
    public int index = 0;

    /**
     * Shared by onRefresh and cleanUpData, so isCleanUp is the only thing that tells their
     * responses apart.
     */
    class CustomerUICallBack extends UICallBack<CustomerList> {

        @Override
        public void onTaskSucceed(CustomerList data) {

            // A toast is shown for a total of zero or less, but processing continues so that the
            // list and header are still updated.
            if (data != null && data.getTotal() <= 0) {
                App.showToastShort("未找到数据！");

            }

            isShowProgress = true;
            customerList = data;

            // Only the else branch changes index; for example, an index of 5 is reset to 0 and
            // this response is not cached in any slot.
            if (index == 0) {
                index = 0;
                customerListAll = data;
            }
            else if (1 == index) {
                index = 1;
                customerListReceiver = data;
            }
            else if (2 == index) {
                index = 2;
                customerListSender = data;
            }
            else {
                index = 0;
            }

            // Closes the pull or load indicator first, on success as on failure.
            refreshState();

            if (data != null) {
                List<CustomerTotal> customerTotals = data.getCustomerTotalList();
                // In refresh mode the rows are replaced and in load mode the next page is
                // appended.
                switch (refreshState) {
                    case STATE_REFRESH:
                        customerAdapter.setDatas(customerTotals);
                        customerAdapter.notifyDataSetChanged();
                        break;

                    case STATE_LOAD:
                        customerAdapter.addDatas(customerTotals);
                        customerAdapter.notifyDataSetChanged();
                        break;
                }

                List<Classification> classifications = data.getClassificationList();
                // A null or empty class list leaves the existing class rows in the header.
                addCustomerClass(classifications);
                tvTotal.setText(getString(R.string.customer_list_total, data.getTotal()));
                // With customers, tvStatics shows the setTvStaticsDisplay wording; otherwise its
                // text is cleared so the scroll listener also keeps it hidden.
                if (data.getTotal() > 0) {
                    tvStatics.setVisibility(View.VISIBLE);
                    setTvStaticsDisplay(data);
                }
                else {
                    tvStatics.setText("");
                    tvStatics.setVisibility(View.GONE);
                }

                // The completion toast appears only for a cleanUpData request that no later
                // onRefresh has overridden.
                if (isCleanUp) {
                    isCleanUp = false;
                    App.showToast("整理完成！");
                }
            }
        }

        @Override
        public void onTaskFailure(String failReason) {
            // On failure the pull indicator is closed and a failed load-more steps the page back;
            // the list keeps its old rows and a clean-up request shows a "come back later" toast instead.
            refreshState();
            // A clean-up request is excluded because cleanUpData reuses the current page without
            // advancing it, so there is nothing to undo; page > 1 keeps the page at least 1.
            if (refreshState == STATE_LOAD && !isCleanUp && page > 1) {
                page--;
            }
            if (isCleanUp) {
                isCleanUp = false;
                App.showToast("数据整理中，稍后回来查看...");
            }
        }
    }

    /** 客户列表人数统计文字 */
    protected void setTvStaticsDisplay(CustomerList data) {
        // The total wording is used only while no class or activity word is set: no filter gives
        // "客户总量:42 人", and classify "重要客户" alone gives "重要客户:42 人".
        if (classify.equals("") && liveness.equals("")) {
            tvStatics.setText("客户总量:" + data.getTotal() + " 人");
        }
        else
            tvStatics.setText(liveness + classify + ":" + data.getTotal() + " 人");
    }

    /** 刷新状态，关闭刷新 */
    private void refreshState() {
        // Closes whichever indicator belongs to the current mode.
        switch (refreshState) {
            case STATE_REFRESH:
                refresh_view.refreshFinish(0);
                break;
            case STATE_LOAD:
                refresh_view.loadmoreFinish(0);
                break;
        }
    }

    /** 客户类型，发货人or收货人 */
    String customerType = null;

    /**
     * CustomerReceiveFragment and CustomerSendFragment overwrite this value each time they build a
     * condition.
     */
    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    /** 获取查询客户的条件{@link CustomerCondition} */

    protected CustomerCondition getCustomerCondition() {
        // A new condition is built for every request from the fields as they are at that moment.
        CustomerCondition customerCondition = new CustomerCondition();

        // The keyword is read from the search box when the request is built.
        customerCondition.setKeyword(conditionLayout.getKeyWord());
        // The class list screen (CustomerClassListActivity) gives its class as classificationCode.
        customerCondition.setClassificationCode(classification != null ? classification : classificationCode);
        // "New", "Loss" or null for no activity filter.
        customerCondition.setLiveness(turnover);
        customerCondition.setSiteId(siteId);
        customerCondition.setCustomerType(customerType);
        // With a null order no sort is set on the condition.
        if (customerOrderByType != null) {
            customerCondition.setSort(customerOrderByType);
        }

        return customerCondition;
    }

    /** 获取各种等级的客户的人数 **/
    protected void addCustomerClass(final List<Classification> classifications) {
        if (isShowClassLayout == false)
            return;
        if (classifications == null || classifications.isEmpty())
            return;

        // Old rows are removed first; each class then adds one row plus a gray divider.
        ll_class.removeAllViews();
        for (int i = 0; i < classifications.size(); i++) {

            // Final copies so the click listeners capture this iteration's index and class.
            final int j = i;
            final Classification classification = classifications.get(i);

            View view = View.inflate(getActivity(), R.layout.include_customer_class, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
            ImageView imgHelpHint = (ImageView) view.findViewById(R.id.img_help_hint);

            tvName.setText(classification.getName());

            tvNum.setText(String.valueOf(classification.getTotal()) + "人");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The codes "New" and "Loss" first log an analytics event; every class then
                    // opens CustomerClassListActivity.
                    if (classifications.get(j).getCode().equals("New")) {
                        ZxrUmengEventManager.getInstance().onEvent(mContext,
                                "zxr_CustomerList_new_entry");
                    } else if (classifications.get(j).getCode().equals("Loss")) {
                        ZxrUmengEventManager.getInstance().onEvent(mContext,
                                "zxr_CustomerList_lost_entry");
                    }

                    Intent intent = new Intent(getActivity(), CustomerClassListActivity.class);
                    // Passes the tapped Classification under the extra key "classFication".
                    intent.putExtra("classFication", classification);
                    startActivity(intent);
                }
            });

            imgHelpHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remark = classification.getRemark();
                    // Classes without a remark show no hint popup.
                    if (!TextUtils.isEmpty(remark)) {
                        View view = View.inflate(getActivity(), R.layout.help_hint_dialog, null);
                        TextView hint = (TextView) view.findViewById(R.id.tv_hint);
                        hint.setText(remark);

                        // The popup is focusable and has a transparent background, so a touch
                        // outside it closes it.
                        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                                android.R.color.transparent));
                        popupWindow.showAsDropDown(v);
                    }

                }
            });

            /**
             * 隔线
             */
            View gap = new View(getActivity());
            // A one-pixel-high, full-width divider.
            gap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            gap.setBackgroundResource(R.color.gray);

            ll_class.addView(view);
            ll_class.addView(gap);
        }
    }

    /***
     * 获取当前客户列表数据
     * 
     * @return
     */
    public CustomerList getCustomerList() {
        // The newest response, or null before the first response or after an empty one.
        return customerList;
    }

    public CustomerList getCustomerListForcircle() {
        // Returns the cache for index 0, 1 or 2, and null for any other index.
        return index == 0 ? customerListAll : 1 == index ? customerListReceiver : 2 == index ? customerListSender : null;
    }

    public void hideConditionLayout() {
        // The null check allows calling this before the views are injected.
        if (conditionLayout != null) {
            conditionLayout.setVisibility(View.GONE);
        }
    }

    public void setCustomerOrderByType(CustomerOrderByType customerOrderByType) {
        // Takes effect on the next request; no query is started here.
        this.customerOrderByType = customerOrderByType;
    }

    public void cleanUpData() {
        // Set before the request so the callback shows the clean-up toasts.
        isCleanUp = true;
        if (getActivity() instanceof RpcActivity) {
            RpcActivity act = (RpcActivity) getActivity();
            // Uses the current page and a page size of 30, passing the activity rather than the
            // configured task manager that onRefresh uses.
            ZxrApiUtil.updateAndQueryList(act, getCustomerCondition(), page, 30, new CustomerUICallBack());
        }
    }
}
