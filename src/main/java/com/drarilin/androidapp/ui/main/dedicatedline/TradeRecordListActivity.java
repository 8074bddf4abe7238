/*
 * Lists the tickets of one supplier, whose id arrives as customerId, in a paged XListView.
 * afterExtarInject builds the TicketSearch from that id, or closes the screen when the id is
 * negative; initList then binds the adapter and loads the first page. DataAdapter.loadData runs
 * TicketService.search with the page and size, and one shared callback feeds each page into the
 * adapter. Tapping a row collects the ids of all loaded tickets and opens the bill detail at that
 * row's position.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.include_xlistview)
public class TradeRecordListActivity extends BaseActivity {

    @ViewById
    XListView xlistView;

    @Extra
    long customerId;

    /**
     * Stays null when the id is rejected; initList checks it to skip setup.
     */
    private TicketSearch ticketSearch;

    private DataAdapter adapter;
    @ColorRes(R.color.zxr_orange)
    int colorOrange;
    /**
     * Ids of the loaded tickets, rebuilt on a row tap and passed to the bill detail screen.
     */
    private List<Long> ids;

    @AfterExtras
    public void afterExtarInject() {
        // Any id of -1 or below is refused with a toast.
        if (customerId <= -1) {
            App.showToast("参数错误 customerId(-1)");
            finish();
        } else {
            ticketSearch = new TicketSearch();
            ticketSearch.setSupplierId(customerId);
        }
    }

    @AfterViews
    public void initList() {
        // Skips setup when the extra was rejected, because finish() does not stop view injection.
        if (ticketSearch == null) {
            return;
        }
        setRpcTaskMode(1);
        adapter = new DataAdapter(this);
        adapter.bindToXListView(xlistView);
        adapter.refresh();
    }

    protected void jumpToBillDetail(Ticket ticket) {
        List<Long> ids = new ArrayList<Long>();
        long id = ticket.getId();
        ids.add(id);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }

    /**
     * One callback serves every page request; it uses adapter, which initList creates before any
     * load runs.
     */
    private UIPageCallBack<Ticket> callback = new UIPageCallBack<Ticket>() {

        @Override
        public void onTaskStopped() {
            adapter.stopRefreshing();
        }

        @Override
        public void onPageResult(long totalCount, List<Ticket> list) {
            adapter.addData(list, totalCount);
        }
    };

    private class DataAdapter extends BaseXListAdapter<Ticket> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(int page, int size) {
            // The progress indicator appears only for the first page, not while loading further
            // pages.
            getRpcTaskManager()
                    .enableProgress(page == 1)
                    .addOperation(
                            new RpcInvokeOperation<Ticket>()
                                    .setService(TicketService.class)
                                    .setMethod("search")
                                    .setParams(UserCache.getUserId(), ticketSearch, (long) page, (long) size)
                                    .setCallback(callback)
                    ).execute();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.stock_info_item, parent, false);
            }

            // Each row has two lines: the ticket summary, then the text from
            // parseTicketTransferChargeUp2 in orange.
            Ticket item = getItem(position);
            if (item != null) {
                TextView tv = (TextView) convertView;

                tv.setText(TicketUtil.parseTicketUp(item));
                tv.append("\n");
                tv.append(SpannableUtil.getForeColorSpan(TicketUtil.parseTicketTransferChargeUp2(item), colorOrange));
            }

            // The listener is set on every row, including rows whose item is null.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ids come from all tickets loaded so far, in list order, so the row position
                    // matches its index in ids. For example, tapping the third of 20 loaded
                    // tickets opens index 2 among 20 ids.
                    if (data != null && !data.isEmpty()) {
                        ids = UIUtil.tickets2Ids(data);
                    }
                    if (ids != null && ids.size() > 0) {
                        UIUtil.jump2BillDetail(TradeRecordListActivity.this, ids, position);
                    }
                }
            });

            return convertView;
        }

    }
}
