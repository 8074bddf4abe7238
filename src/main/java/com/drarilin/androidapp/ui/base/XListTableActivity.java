/*
 * Base for screens that page server data into a ZxrListTable that can show the same rows as a list
 * or as a table. A subclass calls bindAdapter first, which stores the view and both adapters and
 * registers this class for pull-to-refresh, load-more and switch events. onRefresh and onLoadMore
 * then set state and page and call the subclass's loadListData with the shared uiCallBack. That
 * callback replaces or appends rows in both adapters according to state, stops the matching pull
 * indicator, and forwards the result to the subclass. Returning from the column-config screen
 * reloads the config and the data.
 */
package com.drarilin.androidapp.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableConfigSettingActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.xline.model.UserTableColumnStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 有列表可以滚动的基类页面，含有（表格）列表时请继承这个类 还提供切换显示列表 / 表格的功能
 */
public abstract class XListTableActivity<T, L> extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Package-private adapters, set together by bindAdapter; the callback always gives both the
     * same rows, so switching views shows identical data.
     */
    CommAdapter<L>        mListViewAdapter;
    ZxrTableAdapter<L>    mTableAdapter;
    ZxrListTable          mListTable;

    protected abstract void onTaskSucceed(T result);

    protected abstract void onTaskFailure(String failReason);

    /**
     * 加载第page页的数据，结果回调给uiCallBack
     *
     * @param page
     * @param pageCount
     * @param uiCallBack
     */
    protected abstract void loadListData(long page, long pageCount, UICallBack<T> uiCallBack);

    protected abstract void getConfigAndRefreshData(String modelName);

    protected abstract String getModelName();

    public static final int       STATE_REFRESH = 1;
    public static final int       STATE_LOAD    = 2;
    /**
     * Which gesture the in-flight request came from; uiCallBack reads it to choose replace or
     * append and to pick the indicator to stop.
     */
    private int                   state         = STATE_REFRESH;
    /**
     * Time of the previous refresh; onRefresh shows it as the last-refresh label before
     * overwriting it with the current time.
     */
    private long                  preTime       = 0;
    private SimpleDateFormat      format        = new SimpleDateFormat("HH:mm:ss");
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int                   page          = 1;
    /**
     * Rows per request; the end-of-list toast below compares against the same value.
     */
    public        long PAGE_COUNT = 30;

    UICallBack<T> uiCallBack             = new UICallBack<T>() {
                                             @Override
                                             public void onTaskSucceed(T result) {
                                                 listStopAction();
                                                 List<L> list = getList(result);
                                                 if (list != null) {
                                                     // A refresh replaces the rows and a load-more
                                                     // appends them: after a refresh that returns 30
                                                     // rows, one load-more of 30 leaves 60.
                                                     if (state == STATE_REFRESH) {
                                                         mTableAdapter.setDatas(list);
                                                         mListViewAdapter.setDatas(list);
                                                     } else {
                                                         mTableAdapter.addDatas(list);
                                                         mListViewAdapter.addDatas(list);
                                                     }
                                                     mListTable.notifyAdapterDataSetChanged();
                                                     // Checks the page size against PAGE_COUNT to decide
                                                     // whether the end-of-data toast is shown.
                                                     UIUtil.isLoadFinishToast(list.size(), PAGE_COUNT, mListTable);
                                                 }
                                                 XListTableActivity.this.onTaskSucceed(result);
                                             }

                                             @Override
                                             public void onTaskStopped() {
                                                 super.onTaskStopped();
                                                 listStopAction();
                                             }

                                             @Override
                                             public void onTaskFailure(String failReason) {
                                                 super.onTaskFailure(failReason);
                                                 // Undoes the increment made by onLoadMore so a retry
                                                 // requests the same page; a failed load of page 3
                                                 // leaves page at 2, and page 1 is never decremented.
                                                 if (state == STATE_LOAD && page > 1) {
                                                     page--;
                                                 }
                                                 XListTableActivity.this.onTaskFailure(failReason);
                                                 listStopAction();
                                             }
                                         };

    public abstract List<L> getList(T result);

    /**
     * 初始化并设置列表
     */
    protected void bindAdapter(ZxrListTable<L> listTable, CommAdapter<L> listViewAdapter,
            ZxrTableAdapter<L> tableAdapter, List<L> datas, List<UserTableColumnStyle> userTableColumnStyle) {

        // Seeds the last-refresh time so the first pull shows the time of binding.
        preTime = System.currentTimeMillis();
        mListTable = listTable;
        mListViewAdapter = listViewAdapter;
        mTableAdapter = tableAdapter;

        listTable.setPullRefreshEnable(true);
        listTable.setPullLoadEnable(true);
        listTable.setXListViewListener(this);
        listTable.bindAdapter(listViewAdapter, tableAdapter, datas, userTableColumnStyle);
        mListTable.setOnSwitchListener(new ZxrListTable.OnSwitchListener() {
            @Override
            public void onSwitch() {
                onTableSwitch();

            }
        });
    }

    /**
     * 是否需要切换列表与表格
     */
    protected abstract boolean needSwitch();

    /**
     * 切换列表、表格时进行处理，统一标注颜色、刷新数据等
     */
    protected abstract void onTableSwitch();

    /* ***************下拉，上拉操作**************** */
    @Override
    public void onRefresh() {
        // Does nothing before bindAdapter, since the table and adapters are not yet set.
        if (mListTable != null) {
            state = STATE_REFRESH;
            long nowTime = System.currentTimeMillis();
            // Shows the time of the previous refresh, not the current one; preTime then advances
            // for the next pull.
            mListTable.setRefreshTime(format.format(new Date(preTime)));
            preTime = nowTime;
            page = 1;
            loadListData(page, PAGE_COUNT, uiCallBack);
        }
    }

    @Override
    public void onLoadMore() {
        // Requires bindAdapter to have run, since the callback uses mListTable and both adapters.
        state = STATE_LOAD;
        page++;
        loadListData(page, PAGE_COUNT, uiCallBack);
    }

    /**
     * 集中列表动作处理、隐藏提示
     */
    protected void listStopAction() {
        if (state == STATE_LOAD) {
            mListTable.stopLoadMore();
        } else if (state == STATE_REFRESH) {
            mListTable.stopRefresh();
        }
    }

    /**
     * 表格列配置修改返回后，重新获取配置并刷新数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the column-config screen's request code with RESULT_OK reloads the config and data.
        if (resultCode == Activity.RESULT_OK && requestCode == ZxrTableConfigSettingActivity.DEFAULT_REQ_CODE) {
            String modelName = getModelName();
            getConfigAndRefreshData(modelName);
            // Runs after the reload call is issued; subclasses override configForUmengEvent, which
            // is empty here, to record the change.
            configForUmengEvent();
        }
    }

    /**
     * 表格配置修改后的友盟统计，子类按需实现
     */
    protected void configForUmengEvent() {

    }
}
