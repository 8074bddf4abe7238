/*
 * Lists sites with the name of each site's payee in a pull-to-refresh XListView and lets a site's
 * payee be changed. Tapping a row records that site's id in the siteId field and asks the host
 * AccountPermissionActivity to start SelectManActivity for REQUEST_SELECT_MAN. setUser2Site then
 * sends the chosen user's id together with the stored siteId through modifySiteGripayPayee, and
 * reloads the list on success. A row must therefore be tapped before setUser2Site is called, or
 * siteId is still 0. All requests go through the task manager from BaseFragment, with progress and
 * error toasts enabled.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.GripaySite;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点收款账号管理
 */
public class SubaccountMoneyManagerFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Set in onAttach and used to start activities and to inflate rows.
     */
    private AccountPermissionActivity context;
    private XListView listView;
    private List<GripaySite> datas;
    private DataAdapter adapter;
    /**
     * Incremented by onLoadMore and reset to 1 by onRefresh; only UIUtil.addItem reads it, and an
     * empty response decrements it.
     */
    private long page = 0;
    /**
     * Site whose payee is being changed: written by a row click and read by setUser2Site.
     */
    private long siteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.xlist_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (AccountPermissionActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView(View view) {

        listView = (XListView) view.findViewById(R.id.listView);
        datas = new ArrayList<>();
        adapter = new DataAdapter(datas);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        loadData();
    }

    public void setUser2Site(ChildUser user) {
        // getUser() must be non-null, because its id becomes the new payee.
        long receiverId = user.getUser().getId();
        getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation()
                .setService(LogisticsCompanyService.class)
                .setMethod("modifySiteGripayPayee")
                .setParams(UserCache.getUserId(), siteId, receiverId)
                .setCallback(new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("设置成功");
                        loadData();
                    }
                })
        ).execute();
    }

    private void loadData() {
        // Queries with the user id alone, so every call sends the same parameters whatever the
        // page value.
        getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation()
                .setService(LogisticsCompanyService.class)
                .setMethod("queryGripaySite")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<List<GripaySite>>() {
                    @Override
                    public void onTaskSucceed(List<GripaySite> result) {
                        // Clearing first makes each successful response replace the whole list
                        // rather than append to it.
                        datas.clear();
                        // A null or empty result takes the else branch.
                        if (result != null && result.size() > 0) {
                            UIUtil.addItem(listView, adapter, page, datas, result, result.size(), R.drawable.zxr_listbg_empty);
                        } else {
                            // Undoes the page step, so a refresh that set page to 1 leaves it at
                            // 0. The code then redraws the now-empty list and ends the refresh
                            // animation.
                            page--;
                            adapter.notifyDataSetChanged();
                            listView.stopRefresh();
                        }
                    }
                })
        ).execute();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    private class DataAdapter extends BaseAdapter {

        private List<GripaySite> datas;

        public DataAdapter(List<GripaySite> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 10;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(R.layout.subaccount_manager_item, parent, false);
                holder.tvRoleName = (TextView) convertView.findViewById(R.id.tvRoleName);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final GripaySite item = datas.get(position);

            // A row with no payee, or with a payee that has no name, shows a fixed placeholder
            // instead.
            if (item.getPayee() != null && item.getPayee().getName() != null) {
                holder.tvName.setText(item.getPayee().getName());
            } else {
                holder.tvName.setText("无收款账号");
            }
            holder.tvRoleName.setText(item.getSiteName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stored before the picker starts because the selection arrives later, and
                    // setUser2Site reads this field to know which site to change.
                    siteId = item.getSiteId();
                    // SELECT_ALL is passed as true, and the request code belongs to
                    // AccountPermissionActivity, which receives the result.
                    context.startActivityForResult(new Intent(context, SelectManActivity.class).putExtra("SELECT_ALL", true), AccountPermissionActivity.REQUEST_SELECT_MAN);
                }
            });
            return convertView;
        }

        private final class ViewHolder {
            public TextView tvRoleName, tvName;
        }
    }


}
