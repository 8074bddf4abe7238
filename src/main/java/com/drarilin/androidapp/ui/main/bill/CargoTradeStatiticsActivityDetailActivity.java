/*
 * Shows a paged list of cargo records for one trade-statistics entry, with a keyword search box
 * and a handler picker above it. onCreate needs two non-empty intent extras. It binds the views
 * and hands the list to XListViewActivity's paging, then fetches the site's users. The filter bar
 * is set up and the first load started only when that fetch returns at least one user. Every page
 * request sends the same lazily built CargoInfoSearch, and tapping a row opens one of three detail
 * screens chosen by the record's user type and order status.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.business.GrapCargoDetailActivity_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsByReceiverCancle_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsDetailByReceiver_;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.SendCargoAdapter;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.PaginatorWithSum;

import java.util.List;

/**
 * Description: 交易统计详情界面
 */
public class CargoTradeStatiticsActivityDetailActivity extends
        XListViewActivity<PaginatorWithSum<CargoInfo, Long>, CargoInfo> implements AdapterView.OnItemClickListener {

    TextView tv1;
    TextView tv_condition;
    ConditionLayout conditionLayout = null;
    private XListView listview;
    /**
     * Entries for the handler picker: index 0 is "全部" and index i holds the name of the (i-1)th
     * user from the user query. It stays null until that query succeeds with a non-empty list.
     */
    private String[] handlers;
    String condition;
    String type;
    /**
     * Built on the first getSearch call and reused by every page request, so a keyword typed
     * earlier stays in effect for later refreshes and page loads.
     */
    private CargoInfoSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_trade_statitics_activity_detail);

        Intent intent = getIntent();
        condition = intent.getStringExtra("CargoTradeStatitics");
        type = intent.getStringExtra("CargoTradeStatitics_type");
        // When either extra is missing or empty, the method returns after the toast, before any
        // view is bound or users are fetched, so the screen stays open with an empty list.
        if (TextUtils.isEmpty(condition) || TextUtils.isEmpty(type)) {
            App.showToastShort("参数错误！");
            return;
        }

        findView();
        // Must run after findView, because its success callback calls initView, which uses
        // tv_condition and conditionLayout.
        getHanleUser();

    }

    private void initView() {
        getTitleBar().setLeftText(type);
        tv_condition.setText(condition);
        conditionLayout.hideChoiceAll();
        conditionLayout.setInputKeyWordHint("按货源号/公司名/货物搜索");
        // 设置经办人筛选条件
        conditionLayout.setSortText("经办人");
        // handlers is already filled here, because initView is called only from the user-query
        // success callback, after the array is built.
        conditionLayout.setSortStr(handlers);
        conditionLayout.setOnConditionLayoutListener(new ConditionLayout.OnConditionLayoutListener() {
            @Override
            public void sortClick(int position) {
                // position indexes handlers directly, so position 0 shows "全部".
                conditionLayout.setSortText(handlers[position]);
                onRefresh();
            }

            @Override
            public void search(String keyWord) {
                getSearch().setKeyWord(keyWord);
                // 输入关键字1s后请求数据
                conditionLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 1000);
            }

            @Override
            public void choice(boolean isChoice) {
            }
        });
    }


    private void getHanleUser() {
        ZxrApiUtil.querySiteUserIncludeSelf(this, new UICallBack<List<ChildUser>>() {
            @Override
            public void onTaskSucceed(List<ChildUser> result) {
                // A null or empty result does nothing, so the filter bar is never set up and no
                // list load starts.
                if (result != null && !result.isEmpty()) {
                    // 第一项为"全部"，其后为各经办人
                    handlers = new String[result.size() + 1];
                    handlers[0] = "全部";
                    for (int i = 1; i <= result.size(); i++) {
                        handlers[i] = result.get(i - 1).getUser().getName();
                    }
                    initView();
                    onRefresh();

                }
            }
        });
    }

    private void findView() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        conditionLayout = (ConditionLayout) findViewById(R.id.condition_layout);
        listview = (XListView) findViewById(R.id.listView);
        listview.setOnItemClickListener(this);
        // The adapter and list view are registered with the base paging setup here, before any
        // refresh is triggered by getHanleUser.
        initXlistViewParams(listview, generateCargoAdapter());
    }

    /**
     * 生成货源列表适配器
     */
    protected PlatformCargoAdapter generateCargoAdapter() {
        return new SendCargoAdapter(this);
    }

    private CargoInfoSearch getSearch() {
        if (search == null) {
            search = new CargoInfoSearch();
        }
        return search;
    }

    @Override
    protected void loadListData(long page, long size,
                                UICallBack<PaginatorWithSum<CargoInfo, Long>> callBack) {
        RpcTaskManager taskManager = getRpcTaskManager();
        // The progress indicator is turned off for list loads, so paging and keyword refreshes run
        // without it.
        taskManager.enableProgress(false);
        ZxrApiUtil.searchMyGrabCargoInfoListByStatus(taskManager, getSearch(), page, size, callBack);
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<CargoInfo, Long> paginator) {
    }

    @Override
    protected void onTaskFailure(String errMsg) {

    }

    @Override
    public List<CargoInfo> getList(PaginatorWithSum<CargoInfo, Long> paginator) {
        return paginator.getRecordList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When RoleManager.isCurrentRegistration is true, a restriction dialog is shown and no
        // detail screen opens.
        if (RoleManager.isCurrentRegistration()) {
            RoleManager.showUserRestrictionDialog2(this);
        } else {
            CargoInfo cargInfo = (CargoInfo)parent.getItemAtPosition(position);
            if (cargInfo != null) {
                String userType = cargInfo.getUserType();
                String orderStatus = cargInfo.getOrderStatus();
                // "Shipping" goes to sendCargoClick and "Freight" goes to receiverCargoClick. Any
                // other value, null included, goes to otherCargoClick.
                if ("Shipping".equals(userType)) {
                    // 货主
                    sendCargoClick(cargInfo,orderStatus);
                } else if ("Freight".equals(userType)) {
                    // 物流公司
                    receiverCargoClick(cargInfo,orderStatus);
                } else {
                    // 供应商
                    otherCargoClick(cargInfo,orderStatus);
                }
            }
        }
    }

    /**
     * 货主，货源详情展示
     *
     * @param cargInfo 货源信息
     */
    protected void sendCargoClick(CargoInfo cargInfo,String orderStatus) {
        // "Release" opens the cancel screen with the whole CargoInfo. "Cancel" with no freight
        // company id opens that same screen. Any other case opens GrapCargoDetailActivity_ by type
        // and id. For example, "Cancel" with freight company id 5 opens the grab detail.
        if(!"Release".equals(orderStatus)){
            if (cargInfo.getFreightCompanyId() == null && "Cancel".equals(orderStatus)) {
                SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargInfo).start();
            } else {
                GrapCargoDetailActivity_.intent(this).cargoType(cargInfo.getUserType()).cargoId(cargInfo.getId()).start();
            }
        }else{

            SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargInfo).start();
        }

    }

    /**
     * 物流公司，货源详情展示
     *
     * @param cargInfo 货源信息
     */
    protected void receiverCargoClick(CargoInfo cargInfo,String orderStatus) {
        // Any status other than "Release", null included, opens the grab detail by type and id;
        // "Release" opens the receiver detail with the whole object.
        if(!"Release".equals(orderStatus)){
            GrapCargoDetailActivity_.intent(this).cargoType(cargInfo.getUserType()).cargoId(cargInfo.getId()).start();
        }else{
            SupplyGoodsDetailByReceiver_.intent(this).cargoInfo(cargInfo).start();
        }
    }

    /**
     * @param cargInfo 供应商界面
     */
    protected void otherCargoClick(CargoInfo cargInfo,String orderStatus) {
        // orderStatus is not consulted; every record in this branch opens the receiver detail.
        SupplyGoodsDetailByReceiver_.intent(this).cargoInfo(cargInfo).start();
    }
}
