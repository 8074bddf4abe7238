/*
 * Shows a site's receipt tickets from BackTicketService in a list where rows can be selected,
 * expanded to reveal detail and phone actions, and then marked in bulk as received or mailed.
 * onCreate reads siteId and siteName from the intent and sends the first query, for tickets
 * waiting to be signed. The sort menu sends the same query with another status and stores that
 * status in queryStatus. Every successful query goes through queryBackTicketListCallback, which
 * replaces datas, builds a new DataAdapter and relabels the sort view from queryStatus. The
 * operation menu sends the selected ids to modifyBackTicketStatus and, on success, removes those
 * rows from the adapter that was current when the request was sent.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.BackTicketStatus;
import com.branedor.xline.enums.QueryTicketStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.BackTicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 回单操作
 */
public class ReceiptOperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * checkBox is the select-all toggle. popMenu holds whichever drop-down, operation or sort, was
     * built last.
     */
    private CheckBox checkBox;
    private PopMenu popMenu;
    private ListView listView;

    /**
     * siteId is 0 when the intent has no "siteId" extra.
     */
    private long siteId;
    /**
     * page stays 1. With a page size of Integer.MAX_VALUE, each query asks for all matching
     * records in a single page.
     */
    private int page = 1;
    private String siteName;
    private DataAdapter adapter;
    /**
     * This is the same list object that is handed to the adapter, so selection flags and removals
     * made in DataAdapter show up here too.
     */
    private List<TicketSel> datas;
    /**
     * Label text for queryStatus, set only after a query succeeds. getView writes it into each
     * row's middle option view.
     */
    private String status;// 标题 选择的状态
    /**
     * Starts at WaitForSigned to match the status onCreate queries first, so the first callback
     * labels the sort view correctly.
     */
    private QueryTicketStatus queryStatus = QueryTicketStatus.WaitForSigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_operation_activity);

        siteId = getIntent().getLongExtra("siteId", 0);
        siteName = getIntent().getStringExtra("siteName");

        // initView has to run before the query is queued, because the callback uses listView and
        // initView is where it is looked up.
        initView();

        // Asks for the current user's tickets at this site with status WaitForSigned. The result
        // arrives in queryBackTicketListCallback.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
                .setService(BackTicketService.class)
                .setParams(UserCache.getUserId(), siteId, QueryTicketStatus.WaitForSigned, page, Integer.MAX_VALUE)
                .setMethod("queryBackTicketList").setCallback(queryBackTicketListCallback))
                .execute();
    }

    /**
     * Each TicketSel pairs a Ticket with isSelect and isExpand flags. Rows are drawn by
     * CommTicketItemSelect, and every flag change calls notifyDataSetChanged so the list redraws.
     */
    class DataAdapter extends BaseAdapter {
        private List<TicketSel> datas;

        public DataAdapter(List<TicketSel> datas) {
            super();
            this.datas = datas;
        }

        /**
         * 全选
         *
         * @param checked
         */
        public void selectAll(boolean checked) {
            if (datas != null) {
                for (TicketSel t : datas) {
                    t.isSelect = checked;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the ids of the selected tickets in list order. It returns null only when the
         * adapter has no list and an empty list when nothing is selected, which is why the caller
         * checks for both.
         */
        public List<Long> getTicketIdList() {

            List<Long> list = null;
            if (datas != null) {
                list = new ArrayList<Long>();
                for (TicketSel ts : datas) {
                    if (ts.isSelect) {
                        list.add(ts.ticket.getId());
                    }
                }
            }
            return list;
        }

        /**
         * Removes every row whose ticket id is in ticketIdList. Example: rows with ids 5, 7, 9 and
         * ticketIdList [7]: row 5 stays, row 7 is removed, the scan restarts at 5 and then reaches
         * 9, leaving [5, 9].
         */
        public void remove(List<Long> ticketIdList) {
            if (datas != null) {
                Iterator<TicketSel> iterator = datas.iterator();
                while (iterator.hasNext()) {
                    TicketSel ts = iterator.next();

                    for (Long ticketId : ticketIdList) {
                        // Ids are compared as full long values.
                        if (ts.ticket.getId().longValue() == ticketId.longValue()) {
                            datas.remove(ts);
                            // The removal went through the list, not through the iterator, so the
                            // old iterator can no longer be used and a new one starts from the
                            // head. Rows already checked are checked again but no longer match.
                            iterator = datas.iterator();
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new CommTicketItemSelect is created on every call. convertView is passed to it so
            // it can reuse the row view.
            final TicketSel ticketSel = datas.get(position);
            CommTicketItemSelect ctis = new CommTicketItemSelect(ReceiptOperationActivity.this,
                    CommTicketItemSelect.DisplayType.TICKET);
            View view = ctis.getView(convertView, ticketSel.ticket, ticketSel.isSelect);
            // Tapping a row clears isExpand on every row and sets it on this one, so after a tap
            // only the tapped row shows its option menu.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TicketSel t : datas) {
                        t.isExpand = false;
                    }
                    ticketSel.isExpand = true;
                    notifyDataSetChanged();
                }
            });
            // Tapping the select image flips only this row's isSelect. The select-all checkbox is
            // not updated.
            ctis.getImgSelectView(view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ticketSel.isSelect = !ticketSel.isSelect;
                    notifyDataSetChanged();
                }
            });

            ctis.getLeftOptView(view).setText("详情");
            // Logs an analytics event, then opens the bill detail for this ticket.
            ctis.getLeftOptView(view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ReceiptOperationActivity.this, "act_item_hd_xq");
                    jumpToBillDetail(ticketSel.ticket);
                }
            });

            ctis.getRightOptView(view).setText("电话");
            // Logs an analytics event, then dials the consignee's phone number.
            ctis.getRightOptView(view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ReceiptOperationActivity.this, "act_item_hd_dh");
                    UIUtil.callPhone(ReceiptOperationActivity.this, ticketSel.ticket.getConsignee().getPhone());
                }
            });

            ctis.getMiddleOptView(view).setText(status);

            // Shows or hides the option menu from the stored flag, so the expanded state survives
            // redraws and view reuse.
            if (ticketSel.isExpand) {
                ctis.showOptMenu(view);
            } else {
                ctis.hideOptMenu(view);
            }

            return view;
        }

    }

    private void initView() {
        setTitle(siteName);

        // A new PopMenu is built on each tap, replacing any earlier one held in popMenu.
        titleBar.addRightText(getString(R.string.btntext_operation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu = new PopMenu(ReceiptOperationActivity.this);
                popMenu.addItems(new String[]{"已回", "已寄"});
                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // No request is sent unless at least one row is selected. getTicketIdList
                        // is called again each time, so it reflects the current flags.
                        if (adapter == null || adapter.getTicketIdList() == null || adapter.getTicketIdList().size() == 0) {
                            App.showToast("请先选择回单");
                            return;
                        }

                        // The adapter and id list are captured now. The success callback then
                        // removes rows from the list these ids came from, even if a later query
                        // has replaced adapter in the meantime.
                        final DataAdapter targetAdapter = adapter;
                        final List<Long> ticketIdList = adapter.getTicketIdList();
                        // Position 0 maps to Received and position 1 to Mailed. The menu has only
                        // those two items.
                        BackTicketStatus lastParam = null;
                        if (position == 0) {
                            lastParam = BackTicketStatus.Received;
                        } else if (position == 1) {
                            lastParam = BackTicketStatus.Mailed;
                        }
                        // Sends the user id, the selected ids and the new status. Only success is
                        // handled: rows are removed locally and the list is not reloaded.
                        getRpcTaskManager().addOperation(
                                new RpcInvokeOperation<Void>()
                                        .setService(BackTicketService.class)
                                        .setMethod("modifyBackTicketStatus")
                                        .setParams(UserCache.getUserId(), ticketIdList, lastParam)
                                        .setCallback(new UICallBack<Void>() {
                                            @Override
                                            public void onTaskSucceed(Void result) {
                                                targetAdapter.remove(ticketIdList);
                                            }
                                        })
                        ).execute();

                        // The menu closes as soon as the request is queued, without waiting for
                        // the server's answer.
                        popMenu.dismiss();
                    }
                });
                popMenu.showAsDropDown(v);
            }
        });

        // The activity's own onClick handles the sort view.
        findViewById(R.id.tvSort).setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        listView = (ListView) findViewById(R.id.listView);

        // Applies the checkbox state to every row of the current adapter. Taps made before any
        // list has loaded do nothing.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.selectAll(checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tvSort:
                popMenu = new PopMenu(this);
                // Menu positions 0 to 4 map to CheckOut, Received, Mailed, Signed and
                // WaitForSigned. Any other position falls back to the WaitForSigned default.
                popMenu.addItems(new String[]{"已结", "已回", "已寄", "已签", "待签"});
                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        QueryTicketStatus queryTicketStatus = QueryTicketStatus.WaitForSigned;
                        switch (position) {
                            case 0://已结
                                queryTicketStatus = QueryTicketStatus.CheckOut;
                                break;
                            case 1://已回
                                queryTicketStatus = QueryTicketStatus.Received;
                                MobclickAgent.onEvent(ReceiptOperationActivity.this, "been_back");
                                break;
                            case 2://已寄
                                queryTicketStatus = QueryTicketStatus.Mailed;
                                MobclickAgent.onEvent(ReceiptOperationActivity.this, "been_sent");
                                break;
                            case 3://已签
                                queryTicketStatus = QueryTicketStatus.Signed;
                                break;
                            case 4://待签
                                queryTicketStatus = QueryTicketStatus.WaitForSigned;
                                break;
                        }
                        // queryStatus is set before the request is sent, so the callback labels
                        // the sort view with the status just asked for.
                        queryStatus = queryTicketStatus;

                        // The same query as in onCreate, but with the chosen status.
                        getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
                                .setService(BackTicketService.class)
                                .setParams(UserCache.getUserId(), siteId, queryTicketStatus, page, Integer.MAX_VALUE)
                                .setMethod("queryBackTicketList").setCallback(queryBackTicketListCallback))
                                .execute();
                        popMenu.dismiss();
                    }
                });
                popMenu.showAsDropDown(findViewById(R.id.tvSort));
                break;
        }
    }

    /**
     * Shared by the first load and every sort choice. A null result or null records are ignored,
     * which keeps the previous list and label.
     */
    UICallBack queryBackTicketListCallback = new UICallBack<Paginator<Ticket>>() {

        @Override
        public void onTaskSucceed(Paginator<Ticket> result) {
            if (result != null && result.getRecords() != null) {
                List<TicketSel> ticketSel = new ArrayList<TicketSel>();
                for (Ticket t : result.getRecords()) {
                    ticketSel.add(new TicketSel(t));
                }

                // Each result replaces both the list and the adapter, so earlier selection and
                // expansion flags are dropped.
                datas = ticketSel;
                adapter = new DataAdapter(datas);
                listView.setAdapter(adapter);

                // The label is taken from the status that was last queried.
                status = UIUtil.getQueryTicketStatus(queryStatus);

                ((TextView) findViewById(R.id.tvSort)).setText(status);
            }
        }
    };

    /**
     * Opens BillDetailFlipActivity with a one-element id list, position 0 and the clicked id, so
     * the detail view pages through only this ticket. The request code is 1.
     */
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

}
