/*
 * Base for screens that page server data into a plain XListView backed by a single CommAdapter.
 * initXlistViewParams must be called first: it enables pull-to-refresh, leaves load-more off,
 * installs the adapter and empty view, and creates the time format used by refresh. onRefresh and
 * onLoadMore then request pages of 30 rows with uiCallBack. The callback replaces or appends rows,
 * stops the matching indicator and hands the result to the subclass.
 */
package com.drarilin.androidapp.ui.base;

import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.xlist.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 有列表可以滚动的基类页面，含有列表时请继承这个类
 */
public abstract class XListViewActivity<T, L> extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Gesture of the outstanding request; the callback uses it to replace rows on refresh and
     * append them on load-more.
     */
    private int             state      = STATE_REFRESH;
    private long            preTime    = 0;
    /**
     * Null until initXlistViewParams, which onRefresh relies on.
     */
    private SimpleDateFormat    format     = null;
    private CommAdapter<L>  mCommAdapter  = null;
    private XListView       xListView  = null;
    private int             page       = 1;
    /**
     * Defaults to true; setInitLoad and isInitLoad only store and read it here.
     */
    private boolean         isInitLoad = true;

    protected abstract void onTaskSucceed(T result);

    protected abstract void onTaskFailure(String failReason);

    /**
     * 加载第page页的数据，结果回调给uiCallBack
     */
    protected abstract void loadListData(long page, long pageSize, UICallBack<T> uiCallBack);

    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOAD    = 2;

    UICallBack<T>           uiCallBack = new UICallBack<T>() {

                                           @Override
                                           public void onTaskSucceed(T result) {
                                               // Reapplies the empty view on each result, before
                                               // the rows change.
                                               UIUtil.setListEmptyView(xListView);
                                               listStopAction();
                                               List<L> list = getList(result);
                                               if (list != null) {
                                                   if (state == STATE_REFRESH) {
                                                       mCommAdapter.setDatas(list);
                                                   } else {

                                                       mCommAdapter.addDatas(list);
                                                   }
                                                   mCommAdapter.notifyDataSetChanged();
                                                   // The fixed 30 matches the page size passed by
                                                   // onRefresh and onLoadMore.
                                                   UIUtil.isLoadFinishToast(list.size(), 30, xListView);
                                               }
                                               XListViewActivity.this.onTaskSucceed(result);
                                           }

                                           @Override
                                           public void onTaskStopped() {
                                               super.onTaskStopped();
                                               listStopAction();
                                           }

                                           @Override
                                           public void onTaskFailure(String failReason) {
                                               super.onTaskFailure(failReason);
                                               // Reverts the onLoadMore increment so a retry asks
                                               // for the same page; a failed page 3 leaves page at
                                               // 2, and page 1 is never decremented.
                                               if (state == STATE_LOAD && page > 1) {
                                                   page--;
                                               }
                                               XListViewActivity.this.onTaskFailure(failReason);
                                               listStopAction();
                                           }
                                       };

    public abstract List<L> getList(T result);

    /**
     * 初始化并设置列表
     */
    public void initXlistViewParams(XListView xListView, CommAdapter<L> commAdapter) {
        xListView.setPullRefreshEnable(true);
        // Load-more starts disabled here, unlike the table bases; only pull-to-refresh is on.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setAdapter(commAdapter);
        UIUtil.setListEmptyView(xListView);
        // Seeds the time shown on the first pull-to-refresh.
        preTime = System.currentTimeMillis();
        format = new SimpleDateFormat("HH:mm:ss");
        mCommAdapter = commAdapter;
        this.xListView = xListView;
    }

    /* ***************下拉，上拉操作**************** */
    @Override
    public void onRefresh() {
        state = STATE_REFRESH;
        long nowTime = System.currentTimeMillis();
        // Displays the previous refresh time, then stores the current time for the next pull;
        // requires initXlistViewParams to have set xListView and format.
        xListView.setRefreshTime(format.format(new Date(preTime)));
        preTime = nowTime;
        page = 1;
        loadListData(page, 30, uiCallBack);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        state = STATE_LOAD;
        // 刷新后第一次加载更多从第二页开始
        page++;
        loadListData(page, 30, uiCallBack);
    }

    /**
     * 集中列表动作处理、隐藏提示
     */
    protected void listStopAction() {
        // The callback calls this on success, on stop and on failure, so the indicator of the
        // current gesture is stopped however the request ends.
        if (state == STATE_LOAD) {
            xListView.stopLoadMore();
        } else if (state == STATE_REFRESH) {
            xListView.stopRefresh();
        }
    }

    /**
     * 是否进入界面马上加载数据，默认马上加载
     *
     * @param isInitLoad
     */
    public void setInitLoad(boolean isInitLoad) {
        this.isInitLoad = isInitLoad;
    }

    public boolean isInitLoad() {
        return isInitLoad;
    }
}
