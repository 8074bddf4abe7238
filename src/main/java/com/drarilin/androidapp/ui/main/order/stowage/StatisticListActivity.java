/*
 * Shows a paged list of tickets found for a set of truck-loading or ticket IDs passed in by the
 * caller, with the filter text that produced them shown above the list. The base list activity
 * asks loadListData for each page, which sends one of two queries depending on statistic_type, and
 * getList takes the records out of each returned page. Tapping a row gathers the IDs of every
 * ticket held by the adapter and opens the flip-through detail view at that row.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.FinanceChoiceAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.TruckLoadingType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 统计列表
 *
 */
@EActivity(R.layout.activity_statistics_list)
public class StatisticListActivity extends XListViewActivity<Paginator<Ticket>, Ticket> {
    /**
     * 配车单
     */
    public static final int STATISTICS_TYPE_TRUCKLOADING_LIST = 1;
    /**
     * 选择的运单
     */
    public static final int STATISTICS_TYPE_TICKET_LIST = 2;

    @ViewById
    XListView listView;
    @ViewById
    TextView tv_condition;
    /**
     * 传递过来需要查询的那些配车单/运单ID
     */
    @Extra
    ArrayList<Long> queryList;
    /**
     * 传递过来复的查询条件
     */
    @Extra
    String filter;
    @Extra
    TruckLoadingType truckLoadingType;
    /**
     * Defaults to -1, which checkExtras treats as not supplied; only the two STATISTICS_TYPE
     * constants make loadListData send a query.
     */
    @Extra
    int statistic_type = -1;
    /**
     * Defaults to -1L when the caller passes nothing and is handed unchanged to the adapter;
     * checkExtras does not check it.
     */
    @Extra
    Long subjectId = -1L;

    /**
     * Rebuilt on each row tap from the adapter's current data, so it can hold the IDs from an
     * earlier tap when the adapter list is empty.
     */
    private List<Long> ids;

    private void checkExtras() {
        // Any of these counts as bad input: no filter, statistic_type still -1, a null or empty ID
        // list, or no loading type.
        if (filter == null || statistic_type == -1 || queryList == null || queryList.size() == 0 || truckLoadingType == null) {
            App.showToast("参数错误");
            finish();
        }
    }

    @AfterViews
    public void afterViews() {
        checkExtras();
        tv_condition.setText(filter);

        // Choice boxes are hidden, so the adapter only displays the tickets.
        final CommTicketAdapter ticketChoiceAdapter = new FinanceChoiceAdapter(this, subjectId);
        ticketChoiceAdapter.setShowChoice(false);
        initXlistViewParams(listView, ticketChoiceAdapter);
        //点击进入详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ticket ticket = (Ticket) parent.getItemAtPosition(position);
                // Rows that give no ticket are ignored.
                if (null == ticket) {
                    return;
                }
                List<Ticket> list = ticketChoiceAdapter.getDatas();
                if (null != list && !list.isEmpty()) {
                    // All loaded tickets are passed, not just the tapped one, so the detail screen
                    // can page through the whole list.
                    ids = UIUtil.tickets2Ids(list);
                }

                // position - 1 turns the list position into an index into ids: a tap at position 1
                // opens index 0, the first ticket.
                if (ids != null && ids.size() > 0) {
                    //跳转到详情页进行查看详情
                    UIUtil.jump2BillDetail(StatisticListActivity.this, ids, position - 1);
                }
            }
        });

        // Loads the first page as soon as the views are ready.
        onRefresh();
    }

    /**
     * 跳转到翻页详情
     */
    protected void jumpToBillDetail(Ticket ticket) {
        // Unlike a row tap, the detail screen gets a one-element ID list, so it cannot page to
        // other tickets.
        List<Long> ids = new ArrayList<>();
        long id = ticket.getId();
        ids.add(id);
        Intent intent = new Intent(StatisticListActivity.this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        // Request code 1 gets no handling in this activity.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void loadListData(long startRowIndex, long maxResults, UICallBack<Paginator<Ticket>> callBack) {

        // Any other statistic_type sends no query, and the callback is never called.
        if (statistic_type == STATISTICS_TYPE_TICKET_LIST) {
            ZxrApiUtil.queryTypeTicketListByTicketList(getRpcTaskManager(), queryList, truckLoadingType, startRowIndex, maxResults, callBack);
        } else if (statistic_type == STATISTICS_TYPE_TRUCKLOADING_LIST) {
            ZxrApiUtil.queryTypeTicketListByTruckLoadingList(getRpcTaskManager(), queryList, truckLoadingType, startRowIndex, maxResults, callBack);
        }
    }

    @Override
    protected void onTaskSucceed(Paginator<Ticket> data) {
    }

    @Override
    protected void onTaskFailure(String reason) {

    }

    @Override
    public List<Ticket> getList(Paginator<Ticket> data) {
        // A null page gives a null record list instead of an empty one.
        return data != null ? data.getRecords() : null;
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
