/*
 * Lists the current user's insurance purchases within a date range, one page at a time, and opens
 * the detail fragment for a tapped row. initList sets the default range and builds the adapter.
 * initDateView shows the range and wires a period popup; a choice there updates beginDate and
 * endDate and refreshes the list. The adapter's loadData reads those two fields for every page
 * request, and the page callback appends the rows and sets the title to the total count.
 */
package com.branedor.app.insurance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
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

public class InsuranceListFragment extends ZxrLibFragment implements AdapterView.OnItemClickListener {

    private XListView listView;
    private DataAdapter adapter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Range bounds in epoch milliseconds, read by every page request.
     */
    public Long beginDate;
    public Long endDate;
    private PopupPeriodSetWindow periodSetter;

    @Override
    public int getLayoutId() {
        return R.layout.insurance_list_act;
    }

    @Override
    public String getTitle() {
        // The title starts with a count of 0 and is replaced with the real total once a page
        // arrives.
        return getString(R.string.insurance_record, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    public void initList() {
        View fragView = getView();
        if (fragView != null) {
            listView = (XListView) findViewById(R.id.listView);
            tvStartTime = (TextView) findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        }
        // The default range runs from DateTimeHelper.getLastWeekDate of now up to now.
        beginDate = DateTimeHelper.getLastWeekDate(new Date().getTime()).getTime();
        endDate = new Date().getTime();
        // Dates must be set before initDateView, which formats them and seeds the popup's
        // calendars.
        initDateView();
        setRpcTaskMode(1);
        listView.setOnItemClickListener(this);
        adapter = new DataAdapter(getActivity());
        adapter.bindToXListView(listView);
        adapter.refresh();

    }

    private void initDateView() {
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(beginDate));
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(endDate));
        tvStartTime.setText(DateTimeHelper.getYMD(new Date(beginDate)));
        // These listeners read periodSetter only when clicked, so creating it further down works.
        // The boolean passed to showAsDropDown is true for the start view and false for the end
        // view.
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
        periodSetter = new PopupPeriodSetWindow(getActivity(), start, end);
        periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date startDate, Date endDate) {
                // The parameter endDate hides the field, hence the qualified assignment below. The
                // list is refreshed only after both bounds and both labels are updated.
                beginDate = startDate.getTime();
                tvStartTime.setText(DateTimeHelper.getYMD(startDate));
                InsuranceListFragment.this.endDate = endDate.getTime();
                tvEndTime.setText(DateTimeHelper.getYMD(endDate));
                periodSetter.dismiss();
                adapter.refresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts the list's header views, so they are subtracted to get the
        // adapter index. The null check skips clicks that yield no item.
        InsureModel data = adapter.getItem(position - listView.getHeaderViewsCount());
        if (data != null) {
            InsuranceDetailFragment fragment = new InsuranceDetailFragment();
            Bundle bundle = new Bundle();
            // The detail fragment reads this loading id under the same key in onAttach.
            bundle.putLong(InsuranceDetailFragment.KEY_PARAM_TRUCKLOADING_ID,data.getTruckLoadingId());
            fragment.setArguments(bundle);
            showFragment("insuranceDetail", fragment);
        }
    }

    private class DataAdapter extends BaseXListAdapter<InsureModel> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh bean from the row and hands convertView to CommonItem.
            CommonItem.CommonItemBean commonItemBean = new CommonItem.CommonItemBean();
            commonItemBean.setTopLeft("保单号：" + data.get(position).getPolicyNoLong());
            commonItemBean.setButtomRight(DateTimeHelper.getShortTime(data.get(position).getActionDate()));
            commonItemBean.setMiddleLeft("保额：" + UnitTransformUtil.cent2Wan(data.get(position).getInsuredAmount()) + "万元");
            commonItemBean.setButtomLeft("保费：" + UnitTransformUtil.cent2unit(data.get(position).getPremium()) + "元");
            return new CommonItem(mContext).getView(convertView, commonItemBean);
        }

        @Override
        public void loadData(final int page, final int pageSize) {
            BuyInsureSearch search = new BuyInsureSearch();
            search.setStartBuyTime(new Date(beginDate));
            search.setEndBuyTime(new Date(endDate));
            // The progress indicator is enabled only for page 1. page and pageSize are sent as
            // long values.
            getRpcTaskManager().enableProgress(page == 1).addOperation(new RpcInvokeOperation<InsureModel>()
                    .setService(InsureService.class)
                    .setMethod("queryBuyInsureList")
                    .setParams(ZxrApp.getInstance().getZxrUserId(), search, (long) page, (long) pageSize)
                    .setCallback(new UIPageCallBack<InsureModel>() {
                        @Override
                        public void onTaskStopped() {
                            // Ends the list's refresh state whenever the task stops.
                            adapter.stopRefreshing();
                        }

                        @Override
                        public void onPageResult(long totalCount, List<InsureModel> datas) {
                            // Each page resets the title to the total count the server reports,
                            // then appends that page's rows along with the total.
                            setTitle(getString(R.string.insurance_record, totalCount));
                            adapter.addData(datas, totalCount);
                        }
                    })).execute();
        }
    }

}
