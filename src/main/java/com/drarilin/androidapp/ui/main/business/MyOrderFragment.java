/*
 * Shows the current user's own cargo orders in a paged pull-to-refresh list, filtered by a date
 * range and a side condition popup. Each page request calls getSearch, which folds the date
 * buttons and the popup selections into one reused CargoInfoSearch for
 * queryMyCargoInfoListByStatus. onTaskSucceed then updates the tab title and a summary hint from
 * the returned totals. The popup is built on the first successful load, so the first query filters
 * by date only. Tapping the hint opens a statistics screen with the same search; tapping a row
 * opens a screen chosen by publisher type and order status.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.XListViewFragment;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.bill.CargoTradeStatiticsActivity;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.drarilin.androidapp.ui.main.business.adapter.SendCargoAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionJumpItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.PaginatorWithSum;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each page arrives as a PaginatorWithSum whose records are CargoInfo rows and whose total is a
 * CargoInfoStatistics. The fragment itself handles row taps and taps on the filter button and the
 * summary hint.
 */
public class MyOrderFragment extends XListViewFragment<PaginatorWithSum<CargoInfo, CargoInfoStatistics>, CargoInfo> implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    //筛选的条件
    public ZxrConditionPopup condition_popup;
    /**
     * item5 holds the chosen carrier (承运方) and item6 the chosen shipper (发货方). Both stay null
     * until createConditionPopup runs. getSearch and switchToStatics read both of them.
     */
    public ZxrConditionJumpItem<LogisticsCompany> item5;
    public ZxrConditionJumpItem<LogisticsCompany> item6;
     public LogisticsCompany shipper = new LogisticsCompany();
    public LogisticsCompany freight = new LogisticsCompany();
    private TextView tvCondition;

    private static final int TAB_INDEX = 1;
    private static final int FRAGMENT_INDEX = 1;
    private ChoiceTimeForButtonLayout timeLayout;
    private XListView listview;
    private TextView tv_my_order_hint;
    private TextView tv_filter;
    private BusinessFragment businessFragment;
    /**
     * Totals from the latest successful page. Null until then. They are forwarded unchanged to the
     * statistics screen.
     */
    private CargoInfoStatistics statistics;
    /**
     * Created on the first getSearch call and then changed in place on every request.
     * switchToStatics passes this same object, so it holds the last query sent, or null if no
     * request has run yet.
     */
    private CargoInfoSearch search;

    /**
     * Kept in step with the time layout and the period listener, but getSearch reads the dates
     * straight from timeLayout rather than from these fields.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * While true, onResume does not reload. The popup's confirm button resets it to false on all
     * three business tabs.
     */
    private boolean isSelectCom=false;

    @Override
    protected void setPageSize() {
        // Each server request asks for 30 rows.
        PAGE_SIZE = 30L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.my_order_layout_new, null);
        timeLayout = (ChoiceTimeForButtonLayout) contentView.findViewById(R.id.my_order_time_layout);
        // The time layout gets its default interval before its start and end dates are read, so
        // these fields start from that interval.
        timeLayout.initIntervalOfWeek();
            startDate = timeLayout.getStartDate();
            endDate = timeLayout.getEndDate();

            listview = (XListView) contentView.findViewById(R.id.listView);
            tv_my_order_hint = (TextView) contentView.findViewById(R.id.tv_my_order_hint);
            tv_filter = (TextView) contentView.findViewById(R.id.tv_filter);
            tvCondition = (TextView) contentView.findViewById(R.id.tv_detail);

            tv_filter.setOnClickListener(this);
            tv_my_order_hint.setOnClickListener(this);
            listview.setOnItemClickListener(this);
            // SendCargoAdapter renders the rows; initXlistViewParams ties it to the list for
            // paging and refresh.
            initXlistViewParams(listview, generateCargoAdapter());
            // Assumes this fragment lives inside BusinessFragment. The reference is used for tab
            // titles and for forwarding activity results.
            businessFragment = (BusinessFragment) getParentFragment();

            return contentView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The company pickers are started here, but the business tab sets what they return.
        businessFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // listview不滚动时显示提示。滚动时隐藏提示
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // Empty text means onTaskSucceed found no totals or a zero count for
                            // the last load.
                            if (tv_my_order_hint.getText().toString().length() > 0) {
                                tv_my_order_hint.setVisibility(View.VISIBLE);
                            } else {
                                tv_my_order_hint.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            tv_my_order_hint.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // When a new range is picked, both dates are stored and the list reloads. The reload
            // rebuilds the query from timeLayout's dates.
            timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
                @Override
                public void onPeriodSet(Date from, Date to) {
                    startDate = from;
                    endDate = to;
                    onRefresh();
                }
            });

            AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int currentItem = businessFragment.pager.getCurrentItem();
                    if (currentItem == 1) {
                        onRefresh();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
            // First load when the view is created. condition_popup is still null here, so the
            // query carries only the date range.
            onRefresh();
        }
    }

    /**
     * 更新标签页标题中的数量
     */
    protected void updateTitle(long size) {
        // Writes the count into tab TAB_INDEX (1) using the my_order format string.
        businessFragment.setTabTitle(TAB_INDEX, getString(R.string.my_order, size));
    }

    @Override
    protected void loadListData(long page, long size, UICallBack<PaginatorWithSum<CargoInfo, CargoInfoStatistics>> callBack) {
        RpcTaskManager manager = getRpcTaskManager();
        // Progress display is set from isShowProgress on the shared task manager before every
        // request, not once per fragment.
        manager.enableProgress(isShowProgress());
        // getSearch runs again for each page, so every page uses the filters in effect at the time
        // of that request.
        ZxrApiUtil.queryMyCargoInfoListByStatus(manager, getSearch(), page, size, callBack);
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<CargoInfo, CargoInfoStatistics> data) {
        // Called on every success, but it builds the popup only the first time, because it exits
        // at once when condition_popup is non-null.
        createConditionPopup();
        if (null != data) {
            // The title shows the server's total across all pages, not the size of this page.
            updateTitle(data.getTotalCount());
            statistics = data.getTotal(); // 统计数据
            // The hint is filled only when totals exist and the count is non-zero. For example, a
            // total of 12 gives a hint beginning 共12票, followed by the receivable and payable
            // amounts passed through cent2unit with two decimals. A null data object leaves the
            // title, hint and statistics as they were.
            if (statistics != null && data.getTotalCount() != 0) {
                UIUtil.setListEmptyView(listview);
                tv_my_order_hint.setVisibility(View.VISIBLE);

                StringBuilder sb = new StringBuilder();
                sb.append("共")
                        .append(LongUtil.zeroIfNull(data.getTotalCount()))
                        .append("票")
                        .append(",应收¥" + UnitTransformUtil.cent2unit(statistics.getYinShouPrice(), 2))
                        .append(",应付¥" + UnitTransformUtil.cent2unit(statistics.getYinFuPrice(), 2));
                tv_my_order_hint.setText(sb.toString());
            } else {
                // Clearing the text matters because the idle scroll handler shows the hint only
                // when its text is non-empty.
                tv_my_order_hint.setText("");
                tv_my_order_hint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onTaskFailure(String failReason) {
    }


    protected PlatformCargoAdapter generateCargoAdapter() {
        return new SendCargoAdapter(getActivity());
    }

    @Override
    public List<CargoInfo> getList(PaginatorWithSum<CargoInfo, CargoInfoStatistics> data) {
        // Only the record list feeds the adapter; the totals are handled in onTaskSucceed.
        return data.getRecordList();
    }

    /**
     * 生成查询条件
     */
    private CargoInfoSearch getSearch() {
        if (search == null) {
            search = new CargoInfoSearch();
        }
        // Dates are read from timeLayout on every call, so a range change is picked up without
        // touching startDate and endDate.
        search.setStartTime(timeLayout.getStartDate());
        search.setEndTime(timeLayout.getEndDate());

        if (condition_popup != null) {
            // The carrier choice sets the freight company id and the shipper choice sets the
            // shipping company id. Each is written only when that item has a selection.
            if (item5 != null&&item5.getSelectData()!=null) {
                search.setFreightCompanyId(item5.getSelectData().getId());
            }
            if (item6 != null&&item6.getSelectData()!=null) {
                search.setShippingCompanyId(item6.getSelectData().getId());
            }
        }

        String cargoType = null;

        if (condition_popup != null) {
            // Popup children are fetched by position. 0 is the cargo direction, 1 the payment
            // type, 2 the order status and 3 the pay status, matching the addChild order in
            // createConditionPopup. Reordering that chain breaks these casts and mappings.
            ZxrConditionSingleSortItem towardItem = (ZxrConditionSingleSortItem) condition_popup.getChildAt(0);
            // Position 0 maps to null, which means no filter on this field, and so does any
            // position with no mapping. For example, position 2 sends "MyGrab".
            if (towardItem.getLastPosition() == 0)
                cargoType = null;
            else if (towardItem.getLastPosition() == 1)
                cargoType = "MyRelease";
            else if (towardItem.getLastPosition() == 2)
                cargoType = "MyGrab";
            // Cargo type is written only when the popup exists. The three fields below are written
            // every time, as null when there is no popup.
            search.setCargoType(cargoType);
        }

        String paymentType = null;

        if (condition_popup != null) {
            ZxrConditionSingleSortItem paymentItem = (ZxrConditionSingleSortItem) condition_popup.getChildAt(1);
            if (paymentItem.getLastPosition() == 0)
                paymentType = null;
            else if (paymentItem.getLastPosition() == 1)
                paymentType = "OrderPay";
            else if (paymentItem.getLastPosition() == 2)
                paymentType = "PickUpPay";
            else if (paymentItem.getLastPosition() == 3)
               paymentType = PaymentType.ReturnTicketPay.getName();
        }
        search.setPaymentType(paymentType);

        String orderStatus = null;

        if (condition_popup != null) {
            ZxrConditionSingleSortItem orderStatusItem = (ZxrConditionSingleSortItem) condition_popup.getChildAt(2);
            // Order status positions 1 to 5 map in turn to Release, Grab, Close, ApplyCancel and
            // Cancel. For example, position 4 sends "ApplyCancel".
            if (orderStatusItem.getLastPosition() == 0)
                orderStatus = null;
            else if (orderStatusItem.getLastPosition() == 1)
                orderStatus = "Release";
            else if (orderStatusItem.getLastPosition() == 2)
                orderStatus = "Grab";
            else if (orderStatusItem.getLastPosition() == 3)
                orderStatus = "Close";
            else if (orderStatusItem.getLastPosition() == 4)
                orderStatus = "ApplyCancel";
            else if (orderStatusItem.getLastPosition() == 5)
                orderStatus = "Cancel";


        }
        search.setOrderStatus(orderStatus);
        String payStatus = null;

        if (condition_popup != null) {
            ZxrConditionSingleSortItem payStatusItem = (ZxrConditionSingleSortItem) condition_popup.getChildAt(3);
            if (payStatusItem.getLastPosition() == 0)
                payStatus = null;
            else if (payStatusItem.getLastPosition() == 1)
                payStatus = "OpenReceivable";
            else if (payStatusItem.getLastPosition() == 2)
                payStatus = "CloseReceivable";
            else if (payStatusItem.getLastPosition() == 3)
                payStatus = "OpenPayable";
            else if (payStatusItem.getLastPosition() == 4)
                payStatus = "ClosePayable";
        }
        // The same pay status filters both the list and the server's totals, so the hint matches
        // the rows shown.
        search.setPayStatus(payStatus);
        search.setPayStatusForStatistics(payStatus);


        return search;
    }

    /**
     * 有三种：
     * 1，发货人自己发布的
     * 2，接货人自己发布的
     * 3，其他货信
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Users who are still only registered get a restriction dialog and no screen opens.
        if (RoleManager.isCurrentRegistration()) {
            RoleManager.showUserRestrictionDialog2(getActivity());
            return;
        }
        CargoInfo cargoInfo = (CargoInfo) parent.getItemAtPosition(position);
        // A position with no CargoInfo item yields null and the tap is ignored.
        if (cargoInfo == null) return;

        String userType = cargoInfo.getUserType();
        String orderStatus = cargoInfo.getOrderStatus();

        // 发货人发布的
        if ("Shipping".equals(userType)) {
            sendCargoClick(cargoInfo, orderStatus);
            // 接货人发布的
        } else if ("Freight".equals(userType)) {
            receiverCargoClick(cargoInfo, orderStatus);
            // 其他
        } else {
            otherCargoClick(cargoInfo, orderStatus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only if this page is the one on screen and isSelectCom is false.
        if (isThisFragmentVisible()) {
            if (!isSelectCom) {
                Log.e("AAAA", "onResume");
                onRefresh();
            }
        }
    }

    public void setIsSelectCom(boolean isSelectCom) {
        this.isSelectCom = isSelectCom;
    }

    protected boolean isThisFragmentVisible() {
        BusinessFragment fragment = (BusinessFragment) getParentFragment();
        MainActivity activity = (MainActivity) fragment.getActivity();
        // True when the business pager is at position 1 or beyond and MainActivity is on item 1.
        // For example, pager position 0 gives false whatever the activity shows.
        return (fragment.getCurrentItem() >= 1) ? (activity.getCurrentItem() == 1) : false;
    }

    /**
     * 自己发布的货信的点击事件
     */
    protected void sendCargoClick(CargoInfo cargoInfo, String orderStatus) {
        // Released cargo, and cancelled cargo with no carrier id, open
        // SupplyGoodsByReceiverCancle_ with the whole CargoInfo. Any other status opens the detail
        // screen by user type and id. For example, "Close" with a carrier set opens the detail
        // screen.
        if (!"Release".equals(orderStatus)) {
            if (cargoInfo.getFreightCompanyId() == null && "Cancel".equals(orderStatus)) {
                SupplyGoodsByReceiverCancle_.intent(getActivity()).cargoInfo(cargoInfo).start();
            } else {
                GrapCargoDetailActivity_.intent(getActivity()).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
            }
        } else {
            SupplyGoodsByReceiverCancle_.intent(getActivity()).cargoInfo(cargoInfo).start();
        }
    }

    /**
     * 接货人发布的货信的点击事件
     */
    protected void receiverCargoClick(CargoInfo cargoInfo, String orderStatus) {
        // Released cargo opens SupplyGoodsDetailByReceiver_ with the whole object; every other
        // status opens the detail screen by id.
        if (!"Release".equals(orderStatus)) {
            GrapCargoDetailActivity_.intent(getActivity()).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
        } else {
            SupplyGoodsDetailByReceiver_.intent(getActivity()).cargoInfo(cargoInfo).start();
        }
    }


    /**
     * 其他货信的点击事件
     */
    protected void otherCargoClick(CargoInfo cargoInfo, String orderStatus) {
        // Ignores the order status: every such row opens the same screen.
        SupplyGoodsDetailByReceiver_.intent(getActivity()).cargoInfo(cargoInfo).start();
    }

    @Override
    public void onClick(View v) {
        // Only the filter button and the summary hint are registered with this listener.
        switch (v.getId()) {
            case R.id.tv_filter:
                showConditionPopu();
                break;
            case R.id.tv_my_order_hint:
                switchToStatics();
                break;
        }
    }

    private void showConditionPopu() {
        // Before the first successful load the popup is null, so tapping the filter button does
        // nothing.
        if (condition_popup != null) {
            condition_popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
            tvCondition.setText(condition_popup.getConditionStr());
        }
    }

    /**
     * 转到货单统计页
     */
    private void switchToStatics() {
        // The trimmed filter summary text goes to the statistics screen under
        // "CargoTradeStatitics".
        StringBuilder sb = new StringBuilder();
        sb.append(tvCondition.getText().toString().trim());

        Intent intent = new Intent(getActivity(), CargoTradeStatiticsActivity.class);
        Bundle bundle = new Bundle();
        // Popup positions go as raw ints, to be read back with the same position meanings as in
        // getSearch. Companies are added only when selected. With no popup, only the search,
        // totals and summary text are sent.
        if(condition_popup!=null){
            ZxrConditionSingleSortItem item_toward = (ZxrConditionSingleSortItem) condition_popup.getChildAt(0);
            ZxrConditionSingleSortItem item_payment = (ZxrConditionSingleSortItem) condition_popup.getChildAt(1);
            ZxrConditionSingleSortItem item_orderStatus = (ZxrConditionSingleSortItem) condition_popup.getChildAt(2);
            ZxrConditionSingleSortItem item_collect_pay = (ZxrConditionSingleSortItem) condition_popup.getChildAt(3);
            int toward = item_toward.getLastPosition();
            int collect_pay = item_collect_pay.getLastPosition();
            int payment = item_payment.getLastPosition();
            int orderStatus = item_orderStatus.getLastPosition();
            intent.putExtra("TOWARD", toward);
            intent.putExtra("PAY_STATUS", collect_pay);
            intent.putExtra("PAY_TYPE", payment);
            intent.putExtra("ORDER_STATUS", orderStatus);


            if(item5!=null&&item5.getSelectData()!=null){
                LogisticsCompany freightCom = item5.getSelectData();
                bundle.putSerializable("FREIGHT_COMPANY", freightCom);

            }

            if(item6!=null&&item6.getSelectData()!=null){
                LogisticsCompany shipperCom = item6.getSelectData();
                bundle.putSerializable("SHIPPER_COMPANY", shipperCom);

            }
        }

       // Both may be null if no load has finished or started; they go into the bundle as they are.
       bundle.putSerializable("SEARCH_CONDITION", search);
        bundle.putSerializable("STATISTICS", statistics);

        intent.putExtras(bundle);
        intent.putExtra("CargoTradeStatitics", sb.toString());
        startActivity(intent);
    }

    protected void createConditionPopup() {
        String[] cargo_toward;  // 我的货
        String[] cargo_pay_type; // 付款方式
        String[] cargo_order_status; // 订单状态
        String[] cargo_receive_pay; // 收付款状态
        // Built once; later calls leave the existing popup and its selections untouched.
        if (condition_popup == null) {
            cargo_toward = getResources().getStringArray(R.array.cargo_toward);
            cargo_pay_type = getResources().getStringArray(R.array.cargo_pay_type);
            cargo_order_status = getResources().getStringArray(R.array.cargo_order_status);
            cargo_receive_pay = getResources().getStringArray(R.array.cargo_receive_pay);

            // Confirm clears isSelectCom on all three business tabs so that their next onResume
            // can reload, then reloads this list and refreshes the summary text.
            condition_popup = new ZxrConditionPopup(getContext(), new ZxrConditionPopup.IConditionListener() {
                @Override
                public void onConfirmClick() {
                    if(getParentFragment() instanceof BusinessFragment) {
                        BusinessFragment businessFragment = (BusinessFragment) getParentFragment();
                        businessFragment.platformCargoFragment.setIsSelectCom(false);
                        businessFragment.myFocusFragment.setIsSelectCom(false);
                        businessFragment.myOrderFragment.setIsSelectCom(false);
                    }
                    onRefresh();
                    tvCondition.setText(condition_popup.getConditionStr());
                }
            });
            // Each entry is a plain string from the resource array, so the display mapping returns
            // it unchanged.
            ZxrConditionSingleSortItem<String> item1 = new ZxrConditionSingleSortItem<>(getContext(),
                    "我的货", Arrays.asList(cargo_toward), 0,
                    new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });
            ZxrConditionSingleSortItem<String> item2 = new ZxrConditionSingleSortItem<String>(getContext(),
                    "付款方式", Arrays.asList(cargo_pay_type), 0,
                    new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });
            ZxrConditionSingleSortItem<String> item3 = new ZxrConditionSingleSortItem<String>(getContext(),
                    "订单状态", Arrays.asList(cargo_order_status), 0,
                    new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });
            ZxrConditionSingleSortItem<String> item4 = new ZxrConditionSingleSortItem<String>(getContext(),
                    "收付款状态", Arrays.asList(cargo_receive_pay), 0,
                    new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });

            item5 = new ZxrConditionJumpItem<LogisticsCompany>(getContext(), "承运方", new ZxrConditionJumpItem.IMethod<LogisticsCompany>() {
                @Override
                public String getStringByBean(LogisticsCompany logisticsCompany) {
                    return logisticsCompany.getName();
                }
            });
            // A local company named 全部 is the carrier item's starting selection, and the same
            // object is handed to the shipper item through setTempData.
            LogisticsCompany freight = new LogisticsCompany();
            freight.setName("全部");
            item5.setSelectData(freight);
            item5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is told to list freight companies. Its result comes back through
                    // onActivityResult.
                    Intent intent = new Intent(getContext(), SelectCargoActivity.class);
                    intent.putExtra("COMPANY_TYPE", "Freight");
                    // REQUEST_CODE_FREIGHT returns the carrier and REQUEST_CODE_SHIPPER the shipper; any
                    // result handling must keep these codes apart.
                    startActivityForResult(intent, SelectCargoActivity.REQUEST_CODE_FREIGHT);

                }
            });

            item6 = new ZxrConditionJumpItem<LogisticsCompany>(getContext(), "发货方", new ZxrConditionJumpItem.IMethod<LogisticsCompany>() {

                @Override
                public String getStringByBean(LogisticsCompany logisticsCompany) {
                    return logisticsCompany.getName();
                }
            });
            item6.setTempData(freight);
            item6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SelectCargoActivity.class);
                    intent.putExtra("COMPANY_TYPE", "Shipping");
                    // Same picker, asked for shipping companies, with the shipper request code.
                    startActivityForResult(intent, SelectCargoActivity.REQUEST_CODE_SHIPPER);
                }
            });
            // This addChild order fixes the getChildAt indexes that getSearch and switchToStatics
            // depend on: the four single-choice items first, then the two company items.
            condition_popup.addChild(item1)
                    .addChild(item2)
                    .addChild(item3)
                    .addChild(item4)
                    .addChild(item5)
                    .addChild(item6);
            // Shows the starting condition summary once the popup is built.
            tvCondition.setText(condition_popup.getConditionStr());
        }
    }
}
