/*
 * Shows a list of truck loadings filtered by date range, origin and destination site, keyword and
 * sort order, with title-bar buttons that open a statistics screen or start an export. afterViews
 * wires the widgets, creates the list adapter and then asks for the site list asynchronously. When
 * the sites arrive, setSitesToView fills both site pickers, preselects the user's site and
 * triggers the first refresh. Each page load and button press rebuilds one shared
 * TruckLoadingSearch from the current widget state through getCurSearch. The adapter records the
 * total count that the statistics button needs.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayout;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToAdapter;
import com.drarilin.androidapp.ui.views.customview.FromToLayout.FromToLayout;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.TruckLoadingSort;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingSearch;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_load_truck_calculate)
public class LoadTruckCalculateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title-bar buttons. onClick tells them apart by the integer tag set on each one in
     * afterViews.
     */
    private Button bt_statistics;
    private Button bt_export;
    /**
     * Assigned only after the listeners that dereference it are registered. Those listeners run
     * later, on user input, so they see it set.
     */
    DataAdapter adapter;
    /**
     * Created lazily and then reused. The site, date and keyword fields are overwritten on each
     * getCurSearch call, but the sort order persists between calls.
     */
    private TruckLoadingSearch search;
    /**
     * Passed to enableProgress in loadData. It is switched off around a keyword search so that
     * reload runs without the progress indicator.
     */
    private boolean isEnableLoad = true;

    @ViewById
    ChoiceTimeForButtonLayout timeLayout;
    @ViewById
    FromToLayout from_to_layout;
    @ViewById
    XListView listView;
    @ViewById
    ConditionLayout condition_layout;

    @AfterViews
    public void afterViews() {
        bt_statistics = (Button) getTitleBar().addRightText("统计");
        bt_export = (Button) getTitleBar().addRightText("导出");
        setOnClickListener();
        // onClick unboxes these tags in its switch, so each button must carry one of the two TAG_
        // constants.
        bt_statistics.setTag(TAG_BTN_STATISTICS);
        bt_export.setTag(TAG_BTN_EXPORT);

        timeLayout.initIntervalOfWeek();

        timeLayout.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
            @Override
            public void onPeriodSet(Date from, Date to) {
                // A period change reloads from the start through DataAdapter.refresh, which also
                // clears the row selection.
                adapter.refresh();
            }
        });

        condition_layout.hideChoiceAll();
        condition_layout.setSortStr("按时间倒序","按时间顺序");
        condition_layout.setOnConditionLayoutListener(new ConditionLayout.OnConditionLayoutListener() {
            @Override
            public void search(String keyWord) {
                // The flag is restored right after refresh returns, so it only affects a load that
                // starts inside that call.
                isEnableLoad = false;
                adapter.refresh();
                isEnableLoad = true;
            }

            @Override
            public void sortClick(int position) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_sort");
                // Called for its side effect of creating the search, so that search is non-null
                // before its sort is read below.
                getCurSearch();
                // Position 0 sorts newest first and position 1 oldest first. A reload happens only
                // when the sort actually changes, so tapping the current option again does
                // nothing.
                switch (position) {
                    case 0:
                        if (search.getTruckLoadingSort() != TruckLoadingSort.StartTimeDesc) {
                            search.setTruckLoadingSort(TruckLoadingSort.StartTimeDesc);
                            adapter.refresh();
                        }
                        break;
                    case 1:
                        if (search.getTruckLoadingSort() != TruckLoadingSort.StartTimeAsc) {
                            search.setTruckLoadingSort(TruckLoadingSort.StartTimeAsc);
                            adapter.refresh();
                        }
                        break;
                }
            }

            @Override
            public void choice(boolean isChoice) {
                if (isChoice) {
                    adapter.selectAll(true);
                } else {
                    adapter.selectAll(false);
                }

            }
        });

        // The page size constant is a long and is narrowed to int here (200).
        adapter = new DataAdapter(this);
        adapter.setPageSize((int) mPageSize);
        adapter.bindToXListView(listView);

        // No explicit refresh is made here. The first load is requested in setSitesToView once the
        // pickers have items.
        ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(), new UICallBack<List<Site>>() {
            @Override
            public void onTaskSucceed(List<Site> result) {
                setSitesToView(result);
            }
        });

    }

    private void setOnClickListener() {
        bt_statistics.setOnClickListener(this);
        bt_export.setOnClickListener(this);
    }

    private static final int TAG_BTN_STATISTICS = 0;
    private static final int TAG_BTN_EXPORT = 1;

    @Override
    public void onClick(View v) {
        // This is null until both site pickers have a selected item; in that case neither button
        // does anything.
        TruckLoadingSearch search = getCurSearch();
        if (search != null) {
            switch ((Integer) v.getTag()) {
                case TAG_BTN_STATISTICS:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_statistics");
                    StringBuilder sbFilter = new StringBuilder();
                    // Builds a label of the form "startYMD 至 endYMD     FromName→ToName", which is
                    // passed to the statistics screen as its condition text.
                    sbFilter.append(DateTimeHelper.getYMD(timeLayout.getStartDate())).append(" 至 ").append(DateTimeHelper.getYMD(
                            timeLayout.getEndDate())).append("     ").append(((Site) from_to_layout.getFromItem()).getName()).append("→").append(
                            ((Site) from_to_layout.getToItem()).getName());
                    // The total is only set after a page has loaded. Before that, the statistics
                    // screen is not opened.
                    if (adapter.getTotal() == null) {
                        break;
                    }
                    LoadTruckStatisticsActivity_.intent(this).search(getCurSearch()).condition(sbFilter.toString()).totalCount(
                            adapter.getTotal().intValue()).statistic_type(1).start();
                    break;
                case TAG_BTN_EXPORT:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_export");
                    ZxrApiUtil.searchTruckLoadingTotalExport(this, getCurSearch());
                    break;
            }
        }

    }

    private MyAdapter fromAdapter;
    private MyAdapter toAdapter;

    /***
     * 初始化起始站点和结束站点
     *
     * @param result
     */
    private void setSitesToView(List<Site> result) {
        // A synthetic "全部" entry with a null id is inserted at index 0 of the received list. Both
        // adapters share that same mutated list.
        Site allSite = new Site();
        allSite.setName("全部");
        allSite.setId(null);
        result.add(0, allSite);// 默认全部
        fromAdapter = new MyAdapter(this, result);
        toAdapter = new MyAdapter(this, result);
        from_to_layout.setFromAdapter(fromAdapter);
        from_to_layout.setToAdapter(toAdapter);

        // Starts at 1 to skip the null-id entry. If several sites match, the last one wins; if
        // none matches, position 0 ("全部") stays selected. For example, with [全部, A(id 5), B(id 7)]
        // and a user site id of 7, position 2 is selected.
        Long curSiteId = UserCache.getSite().getId();
        int curSitePosition = 0;
        //选中用户登录的站点
        for (int i = 1; i < result.size(); i++) {
            Site site = result.get(i);
            if (site.getId().longValue() == curSiteId.longValue()) {
                curSitePosition = i;
            }
        }
        // Only the origin picker is preset; the destination keeps the layout's default selection.
        from_to_layout.setFromSelection(curSitePosition);
        from_to_layout.setOnLayoutChangeListener(new FromToLayout.OnLayoutChangeListener() {
            @Override
            public void onSelectChange(Object from, Object to) {
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_selectLine");
                adapter.refresh();
            }
        });

        // This is the first data load of the screen.
        adapter.refresh();
    }

    class MyAdapter extends FromToAdapter<Site> {

        public MyAdapter(Context context, List<Site> dataList) {
            super(context, dataList);
        }

        @Override
        public String getItemNameByBean(Site site) {
            return site.getName();
        }
    }

    /**
     * Returns null when either picker has no item. Even then the search field has already been
     * created with its default sort.
     */
    private TruckLoadingSearch getCurSearch() {
        if (search == null) {
            search = new TruckLoadingSearch();
            // The default sort applies only at creation; later calls leave any sort chosen in
            // sortClick unchanged.
            search.setTruckLoadingSort(TruckLoadingSort.StartTimeDesc);
        }
        if (from_to_layout.getFromItem() != null && from_to_layout.getToItem() != null) {
            Long fromId = ((Site) from_to_layout.getFromItem()).getId();
            Long toId = ((Site) from_to_layout.getToItem()).getId();
            search.setStartTruckSiteId(fromId);
            search.setUnloadTruckSiteId(toId);
            search.setStartTruckTime(timeLayout.getStartDate());
            search.setEndTruckTime(timeLayout.getEndDate());
            search.setKeyword(condition_layout.getKeyWord());
            return search;
        }
        return null;
    }

    //分页容量.
    private static final long mPageSize = 200;

    /**
     * Adapter.
     */
    private class DataAdapter extends BaseXListAdapter<TruckLoading> {
        /**
         * Total record count reported by the most recently loaded page. It is null until the first
         * response arrives.
         */
        private Long total;
        /**
         * Keyed by list position rather than by item, so it is only meaningful for the data
         * currently loaded.
         */
        public final SparseBooleanArray selection = new SparseBooleanArray();

        public DataAdapter(Context context) {
            super(context);
        }

        public Long getTotal() {
            return total;
        }

        public void setTotal(Long total) {
            this.total = total;
        }

        public SparseBooleanArray getSelection() {
            return selection;
        }

        public void selectAll(boolean allSelected) {
            if (allSelected) {
                // Marks positions 0 to getCount()-1. Rows loaded later by paging are not marked.
                for (int i = 0; i < getCount(); i++) {
                    selection.put(i, true);
                }
            } else {
                selection.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public void refresh() {
            // Cleared before reloading because the stored positions would otherwise point at rows
            // of the new data.
            selection.clear();
            super.refresh();
        }

        @Override
        public void loadData(final int page, int size) {
            // getCurSearch is re-read on each page, so every page uses the widget state at the
            // moment that page is requested.
            ZxrApiUtil.searchTruckLoadingListBySearch(getRpcTaskManager().enableProgress(isEnableLoad), getCurSearch(), page, size,
                    new UICallBack<Paginator<TruckLoading>>() {
                        @Override
                        public void onTaskSucceed(Paginator<TruckLoading> result) {
                            addData(result);
                            // Only a first-page response ends the pull-to-refresh state; later
                            // pages just append.
                            if (page == 1) {
                                adapter.stopRefreshing();
                            }
                            List<TruckLoading> tls = result.getRecords();
                            // Overwritten on each page response, keeping the value from the latest
                            // one.
                            total = result.getTotalCount();
                        }
                    });
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.listitem_load_truck_calculate, parent, false);
                holder = new ViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);
                // The selection icon is hidden when the row is created, but it is still bound and
                // given a click handler below.
                holder.imgSelection.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TruckLoading truckLoading = getData().get(position);
            // Tapping a row opens the loading's detail list for that TruckLoading.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadTruckListActivity_.intent(LoadTruckCalculateActivity.this).truckLoading(truckLoading).start();
                }
            });
            if (truckLoading != null) {
                String time = "";
                // If the contract or its start time is missing, the exception is swallowed and the
                // date cell is set to an empty string. The finally block sets the text in both
                // cases.
                try {
                    Date d = truckLoading.getContract().getStartTime();
                    time = DateTimeHelper.getYMD(d);
                } catch (Exception e) {
                } finally {
                    holder.tv_time.setText(time);
                }
                holder.tv_count.setText("共" + truckLoading.getTotal() + "票");
                StringBuilder sb = new StringBuilder();
                sb.append(truckLoading.getMyTruck().getPlateNumber()).append("  ").append(
                        truckLoading.getMyTruck().getLastMyDriver().getName()).append("    ").append(
                        truckLoading.getFromSite().getName()).append("→").append(truckLoading.getToSite().getName());
                holder.tv_detail.setText(sb.toString());

                // Unset positions read as false, so rows show the unchecked icon by default.
                holder.imgSelection.setImageResource(selection.get(position) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
                holder.imgSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the row's flag and redraws the list so the icon changes.
                        selection.put(position, !selection.get(position));
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv_time;
        TextView tv_detail;
        TextView tv_count;
        ImageView imgSelection;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an entry event on each resume, including a return from the statistics or detail
        // screens.
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_loadedListStat_entry");
    }

    @Override
    public boolean isDisPlayHelp() {
        // Turns on the help entry, which helpOL answers by opening the finance help.
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }
}
