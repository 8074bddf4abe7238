/*
 * Lists the current user's waybills that are still waiting to be signed for, loaded page by page
 * from TicketService and filtered by a keyword. Users tick rows, expand one row to reach its
 * actions, and either open the sign-off detail screen for the ticked rows or batch-sign every
 * waybill for chosen dates. initView builds the date dialog, the two title-bar actions, the search
 * bar and the adapter. Because ticks are stored by row position, the adapter's refresh clears
 * ticks and the expanded row before reloading. The list reloads after a successful batch sign and
 * whenever the detail screen returns RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.adapters.DateTotalAdapter;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.utils.AutoUtils;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TicketSignService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 提货签收页面
 */
@EActivity(R.layout.take_cargo_and_sign_activity)
public class TakeCargoAndSignActivity extends BaseActivity {
    /**
     * Date-selection dialog built once in initView and reused; its rows come from dialogAdapter,
     * which is refilled each time the batch button fetches fresh totals.
     */
    private Dialog dialog;
    private DateTotalAdapter dialogAdapter;
    /**
     * Ticket ids of the loaded rows, rebuilt when a row's details action is tapped; if no rows are
     * loaded at that moment, the previous list is kept.
     */
    private List<Long> ids;

    @AfterViews
    public void initView() {
        // Configures the screen's RPC task manager, with progress shown, before any operation is
        // queued on it.
        setRpcTaskMode(1)
                .enableProgress(true);

        dialogAdapter = new DateTotalAdapter(this);
        // The positive button passes on only the dates ticked in the dialog's list; with none
        // ticked it does nothing and the dialog simply closes.
        dialog = new AlertDialog.Builder(this)
                .setTitle("选择未签收运单批量处理")
                .setAdapter(dialogAdapter, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("批量处理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Date> list = dialogAdapter.getSelectedDate();
                        if (list != null && !list.isEmpty()) {
                            asyncBatchSign(list);
                        }
                    }
                })
                .create();

        // Batch signing first asks the server for per-date totals of unsigned waybills; the dialog
        // opens only for a non-empty result, otherwise a toast says there is nothing to process.
        titleBar.addRightText("批量签收")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRpcTaskManager()
                                .enableProgress(true)
                                .addOperation(new RpcInvokeOperation<List<DateTotal>>()
                                        .setService(TicketSignService.class)
                                        .setMethod("queryWaitSignTicketTotal")
                                        .setParams(UserCache.getUserId())
                                        .setCallback(new UIListCallBack<DateTotal>() {
                                            @Override
                                            public void onListResult(List<DateTotal> list) {
                                                if (list == null || list.isEmpty()) {
                                                    App.showToast("没有需要批量处理的运单");
                                                } else {
                                                    dialogAdapter.setData(list);
                                                    dialog.show();
                                                }
                                            }
                                        })).execute();
                    }
                });


        // Signing needs at least one ticked row; with several, they must share one consignee name
        // before the detail screen opens with request code 1.
        titleBar.addRightText("签收")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<TicketFirstLetter> list = adapter.getSelectDatas();
                        if (list == null || list.isEmpty()) {
                            App.showToast("请选择要进行签收操作的运单");
                            return;
                        }
                        if (list.size() > 1) {
                            String receiverName = null;
                            // Takes the first non-empty consignee name as the reference and
                            // rejects any later name that differs. For names A, A, B: the first
                            // sets A, the second matches and is skipped, the third differs, so a
                            // toast shows and nothing opens. Tickets without a consignee are
                            // skipped, and a leading empty name is replaced by the next one.
                            for (TicketFirstLetter t : list) {
                                if (t != null && t.ticket != null
                                        && t.ticket.getConsignee() != null) {
                                    if (TextUtils.equals(receiverName, t.ticket
                                            .getConsignee().getName())) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(receiverName)) {
                                        receiverName = t.ticket.getConsignee()
                                                .getName();
                                    } else {
                                        App.showToast("选择多个运单时，必须确保是同一位收货人才可以进行签收操作");
                                        return;
                                    }
                                }
                            }

                            // The detail screen receives every ticked ticket wrapped as
                            // TicketFirstLetter; its result arrives in onActivityResult.
                            TakeCargoAndSignDetailActivity_.intent(TakeCargoAndSignActivity.this).ticketFirstLetters(list).startForResult(1);
                        } else {
                            TakeCargoAndSignDetailActivity_.intent(TakeCargoAndSignActivity.this).ticketFirstLetters(list).startForResult(1);
                        }

                    }
                });

        SearchBar searchBar = new SearchBar(this);
        searchBar.setHint("按运单号/收货人/发货人搜索");
        // Only a non-empty keyword records the analytics search event. Progress is turned off
        // while refresh is called and turned back on afterwards, because loadData reads this flag
        // when it queues its request.
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                if (!TextUtils.isEmpty(keyword)) {
                    //拾货-搜索
                    MobclickAgent.onEvent(getBaseContext(), "pick_search");
                }
                setIsShowProgress(false);
                // keyWord must be set before refresh, because loadData sends it with every page
                // request.
                keyWord = keyword;
                adapter.refresh();
                setIsShowProgress(true);
            }
        });
        // The adapter is created after the title-bar handlers that use it, and its first refresh
        // starts the initial load.
        adapter = new DataAdapter(this);
        adapter.bindToXListView(listView);
        adapter.refresh();

    }

    @ViewById
    XListView listView;
    private String keyWord;
    private DataAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads. The detail screen sets it on success and on every back
        // navigation, so returning from it always refreshes the list and clears the ticks.
        if (resultCode == RESULT_OK) {
            adapter.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @ColorRes(R.color.zxr_orange)
    int colorOrange;

    /**
     * Paged ticket list. selections maps a row position to ticked, with an absent key meaning
     * unticked. expandPosition is the one row showing its action menu, or -1 for none.
     */
    private class DataAdapter extends BaseXListAdapter<Ticket> {
        private final SparseBooleanArray selections = new SparseBooleanArray();
        private int expandPosition = -1;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public void refresh() {
            // After a reload the same positions hold different tickets, so stale ticks and the
            // expanded row must be dropped here before fetching.
            selections.clear();
            expandPosition = -1;
            super.refresh();
        }

        @Override
        public void loadData(int page, int size) {
            // Sends the user id, the current keyword, and page and size as longs. Each page is
            // appended with the server's total count, and stopRefreshing runs when the task
            // reports it has stopped.
            getRpcTaskManager().enableProgress(isShowProgress())
                    .addOperation(new RpcInvokeOperation<List<Ticket>>()
                            .setService(TicketService.class)
                            .setMethod("queryWaitSignByKeyword")
                            .setParams(UserCache.getUserId(), keyWord, (long) page, (long) size)
                            .setCallback(new UIPageCallBack<Ticket>() {
                                @Override
                                public void onPageResult(long totalCount, List<Ticket> list) {
                                    addData(list, totalCount);
                                }

                                @Override
                                public void onTaskStopped() {
                                    stopRefreshing();
                                }
                            })).execute();
        }

        /**
         * Builds a new list in row order from the ticked positions among the loaded rows, skipping
         * any position whose item is null.
         */
        public ArrayList<TicketFirstLetter> getSelectDatas() {
            ArrayList<TicketFirstLetter> result = new ArrayList<>();
            int cnt = getCount();
            for (int i = 0; i < cnt; ++i) {
                if (selections.get(i, false)) {
                    Ticket ticket = getItem(i);
                    if (ticket != null) {
                        TicketFirstLetter tl = new TicketFirstLetter(ticket);
                        result.add(tl);
                    }
                }
            }
            return result;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new CommTicketItemSelect helper is made on each call; it fills convertView, or its
            // own view, with the ticket and its ticked state.
            CommTicketItemSelect ctis = new CommTicketItemSelect(TakeCargoAndSignActivity.this);
            View view = ctis.getView(convertView, getItem(position),
                                            selections.get(position, false), true);

            //自适应字体大小
            AutoUtils.autoTextSize(view);

            // Tapping a collapsed row makes it the expanded one and redraws the list, which
            // collapses any other row. The expanded row has no row click, so it stays open until
            // another row is tapped or the list refreshes.
            if (position != expandPosition) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandPosition = position;
                        notifyDataSetChanged();
                    }
                });
                ctis.hideOptMenu(view);
            } else {
                view.setOnClickListener(null);
                ctis.showOptMenu(view);
            }

            ctis.getImgSelectView(view).setImageResource(
                    selections.get(position, false) ? R.drawable.ico_check_yes
                            : R.drawable.ico_check_no);
            // Toggling deletes or puts the key and updates only this image, so ticking does not
            // redraw the list or change which row is expanded.
            ctis.getImgSelectView(view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selections.get(position, false)) {
                                selections.delete(position);
                            } else {
                                selections.put(position, true);
                            }
                            ((ImageView) v)
                                    .setImageResource(selections.get(position,
                                            false) ? R.drawable.ico_check_yes
                                            : R.drawable.ico_check_no);
                        }
                    });

            ctis.getLeftOptView(view).setText("详情");
            ctis.getLeftOptView(view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(TakeCargoAndSignActivity.this, "act_item_thqs_xq");
                            // Recomputes ids from all loaded tickets and opens the bill detail at
                            // this row's position. If no rows are loaded, the previous ids are
                            // reused; if ids is still null or empty, nothing opens.
                            if (null != data && !data.isEmpty()) {
                                ids = UIUtil.tickets2Ids(data);
                            }
                            if (null != ids && ids.size() > 0) {
                                UIUtil.jump2BillDetail(TakeCargoAndSignActivity.this, ids, position);
                            }
                        }
                    });

            ctis.getMiddleOptView(view).setText("异常");
            ctis.getMiddleOptView(view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(TakeCargoAndSignActivity.this, "act_item_thqs_yc");
                            Intent intent = new Intent(getBaseContext(),
                                    SubmitAbnormalInfoActivity.class);
                            // The abnormal-report screen receives only this ticket's id.
                            intent.putExtra("ticketId", getItem(position)
                                    .getId());
                            startActivity(intent);
                        }
                    });

            ctis.getRightOptView(view).setText("电话");
            ctis.getRightOptView(view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(TakeCargoAndSignActivity.this, "act_item_thqs_dh");
                            // Dials only when the ticket has a consignee; the phone value itself
                            // is not checked here.
                            if (getItem(position).getConsignee() != null) {
                                UIUtil.callPhone(TakeCargoAndSignActivity.this,
                                        getItem(position).getConsignee()
                                                .getPhone());
                            }
                        }
                    });

            return view;
        }
    }

    /**
     * Signs all unsigned waybills for the chosen dates in one call and reloads the list only on
     * success.
     */
    private void asyncBatchSign(List<Date> selectedDate) {
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<Void>()
                        .setService(TicketSignService.class)
                        .setMethod("batchSignByStartTruck")
                        .setParams(UserCache.getUserId(), selectedDate)
                        .setCallback(new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void result) {
                                adapter.refresh();
                            }
                        })).execute();
    }

    /**
     * Opens the flip detail screen for one ticket as a one-element id list at position 0, using
     * request code 1, so a RESULT_OK return reloads the list.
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

    @Override
    public String helpOLURL() {
        return "http://help.example/take-cargo-and-sign";
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

}
