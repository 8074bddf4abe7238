/*
 * Base for screens that page server data into a table-only ZxrTable backed by a single
 * ZxrTableAdapter. bindAdapter must run first: it stores the table and adapter, installs the empty
 * view, enables pull-to-refresh and load-more, and loads the initial rows with their column
 * styles. Pulls then request 30 rows per page through uiCallBack. The callback replaces or appends
 * rows according to state, stops the matching indicator and passes the result to the subclass.
 */
package com.drarilin.androidapp.ui.base;

import android.util.Log;

import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTableAdapter;
import com.branedor.xline.model.UserTableColumnStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 有表格列表可以滚动的基类页面，只含有表格时请继承这个类
 */
public abstract class XListTableOnlyActivity<T, L> extends BaseActivity implements XListView.IXListViewListener {
    protected ZxrTableAdapter<L>    mTableAdapter;
    ZxrTable     mListTable;

    protected abstract void onTaskSucceed(T result);

    protected abstract void onTaskFailure(String failReason);

    /**
     * 加载第page页的数据，结果回调给uiCallBack
     */
    protected abstract void loadListData(long page, long pageSize, UICallBack<T> uiCallBack);

    public static final int       STATE_REFRESH = 1;
    public static final int       STATE_LOAD    = 2;
    /**
     * Set by onRefresh or onLoadMore before each request and read by the callback to choose
     * replace or append.
     */
    private int                   state         = STATE_REFRESH;
    private long                  preTime       = 0;
    private SimpleDateFormat format        = new SimpleDateFormat("HH:mm:ss");
    private int                   page          = 1;
    UICallBack<T>             uiCallBack       = new UICallBack<T>() {

        @Override
        public void onTaskSucceed(T result) {
            listStopAction();
            List<L> list = getList(result);
            if (list != null) {
                if (state == STATE_REFRESH) {
                    mTableAdapter.setDatas(list);
                } else {
                    mTableAdapter.addDatas(list);
                }
                mTableAdapter.notifyDataSetChanged();
                // Uses the same fixed 30 that onRefresh and onLoadMore pass as the page size, so
                // changing one means changing all three.
                UIUtil.isLoadFinishToastTableOnly(list.size(), 30, mListTable);
            }
            XListTableOnlyActivity.this.onTaskSucceed(result);
        }

        @Override
        public void onTaskStopped() {
            super.onTaskStopped();
            listStopAction();
        }

        @Override
        public void onTaskFailure(String failReason) {
            super.onTaskFailure(failReason);
            // Undoes the load-more increment on failure; page 1 stays as it is, and a failed page
            // 2 leaves page at 1.
            if (state == STATE_LOAD && page > 1) {
                page--;
            }
            XListTableOnlyActivity.this.onTaskFailure(failReason);
            listStopAction();
        }
    };

    public abstract List<L> getList(T result);

    /**
     * 初始化并设置列表
     */
    protected void bindAdapter(ZxrTable listTable, ZxrTableAdapter<L> tableAdapter,
                               List<L> datas, List<UserTableColumnStyle> userTableColumnStyle) {
        preTime = System.currentTimeMillis();
        mListTable = listTable;
        mTableAdapter = tableAdapter;
        // Needs the table's inner XListView, so it runs after mListTable is assigned.
        UIUtil.setListEmptyView(mListTable.getXListView());
        mListTable.setPullRefreshEnable(true);
        mListTable.setPullLoadEnable(true);
        mListTable.setXListViewListener(this);
        mListTable.setAdapter(mTableAdapter);
        // The adapter receives the initial rows and column styles after it is attached to the
        // table.
        mTableAdapter.setDataList(datas, userTableColumnStyle);

    }

    /* ***************下拉，上拉操作**************** */
    @Override
    public void onRefresh() {
        state = STATE_REFRESH;
        long nowTime = System.currentTimeMillis();
        // These checks log under the tag "Test" and do not stop the method; bindAdapter must have
        // run before the calls below.
        if (mListTable == null) {
            Log.e("Test", "mListTable==Null");
        }
        if (format == null) {
            Log.e("Test", "format==Null");
        }
        mListTable.setRefreshTime(format.format(new Date(preTime)));
        preTime = nowTime;
        page = 1;
        loadListData(page, 30, uiCallBack);
    }

    @Override
    public void onLoadMore() {
        state = STATE_LOAD;
        page++;
        loadListData(page, 30, uiCallBack);
    }

    /**
     * 集中列表动作处理、隐藏提示
     */
    protected void listStopAction() {
        // Stops only the indicator of the current gesture; state still holds the value from the
        // last request when this runs.
        if (state == STATE_LOAD) {
            mListTable.stopLoadMore();
        } else if (state == STATE_REFRESH) {
            mListTable.stopRefresh();
        }
    }

}
