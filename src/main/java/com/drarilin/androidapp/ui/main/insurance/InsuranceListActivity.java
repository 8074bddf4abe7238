/*
 * Shows the user's insurance purchases in a paged pull-to-refresh list, filtered by a
 * purchase-time range. initList sets a default range, wires the two date labels to a period popup
 * and starts the first load. The adapter's loadData reads beginDate and endDate on every page
 * request, so a new query only needs the fields changed and refresh called. Each result page
 * updates the title with the server's total count and is appended to the adapter. Tapping a row
 * opens the detail screen for that row's truck-loading id.
 */
package com.drarilin.androidapp.ui.main.insurance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.CommonItem;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BuyInsureSearch;
import com.branedor.xline.model.InsureModel;
import com.branedor.xline.service.InsureService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.insurance_list_act)
public class InsuranceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById
    XListView listView;
    @ViewById
    TextView tvStartTime, tvEndTime;
    /**
     * Range bounds in epoch milliseconds. initList and the period popup write them, and loadData
     * reads them as the query's start and end purchase times.
     */
    public Long beginDate, endDate;
    private PopupPeriodSetWindow periodSetter;
    private DataAdapter adapter;
    
    @AfterViews
    public void initList() {
        // The default range ends now and starts at the date that getLastWeekDate derives from the
        // current time.
        beginDate = DateTimeHelper.getLastWeekDate(new Date().getTime()).getTime();
        endDate = new Date().getTime();
        // Must run after both bounds are set, because it formats them into the labels and seeds
        // the popup's calendars with them.
        initDateView();
        setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
        listView.setOnItemClickListener(this);
        adapter = new DataAdapter(this);
        // refresh comes after binding, so the first load fills the list the adapter is attached
        // to.
        adapter.bindToXListView(listView);
        adapter.refresh();
    }

    private void initDateView() {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(beginDate));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(endDate));
        tvStartTime.setText(DateTimeHelper.getYMD(new Date(beginDate)));
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSetter.showAsDropDown(v, true);
            }
        });
        tvEndTime.setText(DateTimeHelper.getYMD(new Date(endDate)));
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSetter.showAsDropDown(v, false);
            }
        });

        // Created after the click listeners are set. That order works because the listeners only
        // read periodSetter when a label is tapped.
        periodSetter = new PopupPeriodSetWindow(this, start, end);
        periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                // Both bounds and both labels are updated before refresh, so the reload queries
                // the newly chosen range.
                beginDate = from.getTime();
                tvStartTime.setText(DateTimeHelper.getYMD(from));
                endDate = to.getTime();
                tvEndTime.setText(DateTimeHelper.getYMD(to));
                periodSetter.dismiss();
                adapter.refresh();
            }
        });
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. With one header, tapping position 1 maps to adapter
        // item 0. A null item is ignored.
        InsureModel item = adapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null) {
            Intent intent = new Intent(this, InsuranceDetailActivity.class);
            intent.putExtra(InsuranceDetailActivity.KEY_PARAM_TRUCKLOADING_ID, item.getTruckLoadingId());
            startActivity(intent);
        }
    }

    private class DataAdapter extends BaseXListAdapter<InsureModel> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonItem.CommonItemBean bean = new CommonItem.CommonItemBean();
            // A new bean is built for every row and handed to CommonItem together with the
            // recycled view.
            bean.setTopLeft("保单号：" + data.get(position).getPolicyNoLong());
            bean.setButtomRight(DateTimeHelper.getShortTime(data.get(position).getActionDate()));
            // The insured amount goes through cent2Wan and is labelled in 万元. The premium goes
            // through cent2unit and is labelled in 元.
            bean.setMiddleLeft("保额：" + UnitTransformUtil.cent2Wan(data.get(position).getInsuredAmount()) + "万元");
            bean.setButtomLeft("保费：" + UnitTransformUtil.cent2unit(data.get(position).getPremium()) + "元");
            CommonItem commonItem = new CommonItem(mContext);
            return commonItem.getView(convertView, bean);
        }

        @Override
        public void loadData(int page, int size) {
            BuyInsureSearch search = new BuyInsureSearch();
            search.setStartBuyTime(new Date(beginDate));
            search.setEndBuyTime(new Date(endDate));
            // The progress indicator is shown only for page 1, so loading later pages does not
            // block the screen. Page and size are widened to long for the service call.
            getRpcTaskManager().enableProgress(page == 1).addOperation(new RpcInvokeOperation<>().setService(InsureService.class)
                    .setMethod("queryBuyInsureList").setParams(UserCache.getUserId(), search, (long) page, (long) size)
                    .setCallback(new UIPageCallBack<InsureModel>() {
                        @Override
                        public void onTaskStopped() {
                            // Ends the refreshing state whenever the task stops, whether it
                            // succeeded or not.
                            stopRefreshing();
                        }

                        @Override
                        public void onPageResult(long totalCount, List<InsureModel> list) {
                            // The title shows the total number of matching records, not only the
                            // ones loaded so far.
                            setTitle("保单记录(" + totalCount + ")");
                            addData(list, totalCount);
                        }
                    })).execute();
        }
    }
}
