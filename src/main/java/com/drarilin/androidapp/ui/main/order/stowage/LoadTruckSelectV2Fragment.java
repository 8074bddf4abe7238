/*
 * Shows a paged list of tickets in one of two modes, tickets already on a truck loading or tickets
 * in store at a site, and lets the user multi-select them. initUI builds the query condition for
 * the mode, then getConfigAndRefreshData fetches the column configuration for modelName; only on a
 * non-null result does it bind the adapters, wire the click handlers and start the first refresh.
 * The base class pages through loadListData, which sends the current condition to the matching
 * service. Selected ticket ids live in selId, which the list adapter, the table adapter and the
 * public getters all share.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.XListTableFragment;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectTicketTableAdapter;
import com.drarilin.androidapp.ui.views.ZxrTable.TableCenter;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableConfigSettingActivity;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableHSV;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCondition;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.model.UserTableColumnStyle;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.load_truck_select_v2_fragment)
public class LoadTruckSelectV2Fragment extends
        XListTableFragment<Paginator<Ticket>, Ticket> implements ZxrTable.SelectableListener<Ticket> {

    @FragmentArg
    LStartTruckRoute route;

    @FragmentArg
    Site startSite;

    @FragmentArg
    LTruckLoading truckLoading;

    @FragmentArg
    ArrayList<Long> siteIdList;

    /**
     * Chooses the mode: true queries the tickets of truckLoading, false queries tickets in store
     * at route.siteFrom bound for siteIdList.
     */
    @FragmentArg
    boolean isLoaded;

    /**
     * Key for the column configuration, both when it is fetched and when it is passed to the table
     * settings screen.
     */
    @FragmentArg
    String modelName;

    @ViewById
    public ZxrListTable mListTable;

    private TableAdapter mTableAdapter;
    private ListAdapter mListAdapter;

    /**
     * Only the condition matching isLoaded is sent by loadListData; the other stays unused but
     * non-null after initUI.
     */
    private TruckLoadingTicketCondition loadedCondition;
    private TicketCondition inStoreCondition;

    /**
     * Filled from the list adapter's current rows on each list item click and handed to the bill
     * detail screen.
     */
    private List<Long> ids;

    private List<Ticket> tickets = null;
    /**
     * Ids of the selected tickets. The same set object is returned by TableAdapter.getSelId, so
     * the list view and the table view always show one selection.
     */
    private Set<Long> selId = new HashSet<>();

    private OnTotalCountListener onTotalCountListener;
    private UserProfile userProfile;

    /**
     * Read by loadListData to decide whether the RPC shows a progress indicator; setKeyword turns
     * it off only around its own refresh.
     */
    private boolean isEnableLoad = true;

    /**
     * Loaded mode needs truckLoading and in-store mode needs route, or initialisation fails on the
     * id lookups. Both adapters must exist before getConfigAndRefreshData, because its callback
     * binds them.
     */
    @AfterViews
    public void initUI() {
        loadedCondition = new TruckLoadingTicketCondition();
        inStoreCondition = new TicketCondition();

        if (isLoaded) {
            loadedCondition = new TruckLoadingTicketCondition();
            loadedCondition.setTicketSort(TicketSort.Consignee);
            loadedCondition.setTruckLoadingId(truckLoading.id);
        } else {
            inStoreCondition = new TicketCondition();
            inStoreCondition.setStoreSiteId(route.siteFrom.id);
            inStoreCondition.setTicketSort(TicketSort.Consignee);
            inStoreCondition.setToSiteIdList(siteIdList);
        }
        mListAdapter = new ListAdapter(mContext);
        mTableAdapter = new TableAdapter(mContext, mListTable.getTable().getHeadView(), this);
        // No data is loaded until the configuration arrives; a null configuration leaves the list
        // empty.
        getConfigAndRefreshData();
    }

    /**
     * 点击列表上某一项时,带上数据，跳转至详情
     */
    protected void jumpToBillDetail(Ticket ticket) {
        List<Long> ids = new ArrayList<>();
        long id = ticket.getId();
        ids.add(id);

        // Request code 1 is the one onActivityResult checks to reload the list after the detail
        // screen returns RESULT_OK.
        Intent intent = new Intent(mContext, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }

    //获取列配置,并刷新数据
    public void getConfigAndRefreshData() {
        TableCenter.getConfigByModelName(getRpcTaskManager(), modelName, new UICallBack<List<UserTableColumnStyle>>() {
            @Override
            public void onTaskSucceed(List<UserTableColumnStyle> data) {
                // Binding, listeners and the first onRefresh all happen inside this check, so a
                // null configuration means no list at all.
                if (data != null) {
                    bindAdapter(mListTable, mListAdapter, mTableAdapter, tickets, data);
                    mListTable.setOnItemClickListener(new ZxrListTable.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            Ticket ticket = mListAdapter.getItem(position);
                            if (ticket != null) {
                                List<Ticket> tickets = mListAdapter.getDatas();
                                if (tickets != null && !tickets.isEmpty()) {
                                    ids = UIUtil.tickets2Ids(tickets);
                                }
                                if (ids != null && ids.size() > 0) {
                                    UIUtil.jump2BillDetail(mContext, ids, position);
                                }
                            }
                        }
                    });

                    //设置表格点击事件,(当开启多选时)选择运单
                    mListTable.getTable().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击了某一行,position==0是表头
                            if (position == 0) {
                                return;
                            }
                            //true-开了选择 false-没有开启选择
                            ZxrTableHSV zxrTableHSV = (ZxrTableHSV) mListTable.getTable().getHeadView().findViewById(R.id.hsv_item);
                            // Clicks toggle selection only while the header's scroll view reports
                            // that selection is on; otherwise they are ignored.
                            if (zxrTableHSV.isInvokeClick()) {
                                if (mListAdapter.getCount() >= position) {
                                    Ticket ticket = mListAdapter.getItem(position - 1);
                                    selectItem(ticket);
                                }
                            }
                        }
                    });

                    //设置列表设置按钮点击事件
                    mListTable.setOnTableSettingClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到表格设置界面
                            Intent intent = new Intent(getContext(), ZxrTableConfigSettingActivity.class);
                            intent.putExtra("modelName", modelName);
                            startActivityForResult(intent, ZxrTableConfigSettingActivity.DEFAULT_REQ_CODE);
                        }
                    });

                    //设置列表/内容切换按钮点击事件
                    mListTable.findViewById(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //通知装车activity切换显示,并传递目标状态
                            LoadTruckActivity activity = (LoadTruckActivity) getActivity();
                            activity.switchShow(!mListTable.isTableShow());
                        }
                    });

                    //根据userProfile决定显示方式
                    if (needSwitch() && !mListTable.isTableShow()) {
                        //切换至表格展示
                        mListTable.switchShow();
                    }
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    //是否使用装车切换
    @Override
    protected boolean needSwitch() {
        boolean result = false;
        //获取用户配置的信息
        userProfile = App.preferences.getUserProfile();
        if (userProfile != null) {
            Boolean splitLoading = userProfile.getSplitLoading();
            if (splitLoading != null && userProfile != null &&
                    userProfile.getSplitLoading()) {
                result = true;
            }
        }
        return result;
    }

    public void setOnTotalCountListener(OnTotalCountListener listener) {
        onTotalCountListener = listener;
    }

    public interface OnTotalCountListener {
        void setTotalCountToTab(long totalCount);
    }

    @Override
    protected void onTableSwitch() {
        if (userProfile != null) {
            if (mListTable.isTableShow()) {
                userProfile.setSplitLoading(true);
            } else {
                userProfile.setSplitLoading(false);
            }
            RpcTaskManager rpcTaskManager = getRpcTaskManager().enableProgress(false);

            //同步修改服务器端
            ZxrApiUtil.saveOrUpdateUserProfile(rpcTaskManager, userProfile, null);

            //同步修改本地
            App.preferences.setUserProfile(userProfile);
        }
    }

    @Override
    protected void onTaskSucceed(Paginator<Ticket> data) {
        if (data != null) {
            if (onTotalCountListener != null) {
                onTotalCountListener.setTotalCountToTab(data.getTotalCount());
            }
        }
    }

    @Override
    protected void onTaskFailure(String reason) {
    }

    /**
     * Sets the keyword only on the condition for the current mode. The refresh runs only once the
     * views exist; before that the keyword simply waits for the first load.
     */
    public void setKeyword(String keyword) {
        if (isLoaded) {
            if (loadedCondition != null) {
                loadedCondition.setKeyword(keyword);
            }
        } else {
            if (inStoreCondition != null) {
                inStoreCondition.setKeyword(keyword);
            }
        }
        if (mListTable != null) {
            //已经执行过初始化，可以进行相关搜索操作
            isEnableLoad = false;
            onRefresh();
            isEnableLoad = true;
        }
    }

    public void setSort(TicketSort ticketSort) {
        //切换查询排序并刷新
        if (isLoaded) {
            if (loadedCondition != null) {
                loadedCondition.setTicketSort(ticketSort);
            }
        } else {
            if (inStoreCondition != null) {
                inStoreCondition.setTicketSort(ticketSort);
            }
        }
        onRefresh();
    }

    /**
     * Selecting all adds only the rows loaded so far, and earlier selections stay. Clearing
     * removes every id. With no rows loaded, neither branch runs, so even a clear is skipped.
     */
    public void changeSelection(boolean isSelAll) {
        int count = mListAdapter.getCount();
        if (count == 0) {
            return;
        }
        if (isSelAll) {
            for (Ticket ticket : mListAdapter.getDatas()) {
                selId.add(ticket.getId());
            }
        } else {
            selId.clear();
        }

        mListTable.notifyAdapterDataSetChanged();
    }

    /**
     * A reset drops the selection before reloading, so no selected ids remain for tickets that may
     * no longer be listed.
     */
    public void loadData(boolean reset) {
        if (reset) {
            selId.clear();
        }
        onRefresh();
    }

    /**
     * Only acts in in-store mode after the views exist; it swaps the store site and destination
     * sites, then reloads.
     */
    public void refreshUnLoadedFragment(Long siteId, List<Long> siteIdList) {
        if (mListTable != null && inStoreCondition != null && !isLoaded) {
            inStoreCondition.setStoreSiteId(siteId);
            inStoreCondition.setToSiteIdList(siteIdList);
            onRefresh();
        }
    }

    public int getSelectedIdCount() {
        return selId.size();
    }

    public List<Long> getSelectedCargoIds() {
        // Returns a copy, so callers cannot change selId; the order follows the HashSet and is not
        // defined.
        return new ArrayList<>(selId);
    }

    public int getDataNum() {
        // Counts the rows currently held by the list adapter.
        return mListAdapter == null ? 0 : mListAdapter.getCount();
    }


    @Override
    public boolean canSelect(Ticket item) {
        //所有项都可以选择
        return true;
    }

    @Override
    public boolean selectable() {
        //所有项都可以选择
        return true;
    }

    /**
     * 选择item操作,如果id存在,则列表中直接删除
     */
    private void selectItem(Ticket ticket) {
        // Toggles: a second click on the same ticket removes it. The host activity then updates
        // its header text, and only that ticket's row is redrawn.
        Long id = ticket.getId();
        if (selId.contains(id)) {
            selId.remove(id);
        } else {
            selId.add(id);
        }
        ((LoadTruckActivity) getActivity()).refreshRightText();

        mListTable.notifyAdapterDataSetChanged(id);
    }

    @Override
    public List<Ticket> getList(Paginator<Ticket> data) {
        // A null page gives a null list rather than an empty one.
        return data == null ? null : data.getRecords();
    }

    @Override
    protected void loadListData(long page, long pageSize, UICallBack<Paginator<Ticket>> uiCB) {
        RpcInvokeOperation<Paginator<Ticket>> rpcOperation;
        // The loaded mode asks TruckLoadingService for the loading's tickets; the in-store mode
        // asks TicketService for tickets in store. Both calls take the user id, the mode's
        // condition and the page numbers.
        if (isLoaded) {
            rpcOperation = new RpcInvokeOperation<Paginator<Ticket>>()
                    .setService(TruckLoadingService.class)
                    .setMethod("queryTicketListByCondition")
                    .setParams(UserCache.getUserId(), loadedCondition, page, pageSize);
        } else {
            rpcOperation = new RpcInvokeOperation<Paginator<Ticket>>()
                    .setService(TicketService.class)
                    .setMethod("querySourceInStoreTicket")
                    .setParams(UserCache.getUserId(), inStoreCondition, page, pageSize);
        }
        getRpcTaskManager().enableProgress(isEnableLoad).addOperation(rpcOperation.setCallback(uiCB)).execute();
    }

    private class ListAdapter extends CommAdapter<Ticket> {

        public ListAdapter(Context context) {
            super(context);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Ticket item = getItem(position);
            // TicketInflater may reuse convertView and keeps the row views in a Holder stored as
            // the view's tag.
            View v = TicketInflater.inflate(mContext, convertView, item, LoadTruckSelectV2Fragment.this);
            TicketInflater.Holder holder = (TicketInflater.Holder) v.getTag();

            Long id = item.getId();
            // The check icon is set on every bind, so a recycled row never shows the previous
            // ticket's state.
            holder.iv_selection.setImageResource(selId.contains(id) ? R.drawable.ico_check_yes
                    : R.drawable.ico_check_no);
            holder.iv_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem(item);
                }
            });
            return v;
        }
    }

    /**
     * Table rows read their check state from the same selId set that the list rows use.
     */
    private class TableAdapter extends SelectTicketTableAdapter {

        public TableAdapter(Context mContext, View headView, ZxrTable.SelectableListener<Ticket> selectableListener) {
            super(mContext, headView, selectableListener);
        }

        @Override
        public Set<Long> getSelId() {
            return selId;
        }
    }
}
