/*
 * Shows a paged list of truck loadings for the current user and site, either departures
 * (TYPE_SEND) or arrivals (any other type), chosen by the intent's type extra. onCreate reads the
 * type and the passed loading list, then initView builds the title bar and the date range picker.
 * onResume, a new picker range, a quick-date menu pick and pull-to-refresh all go through
 * onRefresh, which resets page to 1; loadData then sends one of two TruckLoadingService queries of
 * 30 rows per page. The shared callBack wraps each record in a TruckLoadingSel, marks the first
 * row of each batch expanded and passes the batch to UIUtil.addItem, which fills the datas list
 * that DataAdapter renders. Leaving by the title button or back always sets RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.TruckLoadingSel;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.ModelConverter;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingInsure;
import com.branedor.xline.model.TruckLoadingSearch;
import com.branedor.xline.service.TruckLoadingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发车记录
 */
public class LoadingRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * 标示key
     */
    public static final String kEY_TYPE = "type";
    /**
     * 发车
     */
    public static final String TYPE_SEND = "SEND";
    /**
     *到车
     */
    public static final String TYPE_COME = "COME";
    /**车辆记录*/
    public static final String INTENT_TRUCKLOADINGS = "intent_truckLoading";
    /**
     * One-based page sent with each query: onRefresh resets it to 1, onLoadMore raises it, and a
     * failed load lowers it again when it is above 1.
     */
    private int page = 1;
    private DataAdapter adapter;
    private XListView listView;
    private ChoiceTimeForButtonLayout dateSelect;
    /**
     * startDate and endDate are the range both queries send; the picker listener, the quick-date
     * menu and initView all write them.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Replaced in onCreate by the intent extra, so this default only holds until then.
     */
    private String type = TYPE_SEND;
    /**
     * Not read by this screen's own logic; it is only forwarded to ModifyStowageActivity when a
     * row's detail panel is tapped.
     */
    private ArrayList<LTruckLoading> truckLoadings;

    /**
     * Right-hand title button; its text shows which quick range ("今天…", "昨天…", "前天…") was last
     * picked.
     */
    private Button view;

    /**
     * Must run after onCreate has settled type, because setMyTitleBar and the menu labels branch
     * on it.
     */
    private void initView() {
        setMyTitleBar();
        listView = (XListView) findViewById(R.id.listView);
        dateSelect = (ChoiceTimeForButtonLayout)findViewById(R.id.dateSelect);
        dateSelect.initIntervalOfWeek();
        listView.setXListViewListener(this);
        // The adapter keeps a reference to the same datas list that the callback fills. datas is
        // created by its field initializer, which runs before onCreate, so it is never null here.
        adapter = new DataAdapter(datas);
        listView.setAdapter(adapter);
        startDate = new Date();
        endDate = new Date();

        startDate = DateTimeHelper.getLastWeekDate(endDate.getTime());
        dateSelect.setEndDate(endDate);
        // A range picked in the popup replaces both fields and reloads from page 1.
        dateSelect.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date startDate, Date endDate) {
                LoadingRecordActivity.this.startDate = startDate;
                LoadingRecordActivity.this.endDate = endDate;
                onRefresh();
            }
        });
        // The first query uses whatever range the picker now reports after initIntervalOfWeek and
        // setEndDate(endDate), so the values set at the top of this method reach the query only
        // through setEndDate.
        startDate = dateSelect.getStartDate();
        endDate = dateSelect.getEndDate();
    }

    /**
     * Both branches add a "自定义" button that opens a PopMenu of three quick ranges. They differ
     * only in the title, the menu labels and the text written back to the button.
     */
    private void setMyTitleBar() {
        if (type.equals(TYPE_SEND)) {
            titleBar.setLeftText("发车记录");
            view = (Button) titleBar.addRightText("自定义");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopMenu popMenu = new PopMenu(LoadingRecordActivity.this);
                    popMenu.addItems(menuItems);
                    popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Position 0 sets both ends to now, 1 to yesterday and 2 to the day
                            // before, using the same value for start and end. Each case updates
                            // the button text and reloads. Any other position changes no field but
                            // still reaches the dismiss and picker resync below.
                            switch (position) {
                                case 0://今天
                                    startDate = new Date();
                                    endDate = new Date();
                                    LoadingRecordActivity.this.view.setText("今天发车");
                                    onRefresh();
                                    break;
                                case 1: //昨天
                                    startDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
                                    endDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
                                    LoadingRecordActivity.this.view.setText("昨天发车");

                                    onRefresh();
                                    break;
                                case 2://前天

                                    startDate = DateTimeHelper.getBeforeYesterdayDate(System.currentTimeMillis());
                                    endDate = DateTimeHelper.getBeforeYesterdayDate(System.currentTimeMillis());
                                    LoadingRecordActivity.this.view.setText("前天发车");
                                    onRefresh();
                                    break;

                            }
                            popMenu.dismiss();
                            // The picker is synced after onRefresh has already queued the query.
                            // That order is harmless because loadData reads the fields, not the
                            // picker.
                            dateSelect.setStartTime(LoadingRecordActivity.this.startDate);
                            dateSelect.setEndDate(LoadingRecordActivity.this.endDate);
                        }
                    });
                    popMenu.showAsDropDown(v);
                }
            });
        } else {
            titleBar.setLeftText("到车记录");
            // Replaces the send labels before any click can read menuItems. The SEND branch relies
            // on the field initializer instead.
            menuItems = new String[]{"今天到车", "昨天到车", "前天到车"};
            view = (Button) titleBar.addRightText("自定义");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopMenu popMenu = new PopMenu(LoadingRecordActivity.this);
                    popMenu.addItems(menuItems);
                    popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            switch (position) {
                                case 0://今天
                                    startDate = new Date();
                                    endDate = new Date();
                                    LoadingRecordActivity.this.view.setText("今天到车");

                                    onRefresh();
                                    break;
                                case 1: //昨天
                                    startDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
                                    endDate = DateTimeHelper.getYesterdayDate(System.currentTimeMillis());
                                    LoadingRecordActivity.this.view.setText("昨天到车");

                                    onRefresh();
                                    break;
                                case 2://前天

                                    startDate = DateTimeHelper.getBeforeYesterdayDate(System.currentTimeMillis());
                                    endDate = DateTimeHelper.getBeforeYesterdayDate(System.currentTimeMillis());
                                    LoadingRecordActivity.this.view.setText("前天到车");

                                    onRefresh();
                                    break;

                            }
                            popMenu.dismiss();
                            dateSelect.setStartTime(LoadingRecordActivity.this.startDate);
                            dateSelect.setEndDate(LoadingRecordActivity.this.endDate);
                        }
                    });
                    popMenu.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * Field initializer, so these send labels already exist when setMyTitleBar runs from onCreate.
     */
    private String[] menuItems = {"今天发车", "昨天发车", "前天发车"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_record_activity);
        // A missing extra can leave type null until the check below.
        type = getIntent().getStringExtra(kEY_TYPE);
        // Unchecked cast of the serialized extra. It is null when the caller passed no list, and
        // it is only forwarded to other screens.
        truckLoadings = (ArrayList<LTruckLoading>) getIntent().getSerializableExtra(INTENT_TRUCKLOADINGS);

        // An empty type falls back to TYPE_SEND. Any non-empty value other than TYPE_SEND is
        // treated as arrivals by setMyTitleBar and loadData.
        if (StrUtil.null2Str(type).equals("")) {
            type = TYPE_SEND;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never loads data itself, so this call performs the first load. It also
        // refreshes the list each time the user comes back from the detail, statistic, print or
        // insurance screens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting page before loadData makes the refresh request page 1 and lets UIUtil.addItem
        // treat the result as page 1.
        page = 1;
        loadData();
        // The refresh-time label is stamped when the request is queued, not when it completes.
        if (listView != null) {
            listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. The failure callback passes this page number to
        // UIUtil.addItem and then rolls it back.
        page++;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Departures: queryStartTruckLoadingList takes user id, site id, the date range, page and
        // a page size of 30.
        if (type.equals(TYPE_SEND)) {
            getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<TruckLoading>>()
                            .setService(TruckLoadingService.class)
                            .setMethod("queryStartTruckLoadingList")
                            .setParams(UserCache.getUserId(), UserCache.getSiteId(), startDate,
                                    endDate, page, 30L)
                            .setCallback(callBack)
            ).execute();

        } else {
            // Arrivals: the date range goes into a search object as truck start and end times, and
            // the current site is set as the unloading site, so only loadings unloading here are
            // matched.
            TruckLoadingSearch search = new TruckLoadingSearch();
            search.setStartTruckTime(startDate);
            search.setEndTruckTime(endDate);
            search.setUnloadTruckSiteId(UserCache.getSiteId());
            getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<TruckLoading>>()
                            .setService(TruckLoadingService.class)
                            .setMethod("queryTruckLoadingListBySearch")
                            .setParams(UserCache.getUserId(), search, page, 30L)
                            .setCallback(callBack)
            ).execute();
        }
    }

    /**
     * Rows shown by the list. The adapter holds this same list, and UIUtil.addItem is given it
     * together with the current page.
     */
    private List<TruckLoadingSel> datas = new ArrayList<TruckLoadingSel>();
    /**
     * 回调
     */
    private UICallBack<Paginator<TruckLoading>> callBack = new UICallBack<Paginator<TruckLoading>>() {
        @Override
        public void onTaskSucceed(Paginator<TruckLoading> truckLoadingPaginator) {
            // A null paginator changes nothing: the list stays as it was and page is not rolled
            // back.
            if (truckLoadingPaginator != null) {
                List<TruckLoadingSel> truckLoadingsSel = new ArrayList<>();
                for (TruckLoading item : truckLoadingPaginator.getRecords()){
                    truckLoadingsSel.add(new TruckLoadingSel(item));
                }
                if(!truckLoadingsSel.isEmpty()){
                    // Only the first row of each returned batch starts expanded; all other rows
                    // start collapsed.
                    truckLoadingsSel.get(0).isExpand = true;
                }
                UIUtil.addItem(listView, adapter, page, datas, truckLoadingsSel);

                truckLoadingPaginator.getRecords();

            }
        }

        @Override
        public void onTaskFailure(String taskKey, String errorMsg) {
            // Passing null still lets UIUtil.addItem update the list view for this page. The
            // rollback then makes the next load-more ask for the same page again; for example, a
            // failed page 3 leaves page at 2, and the next onLoadMore requests 3.
            UIUtil.addItem(listView, adapter, page, datas, null);
            if (page > 1) {
                page--;
            }
            super.onTaskFailure(taskKey, errorMsg);
        }
    };

    /**
     * Renders datas rows. Tapping a row switches which single row has its expand panel open.
     */
    private class DataAdapter extends BaseAdapter {

        public DataAdapter(List<TruckLoadingSel> datas) {
            this.datas = datas;
        }

        private List<TruckLoadingSel> datas;

        @Override
        public int getCount() {
            // Guards a null list, although the activity always passes its non-null datas.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard holder pattern: child views are found once per inflated row and cached in the
         * tag. Because rows are recycled, each field below is set in both its present and absent
         * cases so a reused row does not keep stale text or visibility.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.loading_record_item, parent, false);
                viewHolder.topLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
                viewHolder.topRight = (TextView) convertView.findViewById(R.id.tvTopRight);
                viewHolder.middleLeft = (TextView) convertView.findViewById(R.id.tvMiddleLeft);
                viewHolder.middleRight = (TextView) convertView.findViewById(R.id.tvMiddleRight);
                viewHolder.buttomLeft = (TextView) convertView.findViewById(R.id.tvButtomLeft);
                viewHolder.buttomRight = (TextView) convertView.findViewById(R.id.tvButtomRight);
                viewHolder.listArrow = (ImageView) convertView.findViewById(R.id.ivListArrow);
                viewHolder.expandPanel = (LinearLayout) convertView.findViewById(R.id.expandPanel);

                viewHolder.layDetail = (LinearLayout) convertView.findViewById(R.id.layDetail);
                viewHolder.layStatistic = (LinearLayout) convertView.findViewById(R.id.layStatistic);
                //保险-------------------------------------start---
                viewHolder.layBuyInsurance = (LinearLayout) convertView.findViewById(R.id.layBuyInsurance);
                viewHolder.tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);
                //保险----------------------------------------end----
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TruckLoadingSel item = datas.get(position);
            final TruckLoading truckLoading = item.truckLoading;
            if(truckLoading != null) {
                // The route is converted to the local model, and its toString supplies the
                // top-left text. A null result clears the text.
                LStartTruckRoute startTruckRoute = LStartTruckRoute.toLocalModel(truckLoading.getStartTruckRoute());
                //起点 终点
                if (startTruckRoute != null) {

                    viewHolder.topLeft.setText(startTruckRoute.toString());

                } else {
                    viewHolder.topLeft.setText("");
                }
                //票数
                viewHolder.topRight.setText(truckLoading.getTotal() + "票");

                //司机 车牌
                StringBuffer name = new StringBuffer();

                if (truckLoading.getMyTruck() != null) {

                    MyTruck myTruck = truckLoading.getMyTruck();
                    if (myTruck.getLastMyDriver() != null && myTruck.getLastMyDriver().getName() != null) {
                        name.append(myTruck.getLastMyDriver().getName());
                    }
                    if (myTruck.getPlateNumber() != null) {
                        if (name.length() > 0) {
                            name.append("  ");
                        }
                        name.append(myTruck.getPlateNumber());
                    }

                }
                viewHolder.middleLeft.setText(name.toString());
                //"X月X日发车" 120 车运费
                StringBuffer date = new StringBuffer();
                // Shows the contract start date followed by "发车", or nothing when there is no
                // contract or no start time.
                if (truckLoading.getContract() != null && truckLoading.getContract().getStartTime() != null) {
                    date.append(DateTimeHelper.TimeForBirthday(truckLoading.getContract().getStartTime()) + "发车");
                }
                viewHolder.buttomLeft.setText(date.toString());
                if (truckLoading.getContract() != null) {
                    // The fare is the sum of the arrive, back and start pay amounts, with each
                    // null counted as zero, passed through cent2unit. For example, 5000, null and
                    // 7000 sum to 12000 before conversion.
                    viewHolder.buttomRight.setText("车运费" + "   " + "\uffe5" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(truckLoading.getContract().getArrivePayAmount()) + LongUtil.zeroIfNull(truckLoading.getContract().getBackPayAmount()) + LongUtil.zeroIfNull(truckLoading.getContract().getStartPayAmount())));
                } else {
                    viewHolder.buttomRight.setText("");
                }
                if (item.isExpand) {
                    viewHolder.expandPanel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.expandPanel.setVisibility(View.GONE);
                }
                viewHolder.layDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the edit screen with the list received in the intent and this
                        // row's loading.
                        ModifyStowageActivity_.intent(LoadingRecordActivity.this).truckLoadings(truckLoadings).
                                truckLoad(truckLoading).
                                start();
                    }
                });
                viewHolder.layStatistic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a single-line filter label such as "发车日期:<ymd>  <plate>  <driver>
                        // <from>→<to>". A missing contract throws inside the try, which leaves the
                        // date empty, and the finally block still appends the label.
                        StringBuilder condition = new StringBuilder();
                        String startTimeStr = "";
                        try{
                            Date startTime = truckLoading.getContract().getStartTime();
                            startTimeStr = DateTimeHelper.getYMD(startTime);
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            condition.append("发车日期:").append(startTimeStr);
                        }
                        condition.append("  ");
                        // A missing truck, driver or site leaves its part of the condition empty.
                        MyTruck myTruck = truckLoading.getMyTruck();
                        condition.append(myTruck != null ? myTruck.getPlateNumber() : "").append("  ");
                        condition.append(myTruck != null && myTruck.getLastMyDriver() != null ? myTruck.getLastMyDriver().getName() : "").append("    ");
                        condition.append(truckLoading.getFromSite() != null ? truckLoading.getFromSite().getName() : "").append("→").append(truckLoading.getToSite() != null ? truckLoading.getToSite().getName() : "");
                        LoadTruckStatisticsActivity_.intent(LoadingRecordActivity.this)
                            .loading(truckLoading)
                            .condition(condition.toString())
                            .statistic_type(2)
                                .start();
                    }
                });

                //保险变量
                Boolean isInsure = truckLoading.getIsInsure();
                // A null isInsure counts as false, so the buy-insurance entry is hidden.
                if (isInsure != null && isInsure) {
                    viewHolder.layBuyInsurance.setVisibility(View.VISIBLE);
                    viewHolder.layBuyInsurance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyInsurance(truckLoading);
                        }
                    });
                } else {
                    viewHolder.layBuyInsurance.setVisibility(View.GONE);
                }
                //判断保险是否存在TextView状态的变化
                TruckLoadingInsure truckLoadingInsure = truckLoading.getTruckLoadingInsure();
                // An existing insure record switches the status icon and text to the insured
                // variants; otherwise the row shows the not-insured pair.
                if (truckLoadingInsure != null) {
                    viewHolder.tv_insurance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insurance_yes,0,0,0);
                    viewHolder.tv_insurance.setText(R.string.insurance_yes);
                } else {
                    viewHolder.tv_insurance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.insurance_no,0,0,0);
                    viewHolder.tv_insurance.setText(R.string.insurance_no);
                }
                // The first tap on a collapsed row collapses every row, expands this one and
                // redraws. A tap on the already expanded row opens the print screen for its
                // loading.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isExpand) {
                            StowagePrintActivity_.intent(LoadingRecordActivity.this).
                                    truckLoading(truckLoading).
                                    start();
                        }else{
                            for (TruckLoadingSel obj :datas){
                                obj.isExpand = false;
                            }
                            datas.get(position).isExpand = true;
                            notifyDataSetChanged();

                        }

                    }
                });
            }
            return convertView;
        }

        /**
         * 购买保险
         *
         * @param truckLoading
         */
        private void buyInsurance(TruckLoading truckLoading) {
            ModelConverter<LTruckLoading, TruckLoading> converter = new ModelConverter<LTruckLoading, TruckLoading>(LTruckLoading.class, TruckLoading.class);
            final LTruckLoading lTruckLoading = converter.parseModel(truckLoading);
            ZxrApiUtil.queryAccount(getRpcTaskManager().enableProgress(true), new UIListCallBack<InsureAccountModel>() {
                @Override
                public void onListResult(List<InsureAccountModel> results) {
                    StowageInsureActivity_.intent(LoadingRecordActivity.this).insureAccountList((ArrayList<InsureAccountModel>) results).truckLoading(lTruckLoading).start();
                }
            });
        }
        //保险end-----------------------------------------------------------

        class ViewHolder {
            public TextView topLeft;
            public TextView topRight;
            public TextView middleLeft;
            public TextView middleRight;
            public TextView buttomLeft;
            public TextView buttomRight;
            public ImageView listArrow;
            public LinearLayout expandPanel;
            public LinearLayout layDetail;
            public LinearLayout layStatistic;
            //保险
            public LinearLayout layBuyInsurance;
            //保险的tv显示状态
            public TextView tv_insurance;
        }

    }

    @Override
    public void onTitleLeftClick(View view) {
        // The result is set before super runs, so it is already in place when the title button
        // closes the screen.
        doResult();
        super.onTitleLeftClick(view);
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the caller
        // would not receive RESULT_OK.
        doResult();
        super.onBackPressed();
    }

    private void doResult() {
        setResult(RESULT_OK);
    }

}
