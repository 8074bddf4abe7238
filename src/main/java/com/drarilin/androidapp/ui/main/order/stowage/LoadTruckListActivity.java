/*
 * Shows the tickets loaded on one truck-loading record in a paged list. Above the list is a
 * summary header with the departure date, ticket count, plate, driver and route, and the title bar
 * carries statistics and export buttons. The record arrives as an extra, or checkExtras builds it
 * from the local loading and route extras; afterViews must run checkExtras first and stops if no
 * record results. The inner adapter fetches pages through the shared condition object, which the
 * condition layout's sort and keyword callbacks change before calling refresh.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingTicketCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 装车单详情,装车单列表(已装车)
 *
 */
@EActivity(R.layout.activity_load_truck_list)
public class LoadTruckListActivity extends BaseActivity implements OnClickListener{
    /**
     * 按钮的tag
     */
    private static final int TAG_BTN_STATISTICS = 0;//统计
    /**
     * These tag values are stored on the two title-bar buttons, and onClick reads them back
     * through an Integer cast to tell the buttons apart.
     */
    private static final int TAG_BTN_EXPORT = 1;//导出
    private Button bt_statistics;
    private Button bt_export;
    /**
     * May be absent. When it is null, checkExtras builds a replacement from lTruckLoading and
     * curStartTruckRoute.
     */
    @Extra
    TruckLoading truckLoading;//传入的装车单
    @ViewById
    XListView listView;
    @ViewById
    ConditionLayout condition_layout;
    @ViewById
    TextView tv_condition;//搜索条件的展示TextView
    /**
     * Assigned only at the end of afterViews. The condition-layout callbacks registered earlier
     * dereference it when the user triggers them.
     */
    DataAdapter adapter;
    /**
     * Created lazily by the first loadData call, with CreateTimeDesc as the default sort.
     * sortClick compares against it and mutates it before refreshing.
     */
    TruckLoadingTicketCondition condition;
    @Extra
    LStartTruckRoute curStartTruckRoute;
    @Extra
    LTruckLoading lTruckLoading;
    /**
     * True only until the first loadData call, so the progress indicator is enabled for the
     * initial fetch but not for later pages or refreshes.
     */
    private boolean initLoad = true;
    /**
     * Filled from the adapter's loaded tickets on a row tap and kept between taps. If the data is
     * empty at tap time, the previous list is reused.
     */
    private List<Long>ids;
    /**
     * When the record extra is missing, both local extras are required, otherwise a toast is shown
     * and finish is called. finish does not return early, so truckLoading stays null and
     * afterViews stops on its null check. Otherwise the fallback copies the id, both sites, plate,
     * driver name and total.
     */
    public  void checkExtras(){
       if(truckLoading==null){
           if(lTruckLoading==null||curStartTruckRoute==null){
               App.showToast("数据出错");
               finish();
           }else{
               truckLoading=new TruckLoading();
               truckLoading.setId(lTruckLoading.id);
               truckLoading.setFromSite(curStartTruckRoute.siteFrom.site);
               truckLoading.setToSite(curStartTruckRoute.siteTo.site);
               MyTruck myTruck=new MyTruck();
               MyDriver myDriver=new MyDriver();
               Contract contract=new Contract();
               // The fallback has no stored departure time, so the header date shown is the
               // current time.
               contract.setStartTime(DateTimeHelper.getNowTime_Date());
               myDriver.setName(lTruckLoading.truckDriverName);
               myTruck.setLastMyDriver(myDriver);
               myTruck.setPlateNumber(lTruckLoading.truckPlateNo);
               truckLoading.setMyTruck(myTruck);
               truckLoading.setContract(contract);
               truckLoading.setTotal(lTruckLoading.total);
           }
       }
    }
    @AfterViews
    public void afterViews(){
        checkExtras();
        if(truckLoading==null){
            return;
        }
        //初始化统计按钮
        bt_statistics=(Button)getTitleBar().addRightText("统计");
        //初始化导出按钮
        bt_export=(Button)getTitleBar().addRightText("导出");
        setOnClickListener();
        //给按钮设置tag值(直接标记tag)
        bt_statistics.setTag(TAG_BTN_STATISTICS);
        bt_export.setTag(TAG_BTN_EXPORT);

        // With choose-all hidden, the choice callback below can only be reached if the layout
        // still fires it some other way.
        condition_layout.hideChoiceAll();
        // The order of these four labels must match positions 0 to 3 handled in sortClick.
        condition_layout.setSortStr("运费降序", "运费升序", "时间降序", "时间升序");
        condition_layout.setOnConditionLayoutListener(new ConditionLayout.OnConditionLayoutListener() {
            @Override
            public void search(String keyWord) {
                adapter.refresh();
            }

            @Override
            public void sortClick(int position) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_billList_sort");
                // Each case refreshes only when the sort actually changes. Reselecting the active
                // sort does not reload or clear selections.
                switch (position) {
                    case 0:
                        if (condition.getTicketSort() != TicketSort.FreightDesc) {
                            condition.setTicketSort(TicketSort.FreightDesc);
                            adapter.refresh();
                        }
                        break;
                    case 1:
                        if (condition.getTicketSort() != TicketSort.FreightAsc) {
                            condition.setTicketSort(TicketSort.FreightAsc);
                            adapter.refresh();
                        }
                        break;
                    case 2:
                        if (condition.getTicketSort() != TicketSort.CreateTimeDesc) {
                            condition.setTicketSort(TicketSort.CreateTimeDesc);
                            adapter.refresh();
                        }
                        break;
                    case 3:
                        if (condition.getTicketSort() != TicketSort.CreateTimeAsc) {
                            condition.setTicketSort(TicketSort.CreateTimeAsc);
                            adapter.refresh();
                        }
                        break;
                }
            }

            @Override
            public void choice(boolean isChoice) {
                if (isChoice){//全选

                    adapter.selectAll(true);
                }else{
                    adapter.selectAll(false);//全不选
                }
            }
        });


        // The date part sits in try/finally, so a missing contract, missing start time or failing
        // format still appends the label, with an empty date.
        StringBuilder conditionSb=new StringBuilder();
        String startTimeStr="";
        try{
            Date startTime= truckLoading.getContract().getStartTime();
            startTimeStr=DateTimeHelper.getYMD(startTime);
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            conditionSb.append("发车日期:").append(startTimeStr);
        }
        conditionSb.append("  ");
        // The count comes from the record's total field, not from the number of rows loaded.
        conditionSb.append("共"+truckLoading.getTotal()+"票");
        conditionSb.append("  ");
        conditionSb.append(truckLoading.getMyTruck().getPlateNumber())
                .append("  ")
                .append(truckLoading.getMyTruck().getLastMyDriver().getName())
                .append("    ")
                .append(truckLoading.getFromSite().getName())
                .append("→")
                .append(truckLoading.getToSite().getName());
        tv_condition.setText(conditionSb.toString());
        // The adapter is created after the header is filled. bindToXListView followed by refresh
        // triggers the first loadData call.
        adapter=new DataAdapter(this);
        adapter.bindToXListView(listView);
        adapter.refresh();
    }
    /**
     * 设置监听器
     */
    private void setOnClickListener(){
        //统计
        bt_statistics.setOnClickListener(this);
        //导出
        bt_export.setOnClickListener(this);
    }
//实现点击事件方法
    @Override
    public void onClick(View v) {
        //先拿到按钮的tag,进行判断
        int tag=(Integer)v.getTag();
        // The tag values set in afterViews identify the button; the default case ignores views
        // with any other tag.
        switch (tag){
            case TAG_BTN_STATISTICS:
                // A total of zero blocks the statistics screen with a toast, before the analytics
                // event is sent.
                if(truckLoading.getTotal()==0){
                    App.showToast("装车单没有配载");
                    return;
                }
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_billList_statistics");
                 // This rebuilds the header text without the ticket count, using the same
                 // empty-date fallback as afterViews.
                 StringBuilder conditionSb=new StringBuilder();
                String startTimeStr="";
                try{
                    Date startTime= truckLoading.getContract().getStartTime();
                    startTimeStr=DateTimeHelper.getYMD(startTime);
                }catch(Exception e){
                    e.printStackTrace();
                } finally {
                    conditionSb.append("发车日期:").append(startTimeStr);
                }
                conditionSb.append("  ");
                conditionSb.append(truckLoading.getMyTruck().getPlateNumber())
                        .append("  ")
                        .append(truckLoading.getMyTruck().getLastMyDriver().getName())
                        .append("    ")
                        .append(truckLoading.getFromSite().getName())
                        .append("→")
                        .append(truckLoading.getToSite().getName());
                // The statistics screen receives the record, the header text and statistic type 2.
                LoadTruckStatisticsActivity_.intent(this).loading(truckLoading)
                        .condition(conditionSb.toString())
                        .statistic_type(2).start();
                break;
            case TAG_BTN_EXPORT:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_billList_export");
                     // Export is keyed only by the loading id, so list selections and the keyword
                     // do not affect it.
                     ZxrApiUtil.searchTicketTotalByTicketIdListExport(LoadTruckListActivity.this, truckLoading.getId());
                break;
            default:
                break;
        }
    }

    private class DataAdapter extends BaseXListAdapter<Ticket> {
        /**
         * Keyed by list position, not ticket id. It is cleared on every refresh because positions
         * change when the list reloads.
         */
        public final SparseBooleanArray selections = new SparseBooleanArray();
        public DataAdapter(Context context) {
            super(context);
        }
        public void refresh() {
            selections.clear();
            super.refresh();
        }
        /**
         * Selecting all marks positions 0 to getCount()-1 as they stand now, so pages loaded
         * afterwards start unselected. Deselecting clears every entry.
         */
        public void selectAll(boolean allSelected){
            if(allSelected) {
                for (int i = 0; i < getCount(); i++) {
                    selections.put(i, true);
                }
            }else{
                selections.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * The loading id and the current keyword are written into the shared condition on every
         * call, so a new search or sort takes effect on the next refresh.
         */
        public void loadData(final int page, final int size) {
            if (condition == null){
                condition = new TruckLoadingTicketCondition();
                condition.setTicketSort(TicketSort.CreateTimeDesc);
            }
            condition.setTruckLoadingId(truckLoading.getId());
            condition.setKeyword(condition_layout.getKeyWord());
            ZxrApiUtil.queryTicketListByCondition(getRpcTaskManager().enableProgress(initLoad),
                    condition, page, size, new UICallBack<Paginator<Ticket>>() {
                        @Override
                        public void onTaskSucceed(Paginator<Ticket> result) {
                          addData(result);
                            // Only the first page ends the pull-to-refresh state. Later pages are
                            // just appended through addData.
                            if (page==1) {
                                adapter.stopRefreshing();
                            }
                        }
                    });
            // This is cleared as soon as the request is issued, not when it succeeds, so a failed
            // first load still disables the progress indicator for retries.
            initLoad = false;
        }

        /**
         * Walks positions in list order and wraps each selected, non-null ticket in
         * TicketFirstLetter. Positions with no entry count as unselected.
         */
        public ArrayList<TicketFirstLetter> getSelectDatas() {
            ArrayList<TicketFirstLetter> result = new ArrayList<>();

            for(int i=0; i<getCount(); i++){
                if (selections.get(i, false)) {
                    Ticket ticket = getItem(i);
                    if (ticket != null) {
                        result.add(new TicketFirstLetter(ticket));

                    }
                }
            }
            return result;
        }

        /**
         * Each call creates a new CommTicketItemSelect, which binds the ticket and its selection
         * state onto convertView or a fresh view. The option menu and the imgSelection view are
         * then hidden.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommTicketItemSelect ctis = new CommTicketItemSelect(LoadTruckListActivity.this);
            View view = ctis.getView(convertView, getItem(position), selections.get(position, false));
            ctis.hideOptMenu(view);
            view.findViewById(R.id.imgSelection).setVisibility(View.GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_billList_billDetails");
                    //存放本地数据
                    if(data!=null&&!data.isEmpty()){
                        // The full list of loaded ticket ids is passed with the tapped position as
                        // index. For example, tapping the third row passes position 2, so the
                        // detail screen can flip across all loaded tickets.
                        ids = UIUtil.tickets2Ids(data);
                    }
                    if (ids!=null&&ids.size()>0){
                        UIUtil.jump2BillDetail(LoadTruckListActivity.this,ids,position);
                    }
                }
            });
            // The icon is set from the current selection on every bind, because recycled views may
            // carry another row's state.
            ctis.getImgSelectView(view).setImageResource(selections.get(position, false) ? R.drawable.ico_check_yes:R.drawable.ico_check_no);
            ctis.getImgSelectView(view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // get with no default returns false for an absent key, so the first tap on a
                    // row stores true and the next one stores false.
                    selections.put(position, !selections.get(position));
                    ((ImageView)v).setImageResource(selections.get(position, false) ? R.drawable.ico_check_yes:R.drawable.ico_check_no);
                }


            });
            return view;
        }
    }


    /**
     * Opens the flip detail screen for a single ticket: a one-element id list, click position 0,
     * and request code 1.
     */
    protected void jumpToBillDetail(Ticket ticket){
        List<Long> ids = new ArrayList<>();
        ids.add(ticket.getId());
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An analytics event named after the activity is sent on every resume, not only on the
        // first launch.
        ZxrUmengEventManager.getInstance().onEvent("LoadTruckListActivity");
    }
}
