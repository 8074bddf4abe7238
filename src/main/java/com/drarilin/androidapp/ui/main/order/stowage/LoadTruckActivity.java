/*
 * Drives the truck stowage screen for one loading record on a start route. Two tabs show
 * unassigned and assigned waybills, each held by its own LoadTruckSelectV2Fragment, and the title
 * button moves the checked waybills onto or off the truck. A search bar under the tabs sends
 * keyword and sort choices to both fragments at once. A bottom bar, shown only on the unassigned
 * tab, filters that list by a departure site fetched from the server and by a destination group
 * built from the route. Both fragments report totals through listeners that retitle the tabs, and
 * the assigned total is handed back to the caller when the screen is left.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.TableColumnModelType;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.TruckLoadingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * @desc 装车主调度界面
 */
@EActivity
public class LoadTruckActivity extends BaseSelectTabActivity {
    /**
     * Required route extra; setTitle, the destination list and both fragments are built from it.
     */
    @Extra
    LStartTruckRoute startTruckRoute;
    /**
     * Required loading record whose id is sent with every load or unload call.
     */
    @Extra
    LTruckLoading truckLoading;
    UserProfile userProfile;

    /**
     * Tab indexes; they hold only because initFragmentPagerAdapter receives unloadFragment first
     * and loadedFragment second.
     */
    public static final int POSITION_UNLOAD = 0;
    public static final int POSITION_LOAD = 1;
    /**
     * Bundle key under which intentData returns loadedCount to the starting activity.
     */
    public static final String STOWAGE_COUNT = "stowageCount";
    /**
     * Last total reported by loadedFragment's count listener, narrowed to int; stays 0 until the
     * first report.
     */
    private int loadedCount = 0;

    /**
     * Shows an error toast and finishes when either extra is missing.
     */
    @AfterExtras
    public void checkExtras() {
        if (truckLoading == null || startTruckRoute == null) {
            App.showToast("参数错误");
            finish();
        }
    }

    private LoadTruckSelectV2Fragment unloadFragment;
    private LoadTruckSelectV2Fragment loadedFragment;

    /**
     * Indexed by POSITION_UNLOAD and POSITION_LOAD; the count listeners append "(n)" to the TITLE
     * entry for their tab.
     */
    private final int[] ICON = new int[]{0, 0};
    private String[] TITLE = new String[]{"未配", "已配"};

    private Button titleBtnRight;
    private TextView tvSelectedAll;
    private EditText inputKeyword; // 输入框搜索
    private ImageView imClean;
    private PopMenu popup_sort;
    private PopMenu popup_fromSite;
    private PopMenu popup_toSite;
    private TextView tvSendStation;
    private TextView tvReceiverStation;

    /**
     * Stays null until initStartPointPopItems gets a non-empty site list, so every refresh of the
     * unassigned list checks it first.
     */
    private PopItem startPopItem;
    /**
     * Destination group in use; set to the "全部" entry during onCreate, so it is not null once any
     * popup can be tapped.
     */
    private PopItem receiverPopItem;

    /**
     * Filled by the site query in the same order as the popup_fromSite rows, so a clicked row
     * position indexes straight into it.
     */
    private List<PopItem> startStationPointList = new ArrayList<PopItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRpcTaskMode(0).enableProgress(true);
        viewPager.setScrollEnabled(false);
        viewPager.setOffscreenPageLimit(3);
        // The title text comes from the route's toString.
        setTitle(startTruckRoute.toString());
        // Placeholder label; refreshRightText replaces it with a count string that depends on the
        // current tab.
        titleBtnRight = (Button) titleBar.addRightText("配载(0)");

        inflateViewStubBelowTab(R.layout.load_truck_search, new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inputKeyword = (EditText) inflated.findViewById(R.id.inputKeyword);
                // 输入框右侧的 清楚关键词的 ‘X’图标
                imClean = (ImageView) findViewById(R.id.imClean);
                imClean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text also fires afterTextChanged below, which hides this
                        // icon and sends the empty keyword again.
                        inputKeyword.setText("");
                        loadedFragment.setKeyword("");
                        unloadFragment.setKeyword("");

                    }
                });
                //输入需要搜索的关键字
                inputKeyword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trimmed first, so input made only of spaces counts as empty, hides the
                        // clear icon and sends "" to both fragments.
                        String keyword = inputKeyword.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            imClean.setVisibility(View.VISIBLE);
                        } else {
                            imClean.setVisibility(View.GONE);
                        }
                        loadedFragment.setKeyword(keyword);
                        unloadFragment.setKeyword(keyword);
                    }
                });
                popup_sort = new PopMenu(LoadTruckActivity.this);
                popup_sort.addItem("收货人排序");
                popup_sort.addItem("按时间排序");
                popup_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popup_sort.dismiss();
                        TicketSort sort;
                        // Row 0 maps to sort by consignee and any other row to newest first, so
                        // the rows must stay in the order added above.
                        if (position == 0) {
                            sort = TicketSort.Consignee;
                        } else {
                            sort = TicketSort.CreateTimeDesc;
                        }
                        loadedFragment.setSort(sort);
                        unloadFragment.setSort(sort);

                    }
                });
                inflated.findViewById(R.id.tvSearchSort).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup_sort.showAsDropDownForBelow(v);
                    }
                });
                tvSelectedAll = (TextView) inflated.findViewById(R.id.tvSelectedAll);
                tvSelectedAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadTruckSelectV2Fragment curFragment;
                        if (getCurrentItem() == POSITION_UNLOAD) {
                            curFragment = unloadFragment;
                        } else {
                            curFragment = loadedFragment;
                        }
                        // The tag holds the toggle state: null means the next tap checks every row
                        // of the current tab, true means it unchecks them; onPageSelected resets
                        // it to null.
                        if (tvSelectedAll.getTag() == null) {
                            curFragment.changeSelection(true);
                            tvSelectedAll.setTag(true);
                            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
                        } else {
                            curFragment.changeSelection(false);
                            tvSelectedAll.setTag(null);
                            tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
                        }
                        // The number of checked waybills has changed, so the title button count is
                        // rebuilt.
                        refreshRightText();
                    }
                });
            }
        });
        inflateViewStubBottom(R.layout.load_truck_bottom, new ViewStub.OnInflateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                tvReceiverStation = (TextView) inflated.findViewById(R.id.tvReciverStation);
                tvReceiverStation.setText("到:全部");
                tvReceiverStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anchored to the bottom end of the screen, shifted 200 px toward the
                        // start and raised 80 px.
                        popup_toSite.showAtLocation(v, Gravity.END | Gravity.BOTTOM, -200, 80);
                    }
                });
                tvSendStation = (TextView) inflated.findViewById(R.id.tvSendStation);
                tvSendStation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popup_fromSite is only built once the site query succeeds, so taps
                        // before that do nothing.
                        if (popup_fromSite != null)
                            popup_fromSite.showAtLocation(v, Gravity.START | Gravity.BOTTOM, 0, 80);

                    }
                });
                // The site query starts only from inside this inflate callback, after
                // tvSendStation has been found, so its success handler can write the default
                // departure text.
                initStartPointPopItems();
            }
        });

        // 到站集合dialog
        popup_toSite = new PopMenu(this);
        // Entry 0 is always the "全部" group holding every destination id; the later entries follow
        // the popup rows in order, so click positions index this list.
        final List<PopItem> items = initPopItems();
        for (PopItem i : items) {
            popup_toSite.addItem(i.text);
        }
        receiverPopItem = items.get(0);
        popup_toSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup_toSite.dismiss();
                receiverPopItem = items.get(position);
                tvReceiverStation.setText("到:" + receiverPopItem.text);
                // If the departure site has not arrived yet, only the label changes; the site
                // callback runs the first refresh with whatever destination is chosen by then.
                if (startPopItem != null) {
                    unloadFragment.refreshUnLoadedFragment(startPopItem.id, receiverPopItem.siteIds);
                }
            }
        });

        // Only the unassigned list gets a destination filter, starting from the "全部" ids.
        unloadFragment = LoadTruckSelectV2Fragment_.builder()
                .isLoaded(false) // 未配载的单据
                .modelName(TableColumnModelType.SplitLoading.toString())
                .route(startTruckRoute)
                .truckLoading(truckLoading)
                .siteIdList(items.get(0).siteIds) //加载全部,传入所需要改变的所有目的地网点
                .build();
        unloadFragment.setOnTotalCountListener(new LoadTruckSelectV2Fragment.OnTotalCountListener() {
            @Override
            public void setTotalCountToTab(long totalCnt) {
                // A report of 12 makes the first tab read "未配(12)".
                setTabTitle(POSITION_UNLOAD, TITLE[POSITION_UNLOAD] + "(" + totalCnt + ")");
            }
        });

        // 已配载
        loadedFragment = LoadTruckSelectV2Fragment_.builder()
                .isLoaded(true) // 已配载的单据
                .modelName(TableColumnModelType.SplitLoading.toString())
                .route(startTruckRoute)
                .truckLoading(truckLoading)
                .build();
        loadedFragment.setOnTotalCountListener(new LoadTruckSelectV2Fragment.OnTotalCountListener() {
            @Override
            public void setTotalCountToTab(long totalCnt) {
                setTabTitle(POSITION_LOAD, TITLE[POSITION_LOAD] + "(" + totalCnt + ")");
                // Kept so intentData can return the assigned total without asking the fragment.
                loadedCount = (int) totalCnt;
            }
        });

        // The fragment order here defines POSITION_UNLOAD as 0 and POSITION_LOAD as 1.
        initFragmentPagerAdapter(TITLE, ICON, unloadFragment, loadedFragment);
    }

    /**
     * Since switchShow on a list table flips its mode, each fragment is flipped only when its mode
     * differs from showTable, which leaves both in the same mode. When a profile is set, the
     * choice is also saved in preferences and sent to the server without a progress dialog.
     */
    public void switchShow(boolean showTable) {
        if (showTable) {
            if (!loadedFragment.mListTable.isTableShow()) {
                loadedFragment.mListTable.switchShow();
            }
            if (!unloadFragment.mListTable.isTableShow()) {
                unloadFragment.mListTable.switchShow();
            }
        } else {
            if (loadedFragment.mListTable.isTableShow()) {
                loadedFragment.mListTable.switchShow();
            }
            if (unloadFragment.mListTable.isTableShow()) {
                unloadFragment.mListTable.switchShow();
            }
        }

        if (userProfile != null) {
            userProfile.setSplitLoading(showTable);
            App.preferences.setUserProfile(userProfile);
            ZxrApiUtil.saveOrUpdateUserProfile(getRpcTaskManager().enableProgress(false), userProfile, null);
        }
    }

    /**
     * The select-all state belongs to one fragment, so it is cleared on every tab change. Only the
     * unassigned list uses the station filters, so the bottom bar is hidden on the assigned tab.
     * Emptying the search box fires its watcher, which clears the keyword in both fragments.
     */
    @Override
    public void onPageSelected(int position) {
        // 重置全选按钮
        tvSelectedAll.setTag(null);
        tvSelectedAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);

        // 显示底部控件
        if (position == POSITION_UNLOAD) {
            setViewStubBottomVisibility(View.VISIBLE);
        } else {
            setViewStubBottomVisibility(View.GONE);
        }
        // 清空搜索
        inputKeyword.setText("");
        refreshRightText();
    }

    /**
     * Formats the current tab's checked count into a string resource; with 3 rows checked on the
     * unassigned tab the button shows the load-number text filled with 3.
     */
    public void refreshRightText() {
        int idCount;
        int resId;
        if (getCurrentItem() == POSITION_UNLOAD) {
            idCount = unloadFragment.getSelectedIdCount();
            resId = R.string.btntext_load_num;
        } else {
            idCount = loadedFragment.getSelectedIdCount();
            resId = R.string.btntext_unload_num;
        }
        titleBtnRight.setText(getString(resId, idCount));
    }

    /**
     * 确认配载/卸除功能
     */
    @Override
    public void onTitleRightClick(View v) {

        // Both directions use the same "load" service method; the tab only decides which parameter
        // slot carries the ids.
        setRpcTaskMode(4).enableProgress(true);
        RpcInvokeOperation<Void> operation = new RpcInvokeOperation<Void>()
                .setService(TruckLoadingService.class)
                .setMethod("load");

        // 未配载的货物——调用配载方法
        if (getCurrentItem() == POSITION_UNLOAD) {
            // Nothing is sent when no row is checked; a toast asks the user to pick waybills and
            // the method returns.
            List<Long> ids = unloadFragment.getSelectedCargoIds();// 获取被勾选的货单id
            if (ids == null || ids.isEmpty()) {
                App.showToast("您还没有选择要配载的货物");
                return;
            }

            // From the unassigned tab the checked ids go in the third slot and the fourth is null.
            operation.setParams(UserCache.getUserId(), truckLoading.id, ids, null);
            operation.setCallback(new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void result) {
                    App.showToast("装货配载成功");
                    // A load moves waybills from one list to the other, so both fragments reload
                    // and the button count is rebuilt.
                    loadedFragment.loadData(false); // 已配载fragment重新加载数据
                    unloadFragment.loadData(true);  // 待配载fragment重新加载数据
                    refreshRightText();
                }
            });
        }
        // 已配载的货物——调用卸除方法
        else {
            List<Long> ids = loadedFragment.getSelectedCargoIds();// 获取被勾选的货单id
            if (ids == null || ids.isEmpty()) {
                App.showToast("您还没有选择要卸除的货物");
                return;
            }
            // From the assigned tab the third slot is null and the checked ids go in the fourth.
            operation.setParams(UserCache.getUserId(), truckLoading.id, null, ids);
            operation.setCallback(new UICallBack<Void>() {
                @Override
                public void onTaskSucceed(Void result) {
                    App.showToast("货物卸除成功");
                    // The reload flags are the reverse of the load case: true for the assigned
                    // list, false for the unassigned one.
                    loadedFragment.loadData(true); // 已配载fragment重新加载数据
                    unloadFragment.loadData(false); // 待配载fragment重新加载数据
                    refreshRightText();
                }
            });
        }
        getRpcTaskManager().enableProgress(true).addOperation(operation).execute();
    }

    /**
     * Asks the server which sites the current user may load from and turns each into a one-id
     * PopItem. An empty or null answer closes the screen with a toast naming the current work
     * site. Otherwise the departure popup is built, the first site becomes the default, and the
     * unassigned list is refreshed with it and the chosen destination group.
     */
    private void initStartPointPopItems() {
        getRpcTaskManager().enableErrToast(true).addOperation(
                new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class).setMethod("queryAllowLoadSiteList")
                        .setParams(UserCache.getUserId())
                        .setCallback(new UICallBack<List<Site>>() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTaskSucceed(List<Site> result) {
                                // A null result adds nothing, so it ends in the same empty case
                                // below and the activity finishes.
                                if (result != null)
                                    for (Site site : result) {
                                        PopItem item = new PopItem();
                                        item.text = site.getName();
                                        item.id = site.getId();
                                        item.addSiteId(site.getId());
                                        startStationPointList.add(item);
                                    }
                                if (startStationPointList.size() == 0) {
                                    App.showToast("当前工作网点(" + UserCache.getSite().getName() + ")是揽货站，不允许装车发车 ");
                                    finish();
                                } else {
                                    popup_fromSite = new PopMenu(LoadTruckActivity.this);
                                    for (PopItem i : startStationPointList) {
                                        popup_fromSite.addItem(i.text);
                                    }
                                    if (startStationPointList != null && startStationPointList.size() > 0) {
                                        startPopItem = startStationPointList.get(0);
                                        if (tvSendStation != null) {
                                            tvSendStation.setText("发:" + startPopItem.text);
                                        }
                                    }
                                    popup_fromSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            popup_fromSite.dismiss();
                                            // The new departure site is paired with the current
                                            // destination group, which is never null here.
                                            startPopItem = startStationPointList.get(position);
                                            tvSendStation.setText("发:" + startPopItem.text);
                                            unloadFragment.refreshUnLoadedFragment(startPopItem.id, receiverPopItem.siteIds);
                                        }
                                    });
                                    // First refresh of the unassigned list; until now it only had
                                    // the destination ids passed at build time.
                                    if (startPopItem != null && receiverPopItem != null) {
                                        unloadFragment.refreshUnLoadedFragment(startPopItem.id, receiverPopItem.siteIds);
                                    }
                                }
                            }
                        })
        ).execute();
    }

    /**
     * Builds the destination popup entries from the route. Entry 0, "全部", holds every midway site
     * id, every id in their load ticket site lists, the final site id and its load ticket site
     * ids. It is followed by one city entry per midway site, then one entry per load ticket site
     * of that stop, and then the same for the final site. Example: midway site 5 with ticket site
     * 7, final site 9 with ticket sites 7 and 11, gives "全部" ids [5,7,9,11], then city(5), 7,
     * city(9), 7, 11.
     */
    private List<PopItem> initPopItems() {
        List<PopItem> items = new ArrayList<PopItem>();
        List<Long> ids = new ArrayList<Long>();
        Set<Long> set = new HashSet<Long>();
        PopItem item = new PopItem();
        item.text = "全部";

        if (startTruckRoute.sitesMidway != null) {
            for (LStartTruckRoute.SiteInfo site : startTruckRoute.sitesMidway) {
                // set.add is false for an id already seen, so each id enters the "全部" list once,
                // in first-seen order.
                if (set.add(site.id))
                    ids.add(site.id);
                if (site.site.getLoadTicketSiteList() != null)
                    for (Site s : site.site.getLoadTicketSiteList()) {
                        if (set.add(s.getId()))
                            ids.add(s.getId());
                    }
            }
        }
        if (set.add(startTruckRoute.siteTo.id))
            ids.add(startTruckRoute.siteTo.id);

        if (startTruckRoute.siteTo.site.getLoadTicketSiteList() != null)
            for (Site s : startTruckRoute.siteTo.site.getLoadTicketSiteList()) {
                if (set.add(s.getId()))
                    ids.add(s.getId());
            }

        // addSiteId drops ids that are zero or negative, so "全部" can hold fewer ids than were
        // collected.
        for (Long id : ids) {
            item.addSiteId(id);
        }
        items.add(item);
        if (startTruckRoute.sitesMidway != null) {

            for (LStartTruckRoute.SiteInfo site : startTruckRoute.sitesMidway) {
                PopItem cityItem = new PopItem();
                cityItem.text = site.cityName;
                cityItem.addSiteId(site.id);

                items.add(cityItem);

                if (site.site.getLoadTicketSiteList() != null)
                    for (Site s : site.site.getLoadTicketSiteList()) {
                        PopItem ie = new PopItem();
                        ie.text = s.getName();
                        ie.addSiteId(s.getId());
                        items.add(ie);
                    }
            }
        }
        if (startTruckRoute.siteTo != null) {
            PopItem cityItem = new PopItem();
            cityItem.text = startTruckRoute.siteTo.cityName;
            cityItem.addSiteId(startTruckRoute.siteTo.id);
            items.add(cityItem);
            if (startTruckRoute.siteTo.site.getLoadTicketSiteList() != null)
                for (Site s : startTruckRoute.siteTo.site.getLoadTicketSiteList()) {
                    PopItem ie = new PopItem();
                    ie.text = s.getName();
                    ie.addSiteId(s.getId());
                    items.add(ie);
                }
        }

        // tempSet.add is false for an element already present, so list keeps the first occurrence
        // of each element in the order of items.
        List<PopItem> list = new ArrayList<PopItem>();
        Set<PopItem> tempSet = new HashSet<PopItem>();

        for (PopItem i : items) {
            if (tempSet.add(i))
                list.add(i);
        }

        return list;
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super finishes the activity, or the caller would not receive
        // the count.
        intentData();
        super.onBackPressed();
    }

    @Override
    public void onTitleLeftClick(View v) {
        intentData();
        super.onTitleLeftClick(v);
    }

    /**
     * Always sets RESULT_OK. STOWAGE_COUNT is included only when loadedFragment exists, and it
     * holds the last reported assigned total.
     */
    private void intentData() {
        Intent intent = new Intent();
        if (loadedFragment != null) {
            int count = loadedCount;
            Bundle bundle = new Bundle();
            bundle.putInt(STOWAGE_COUNT, count);
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that returns RESULT_OK, whatever its request code, makes
        // both fragments fetch their list settings again and reload.
        if (resultCode == RESULT_OK) {
            // 重新获取列表配置并刷新两个fragment的数据
            unloadFragment.getConfigAndRefreshData();
            loadedFragment.getConfigAndRefreshData();
        }
    }

    /**
     * One popup row: its label, the departure site id (set only for departure entries), and the
     * destination ids it stands for.
     */
    private class PopItem {
        String text;
        Long id;
        ArrayList<Long> siteIds;

        /**
         * The list is created on the first call even when the id is then skipped, so an item with
         * only invalid ids holds an empty list rather than null.
         */
        public void addSiteId(long siteId) {
            if (siteIds == null) {
                siteIds = new ArrayList<>();
            }
            if (siteId > 0) {
                siteIds.add(siteId);
            }
        }
    }
}
