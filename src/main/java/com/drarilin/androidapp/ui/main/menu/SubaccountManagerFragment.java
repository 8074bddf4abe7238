/*
 * Lists the child users of the current user in a pull-to-refresh XListView and lets each one be
 * edited or deleted through a popup. onAttach casts the host to AccountPermissionActivity, and
 * every request here goes through that activity's RPC task manager. The fragment must therefore be
 * attached before onCreateView runs initView. initView starts two independent requests:
 * querySiteUser fills the shared datas list via UIUtil.addItem, and the site list is cached in
 * siteList for the popup. A popup edit opens AddAccountPermissionAct for a result on the host
 * activity, while a popup delete calls deleteChildUser and then refreshes.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.views.PopupViewSubaccountEdit;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 子账号管理
 */
public class SubaccountManagerFragment extends Fragment implements XListView.IXListViewListener {


    /**
     * Set in onAttach and used for RPC calls, as the row inflater and as the popup's parent in the
     * adapter.
     */
    private AccountPermissionActivity context;
    private XListView listView;
    /**
     * Same list instance the adapter holds, so results added here appear once the adapter is
     * notified.
     */
    private List<ChildUser> datas;
    private DataAdapter adapter;
    /**
     * Page counter handed to UIUtil.addItem. onRefresh sets it to 1 and onLoadMore increments it,
     * but the request parameters themselves do not include it.
     */
    private long page = 0;

    /**
     * Filled by loadPoints and passed to every edit popup; it stays null until that request
     * succeeds.
     */
    private List<Site> siteList;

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
        // Any other host activity makes this cast throw ClassCastException, and every later RPC
        // call relies on this field being set.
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

        // Both requests are queued on the host's task manager and complete independently, so
        // siteList may still be null when the first rows appear.
        loadData();
        loadPoints();
    }

    /**
     * Fetches the child users of UserCache.getUserId(), with null sent as the second parameter.
     */
    private void loadData() {

        context.getRpcTaskManager().addOperation(new RpcInvokeOperation()
                .setService(UserService.class)
                .setParams(UserCache.getUserId(), null)
                .setMethod("querySiteUser")
                .setCallback(new UICallBack<List<ChildUser>>() {
                    @Override
                    public void onTaskSucceed(List<ChildUser> result) {
                        // A null result adds nothing and leaves page unchanged.
                        if (result != null) {
                            UIUtil.addItem(listView, adapter, page, datas, result, result.size(), R.drawable.zxr_listbg_empty);
                        }
                    }

                    @Override
                    public void onTaskFailure(String failReason) {
                        super.onTaskFailure(failReason);
                        // Rolls the counter back after a failed request. For example, a load-more
                        // that moved page from 1 to 2 returns it to 1, so the next attempt repeats
                        // that page.
                        page--;
                    }
                })
        ).execute();
    }

    /**
     * Only the success case stores anything; on failure siteList keeps its previous value.
     */
    private void loadPoints() {
        ZxrApiUtil.querySiteList(context.getRpcTaskManager(), new UICallBack<List<Site>>() {
            @Override
            public void onTaskSucceed(List<Site> result) {
                siteList = result;
            }
        });
    }

    /**
     * Deletes on the server only; the row disappears through the onRefresh that follows success,
     * not by removal from the local list here.
     */
    private void doDelete(Long childUserId) {
        context.getRpcTaskManager().addOperation(new RpcInvokeOperation()
                .setService(UserService.class)
                .setParams(UserCache.getUserId(), childUserId)
                .setMethod("deleteChildUser")
                .setCallback(new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("删除成功");
                        onRefresh();
                    }
                })
        ).execute();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 before reloading.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    private class DataAdapter extends BaseAdapter {

        /**
         * One listener instance is shared by every popup this adapter opens.
         */
        private PopupViewSubaccountEdit.SubaccountEditListener listener = new PopupViewSubaccountEdit.SubaccountEditListener() {
            @Override
            public void onChange(ChildUser item) {
                // Started from the host activity, so the result with REQUEST_ADD_ACCOUNT is
                // delivered to AccountPermissionActivity rather than this fragment. The tapped
                // ChildUser travels under the key "ChildUser".
                context.startActivityForResult(new Intent(getActivity(), AddAccountPermissionAct.class).putExtra("ChildUser", item), AccountPermissionActivity.REQUEST_ADD_ACCOUNT);
            }

            @Override
            public void onDelete(ChildUser item) {
                // Uses the id of the wrapped user, so getUser() must be non-null for a row to be
                // deletable.
                doDelete(item.getUser().getId());
            }
        };

        private List<ChildUser> datas;

        public DataAdapter(List<ChildUser> datas) {
            this.datas = datas;
        }

        public void delete(long id) {
            for (ChildUser user : datas) {
                if (id == user.getUser().getId()) {
                    datas.remove(user);
                    notifyDataSetChanged();
                    break;
                }
            }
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
            // A recycled row reuses the holder stored in its tag, so the findViewById lookups
            // happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(R.layout.subaccount_manager_item, parent, false);
                holder.tvRoleName = (TextView) convertView.findViewById(R.id.tvRoleName);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ChildUser item = datas.get(position);
            List<Long> roleIds = item.getRoleId();
            String roleNames = "";
            // Builds a comma-prefixed string from role ids 2, 3 and 4, and any other id
            // contributes nothing. For roleIds [2, 3] the loop yields a comma, the label for 2, a
            // comma, then the label for 3.
            if (roleIds != null && roleIds.size() > 0) {
                for (Long roleId : roleIds) {
                    if (roleId == 2) {
                        roleNames += ",开单员";
                    } else if (roleId == 4 || roleId == 4) {
                        roleNames += ",站点负责人";
                    } else if (roleId == 3) {
                        roleNames += ",财务";
                    }
                }
            }
            // Drops the leading comma, so ",A,B" becomes "A,B"; when no id matched, a fixed
            // placeholder label is used instead.
            if (roleNames.length() > 0) {
                roleNames = roleNames.substring(1);
            } else {
                roleNames = "角色未定义";
            }

            // A null isRegular is treated like true and gets the first prefix. With false and
            // roleIds [3], the text becomes the second prefix, a slash, then the label for 3.
            if (item.getIsRegular() == null || item.getIsRegular()) {
                roleNames = "员工/" + roleNames;
            } else {
                roleNames = "外聘/" + roleNames;
            }
            holder.tvRoleName.setText(roleNames);
            holder.tvName.setText(item.getUser().getName());
            // A new listener is set on every bind, so a recycled row opens the popup for the item
            // it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupViewSubaccountEdit popup = new PopupViewSubaccountEdit(context, item, siteList, listener);
                    // The popup is centred over the listView found through the host's root view.
                    popup.showAtLocation((View) context.getRoot().findViewById(R.id.listView), Gravity.CENTER, 0, 0);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's text views so they can be reached through the row's tag.
         */
        private final class ViewHolder {
            public TextView tvRoleName, tvName, tvTime;
        }
    }


}
