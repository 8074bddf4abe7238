/*
 * Shows province-level route totals in an expandable list and opens route listings when an item is
 * tapped. onCreateView builds the list, then runs a province query for the city chosen in
 * LocationUtil through its own RpcTaskManager. loadListData reruns the query for another code
 * through the fragment's task manager. Both paths replace the adapter data, select the first item
 * and show a toast when the result is empty or null. Expanding a parent row loads its city-level
 * children on demand through onChildDataLoad.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.MainChildFragment;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.bluepage.RouteTotalAdapter;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.util.LocationUtil;
import com.branedor.xline.enums.LocationLevelDefine;

import java.util.List;

/**
 * 专线分页
 */
public class ShopsFragment extends MainChildFragment {

    private ListAdapter adapter;

    @Override
    public void onSelected() {
        // Logs two analytics events each time this tab is selected.
        MobclickAgent.onEvent(titleBar.getContext(), "special_line_shengwai");
        MobclickAgent.onEvent(titleBar.getContext(), "shops");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off the progress display for this fragment's RPC tasks.
        setRpcTaskMode(1).enableProgress(false);
        ListView listView = (ListView) inflater.inflate(R.layout.province_list_fragment, container, false);
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);

        // When no current site is set, errors from the fragment's own task manager are not shown
        // as toasts.
        if (RoleManager.isCurrentSiteNotSet()) {
            getRpcTaskManager().enableErrToast(false);
        }

        // The first load uses a separate RpcTaskManager bound to the host activity. The cast fails
        // unless that activity is an RpcActivity.
        RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_END)
                .enableProgress(false)
                .setProgressCancelAble(true)
                .setRpcTaskInterface((RpcActivity) getActivity())
                .addOperation(LRouteTotal.queryProvince(0L, LocationUtil.getInstance().getCitySetted().code, new UIListCallBack<LRouteTotal>() {
                    @Override
                    public void onListResult(List<LRouteTotal> list) {
                        adapter.setData(list);
                        adapter.choiceItem(0);
                        // The tab title is set only when a CircleFragment hosts this fragment. It
                        // shows the sum of all totals: totals of 3 and 5 give 专线(8), and an empty
                        // or null list gives 专线(0).
                        if (getParentFragment() instanceof CircleFragment) {
                            long count = 0;
                            if (list != null && !list.isEmpty()) {
                                for (LRouteTotal item : list) {
                                    count += item.total;
                                }
                            }

                            ((CircleFragment) getParentFragment()).setTabTitle(0, "专线(" + count + ")");
                        }

                        if (list == null || list.isEmpty()) {
                            App.showToast("没有匹配到任何数据");
                        }
                    }

                    @Override
                    public void onGetCache(Object result) {
                        onListResult((List<LRouteTotal>) result);
                    }
                })).execute();

        return listView;
    }

    public void loadListData(String code) {
        // The adapter is reset before the new query runs. Unlike the first load, this path does
        // not update the parent's tab title.
        adapter.reset();
        executeOperation(LRouteTotal.queryProvince(0L, code, new UIListCallBack<LRouteTotal>() {
            @Override
            public void onListResult(List<LRouteTotal> list) {
                adapter.setData(list);
                adapter.choiceItem(0);
                if (list == null || list.isEmpty()) {
                    App.showToast("没有匹配到任何数据");
                }
            }

            @Override
            public void onGetCache(Object result) {
                onListResult((List<LRouteTotal>) result);
            }
        }));
    }

    private class ListAdapter extends RouteTotalAdapter {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onParentItemClick(LRouteTotal item) {
            if (item != null)
                BluePageXListActivity_
                        .intent(getActivity())
                        .parentRouteTotal(item)
                        .isExactly(false)
                        .start();
        }

        @Override
        public void onChildItemClick(LRouteTotal item) {
            if (item != null)
                BluePageXListActivity_
                        .intent(getActivity())
                        .parentRouteTotal(item)
                        .isExactly(!LocationLevelDefine.City.equals(item.level))
                        .start();
        }

        @Override
        public void onChildDataLoad(final int position, LRouteTotal parent) {
            executeOperation(LRouteTotal.queryBySpecifiedLevel(UserCache.getUserId(), parent.fromCode, parent.toCode,
                    LocationLevelDefine.City, new UIListCallBack<LRouteTotal>() {

                        @Override
                        public void onListResult(List<LRouteTotal> list) {
                            setChildData(position, list);
                        }

                        @Override
                        public void onGetCache(Object result) {
                            onTaskSucceed((List<LRouteTotal>) result);
                        }
                    }));
        }
    }
}
