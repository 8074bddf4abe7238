/*
 * Shows the tickets passed in by intent and lets the user tick one. On confirm it fetches that
 * ticket's full detail by id and opens FinaceModifyTicketActivity with it. Two lists arrive
 * together, tickets and ticketDetails, and each row reads both at the same position. Tapping a row
 * opens the bill detail screen instead, while the row's check icon toggles the selection.
 * selTicket holds the ticked ticket and curTicket remembers the last one ticked.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinanceModifyTicketListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvConfirm;
    private ListView listView;

    /**
     * Keyed by ticket id. selectOne clears it before each add, so through selectOne it never holds
     * more than one entry.
     */
    public Map<Long, Ticket> selTicket = new HashMap<Long, Ticket>();
    private ArrayList<Ticket> tickets;
    private FinanceModifyListAdapter adapter;

    /**
     * Extra key for the ticket list; getExtras finishes the screen when it is absent.
     */
    public static final String TICKET_CODE = "finance_modify_search_icket_code";

    /**
     * Extra key for the detail list, expected in the same order as the ticket list.
     */
    public static final String TICKET_CODE_DETAIL = "finance_modify_search_icket_code_detai";
    private ArrayList<TicketDetail> ticketDetails;
    /**
     * Not cleared on untick; confirmClick checks the map size first, so a stale value is not used
     * after an untick.
     */
    private Ticket curTicket;
    private TicketDetail curTicketDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);

        // Extras are read before initView hands the tickets to the adapter.
        getExtras();

        findView();

        initView();

    }

    private void initView() {
        adapter = new FinanceModifyListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setDatas(tickets);
        adapter.notifyDataSetChanged();
        tvConfirm.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToBillDetail(adapter.getItem(position));
            }
        });
    }

    /**
     * 跳转至指定的运单详情
     *
     * @param ticket
     */
    private void jumpToBillDetail(Ticket ticket) {
        // The flip screen gets a one-element id list and position 0, so only this ticket can be
        // viewed there.
        List<Long> ids = new ArrayList<>();
        long id = ticket.getId().longValue();
        ids.add(id);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        startActivityForResult(intent, 1);
    }


    private void findView() {
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        listView = (ListView) findViewById(R.id.listview);
    }

    @SuppressWarnings("unchecked")
    private void getExtras() {
        Intent it = getIntent();
        tickets = (ArrayList<Ticket>) it.getSerializableExtra(TICKET_CODE);
        ticketDetails = (ArrayList<TicketDetail>) it.getSerializableExtra(TICKET_CODE_DETAIL);
        // A missing ticket list shows a toast and finishes; the detail list is not checked here.
        if (null == tickets) {
            App.showToastShort("参数错误!");
            finish();
        }
    }

    /**
     * Toggles the selection: tick A gives {A}, then tick B gives {B}, then tick B again gives {}.
     */
    private void selectOne(Ticket ticket, TicketDetail ticketDetail) {
        Set<Long> selId = selTicket.keySet();
        Long itemId = ticket.getId();
        if (selId.contains(itemId)) {
            selTicket.remove(itemId);
        } else {
            selTicket.clear();
            curTicket = ticket;
            curTicketDetail = ticketDetail;
            selTicket.put(itemId, ticket);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void confirmClick() {
        Set<Long> ids = selTicket.keySet();
        // Zero ticked shows the prompt; through selectOne the count cannot go above one.
        if (ids.size() != 1) {
            App.showToastShort("请选择一单去修改!");
        } else {
            if (curTicket != null) {
                // Fetches fresh detail through TicketService.queryById with the user id and ticket
                // id, instead of using the passed detail entry. Progress and error toasts are on.
                getRpcTaskManager()
                        .enableProgress(true)
                        .enableErrToast(true)
                        .addOperation(new RpcInvokeOperation<TicketDetail>().setService(TicketService.class)
                                .setMethod("queryById")
                                .setParams(UserCache.getUserId(), curTicket.getId())
                                .setCallback(new UICallBack<TicketDetail>() {
                                    @Override
                                    public void onTaskSucceed(TicketDetail tickDetail) {
                                        if (null != tickDetail) {
                                            Intent intent = new Intent(getBaseContext(), FinaceModifyTicketActivity.class);
                                            intent.putExtra(FinaceModifyTicketActivity.KEY_TICKET_ID, tickDetail.getId());
                                            intent.putExtra(FinaceModifyTicketActivity.KEY_TICKET_DATA, tickDetail);
                                            startActivity(intent);
                                            // Finishes so that returning from the edit screen does
                                            // not show this list again.
                                            finish();
                                        } else {
                                            App.showToastShort("查不到该单详情!");
                                        }
                                    }
                                })).execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm://选择修改
                confirmClick();
                break;
            default:
        }

    }

    class FinanceModifyListAdapter extends CommAdapter<Ticket> {


        public FinanceModifyListAdapter(Context context) {
            super(context);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("AAAA", "getView");
            final Ticket item = this.getItem(position);
            // The detail is read at the same position as the ticket, relying on the two lists
            // sharing one order.
            final TicketDetail detail = ticketDetails.get(position);
            // Both callbacks return true, so every row can show a selection control.
            View view = TicketInflater.inflate(FinanceModifyTicketListActivity.this, convertView, item, new ZxrTable.SelectableListener() {
                @Override
                public boolean canSelect(Object data) {
                    return true;
                }

                @Override
                public boolean selectable() {
                    return true;
                }
            });
            TicketInflater.Holder holder = (TicketInflater.Holder) view.getTag();
            Long tickeId = item.getId();

            // The icon is set from selTicket on every bind, since recycled views keep the old
            // image.
            holder.iv_selection.setImageResource(selTicket.keySet().contains(tickeId) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
            holder.iv_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectOne redraws the whole list, so the previously ticked row's icon is
                    // cleared too.
                    selectOne(item, detail);
                }
            });

            return view;
        }
    }

}
