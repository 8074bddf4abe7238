/*
 * Shows a paged list of supplier companies in a pull-to-refresh list view, with one row expanded
 * at a time. The adapter loads each page through a cached RPC call. A cached copy goes through the
 * same success path as a fresh result. Each page result also writes the total count into tab 2's
 * title on the parent fragment, but only when that parent is a CircleFragment.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.ListItemCarriage;
import com.drarilin.androidapp.ui.base.MainChildFragment;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.service.SupplierCompanyService;

import java.util.List;

public class CarriageFragment extends MainChildFragment {

    DataAdapter adapter;

    @Override
    public void onSelected() {
        // Two analytics events are logged each time this child is selected.
        MobclickAgent.onEvent(titleBar.getContext(), "special_line_chengyun");
        MobclickAgent.onEvent(titleBar.getContext(), "leased_line");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRpcTaskMode(1);

        View view = inflater.inflate(R.layout.include_xlistview, null);
        XListView listView = (XListView) view.findViewById(R.id.xlistView);

        adapter = new DataAdapter(getActivity());
        // The adapter is bound to the list view before the first refresh, so loaded pages have a
        // view to fill.
        adapter.bindToXListView(listView);

        adapter.refresh();

        return view;
    }

    /**
     * Public hook that reloads the list from its first page through the adapter.
     */
    public void onRefresh() {
        Utils.log(getClass().getName() + ":onRefreshd");
        adapter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        ZxrUmengEventManager.getInstance().onEvent(getActivity(), "zxr_Circle_coorperation_entry");
    }

    private class DataAdapter extends BaseXListAdapter<SupplierCompany> {

        public DataAdapter(Context context) {
            super(context);
        }

        /**
         * Starts at 0, so the first row is expanded when the list first shows.
         */
        private int expandedPosition;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ListItemCarriage listItem = ListItemCarriage.getInstance(convertView, parent, getInflater());

            listItem.setContent(getItem(position));
            listItem.setExpand(position == expandedPosition);

            // Only rows that are not expanded get a click listener. Clicking one makes it the
            // expanded row and redraws, while clicking the expanded row does nothing, so it cannot
            // be collapsed.
            if (position != expandedPosition) {
                listItem.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Clearing the listener matters because converted views are reused. Without it, a
                // listener from the view's previous row could remain.
                listItem.getRootView().setOnClickListener(null);
            }

            return listItem.getRootView();
        }


        @Override
        public void loadData(int currentPage, int pageSize) {
            // Results are cached for 60 * 60 * 24 = 86400 units. The second parameter is passed as
            // null.
            getRpcTaskManager().enableProgress(true)
                    .addOperation(new RpcInvokeOperation<Paginator<SupplierCompany>>().setCache(App.getInstance().getCache(), 60 * 60 * 24)
                            .setService(SupplierCompanyService.class)
                            .setMethod("queryListByCondition")
                            .setParams(UserCache.getUserId(), null, (long) currentPage, (long) pageSize)
                            .setCallback(new UIPageCallBack<SupplierCompany>() {

                                @Override
                                public void onGetCache(Object cache) {
                                    // A cached object is cast to a Paginator and sent through
                                    // onTaskSucceed, so cached and fresh pages share one code
                                    // path.
                                    onTaskSucceed((Paginator<SupplierCompany>) cache);
                                }

                                @Override
                                public void onTaskStopped() {
                                    stopRefreshing();
                                }

                                @Override
                                public void onPageResult(long totalCount, List<SupplierCompany> list) {
                                    addData(list, totalCount);
                                    // The tab title shows the total, for example "合作专线(12)" for 12
                                    // companies. It is only updated when the parent is a
                                    // CircleFragment.
                                    if (getParentFragment() instanceof CircleFragment)
                                        ((CircleFragment) getParentFragment()).setTabTitle(2, "合作专线(" + totalCount + ")");

                                    if (list != null && !list.isEmpty()) {
                                    }
                                }
                            })).execute();
        }

    }

}
