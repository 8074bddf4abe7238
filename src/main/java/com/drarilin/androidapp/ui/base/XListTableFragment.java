/*
 * Fragment counterpart of the list/table pager. bindAdapter stores a ZxrListTable with its list
 * and table adapters and registers for pull, load-more and switch events. After that, onRefresh
 * and onLoadMore request pages of PAGE_SIZE rows through uiCallBack, which replaces or appends
 * rows in both adapters according to state and stops the matching indicator. Calls made before
 * bindAdapter are tolerated: the callback and listStopAction skip their work while the view or
 * adapters are null, and onRefresh still issues the request.
 */
package com.drarilin.androidapp.ui.base;

import com.drarilin.androidapp.utils.UIUtil;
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
public abstract class XListTableFragment<T, L> extends BaseFragment implements XListView.IXListViewListener {
    private ZxrTableAdapter<L>    mTableAdapter;
    private CommAdapter<L>        mListViewAdapter;
    private ZxrListTable<L>       mListTable;

    protected abstract void onTaskSucceed(T result);

    protected abstract void onTaskFailure(String failReason);

    /**
     * 加载第page页的数据，结果回调给uiCallBack
     */
    protected abstract void loadListData(long page, long pageCount, UICallBack<T> uiCallBack);

    public static final int       STATE_REFRESH = 1;
    public static final int       STATE_LOAD    = 2;
    private int                   state         = STATE_REFRESH;
    private long                  preTime       = 0;
    /**
     * Created lazily on the first refresh instead of at construction.
     */
    private SimpleDateFormat format        = null;
    private int                   page          = 1;
    /**
     * Default of 200 rows per request; subclasses may change it. The end-of-list check uses the
     * same value.
     */
    protected long                PAGE_SIZE        = 200;
    UICallBack<T>             uiCallBack       = new UICallBack<T>() {

        @Override
        public void onTaskSucceed(T result) {
            listStopAction();
            List<L> list = getList(result);
            // If bindAdapter has not run, the rows are dropped, but the subclass's onTaskSucceed
            // below still receives the result.
            if (list != null && mTableAdapter != null && mListViewAdapter != null && mListTable != null) {
                if (state == STATE_REFRESH) {
                    mTableAdapter.setDatas(list);
                    mListViewAdapter.setDatas(list);
                } else {
                    mTableAdapter.addDatas(list);
                    mListViewAdapter.addDatas(list);
                }
                mListTable.notifyAdapterDataSetChanged();
                // Threshold follows PAGE_SIZE.
                UIUtil.isLoadFinishToast(list.size(), (int) PAGE_SIZE, mListTable);
            }
            XListTableFragment.this.onTaskSucceed(result);
        }

        @Override
        public void onTaskStopped() {
            super.onTaskStopped();
            listStopAction();
        }

        @Override
        public void onTaskFailure(String failReason) {
            super.onTaskFailure(failReason);
            // Steps back the page that onLoadMore advanced, so the next load-more asks for the
            // same page; a failed page 2 returns page to 1.
            if (state == STATE_LOAD) {
                page--;
            }
            XListTableFragment.this.onTaskFailure(failReason);
            listStopAction();
        }
    };

    public abstract List<L> getList(T result);

    /**
     * 初始化并设置列表
     */
    protected void bindAdapter(ZxrListTable<L> listTable, CommAdapter<L> listViewAdapter, ZxrTableAdapter<L> tableAdapter,
                               List<L> datas, List<UserTableColumnStyle> userTableColumnStyle) {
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
        // Set after binding, so the first refresh label shows when the list was bound.
        preTime = System.currentTimeMillis();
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
        state = STATE_REFRESH;
        long nowTime = System.currentTimeMillis();
        if (format == null) {
            format = new SimpleDateFormat("HH:mm:ss");
        }
        // Before bindAdapter the label is skipped, but page is still reset and the load still
        // runs.
        if (mListTable != null) {
            mListTable.setRefreshTime(format.format(new Date(preTime)));
        }
        preTime = nowTime;
        // Refresh always restarts at page 1, so the next onLoadMore asks for page 2.
        page = 1;
        loadListData(page, PAGE_SIZE, uiCallBack);
    }

    @Override
    public void onLoadMore() {
        // State is set before the request so the callback knows to append.
        state = STATE_LOAD;
        page++;
        loadListData(page, PAGE_SIZE, uiCallBack);
    }

    /**
     * 集中列表动作处理、隐藏提示
     */
    protected void listStopAction() {
        // Null check, so a callback arriving before bindAdapter does nothing here.
        if(mListTable != null) {
            if (state == STATE_LOAD) {
                mListTable.stopLoadMore();
            } else if (state == STATE_REFRESH) {
                mListTable.stopRefresh();
            }
        }
    }

}
