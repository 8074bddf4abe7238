/*
 * Shows the tickets on one truck load that have not been checked yet, filtered by destination site
 * and by a search keyword, and lets the user select some or all of them and submit them as checked
 * with a chosen SMS delay. The extras set up a shared query condition. The view setup then loads
 * the site list into a pop menu and binds the paged adapter, which reads that condition on every
 * page load. Any filter change clears the selection and reloads. Confirming opens the SMS dialog,
 * then asyncCheckNormalTicket runs the check and an SMS account query together, and a Handler
 * resets the list and selection afterwards. Selection state lives in three places that must be
 * kept in step: the adapter's position map, the select-all tag and the count on the title button.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.SmsAcountService;
import com.branedor.xline.service.TicketCheckService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.arrived_bill_and_verfiy_activity)
public class ArrivedBillAndVerfiyActivity extends BaseActivity {

    /**
     * Truck load whose tickets are listed; it must be positive, otherwise afterExtras shows an
     * error toast and finishes.
     */
    @Extra
    long truckLoadingId;

    @ViewById
    LinearLayout laySelectAll;
    @ViewById
    TextView tvSelectAll;

    @ViewById
    XListView listView;

    private Button btnRight;
    private SearchBar searchBar;
    private DataAdapter adapter;
    @ViewById
    TextView tvReciverStation;

    /**
     * Shared query filter, changed by afterExtras, the search bar and the site menu, and read by
     * loadData on every page request.
     */
    private final TruckLoadingTicketCondition condition = new TruckLoadingTicketCondition();

    private PopMenu popupRecevierSiteSelect;
    /**
     * Item at index 0 is the "all" entry with a null id; the rest follow the site list order, so
     * PopMenu positions index this list directly.
     */
    private List<PopItem> recevierStationPointList = new ArrayList<PopItem>();
    private PopItem reciverPopItem;

    /**
     * Filled from all loaded tickets when a row's detail button is tapped.
     */
    private List<Long> ids;

    @ColorRes(R.color.zxr_orange)
    int colorOrange;

    /**
     * The option index chosen here is mapped to an SMS delay in seconds in onTitleRightClick.
     */
    private final static String[] SMS_OPTIONS = new String[]{"不发短信", "立即发送", "一小时后", "二小时后", "四小时后"};
    /**
     * Default used only until onTitleRightClick reloads the saved index from preferences.
     */
    private int smsIdx = 1; // 默认立即发送

    /**
     * One destination choice: text is the menu label and id becomes the condition's toSiteId,
     * where null means no site filter.
     */
    private class PopItem {
        String text;
        Long id;
        ArrayList<Long> siteIds;

        /**
         * Creates the list even for a non-positive id, but adds only positive ids, so addSiteId(0)
         * leaves an empty list.
         */
        public void addSiteId(long id) {
            if (siteIds == null) {
                siteIds = new ArrayList<Long>();
            }
            if (id > 0) {
                siteIds.add(Long.valueOf(id));
            }
        }
    }

    @AfterExtras
    public void afterExtras() {
        if (truckLoadingId <= 0) {
            App.showToast("参数错误");
            finish();
        }
        // Starts with unchecked tickets on this load that are bound for the user's own site, while
        // the label reads "all" until the site list arrives and matches that site.
        condition.setTruckLoadingId(truckLoadingId);
        condition.setIsChecked(false);
        condition.setToSiteId(UserCache.getSiteId());
    }

    @AfterViews
    public void afterViewInject() {

        initReciverStation();
        // The button label is formatted with the selected count, starting at 0.
        btnRight = (Button) titleBar.addRightText(getString(R.string.btntext_confirm_num, 0));

        setTitle("未验货单");

        tvReciverStation.setText("到:全部");

        searchBar = new SearchBar(this);
        searchBar.setHint("按运单号/发货人/收货人搜索");
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

            @Override
            public void onSearch(String keyword) {
                // An empty keyword becomes null, so clearing the search removes the keyword filter
                // instead of searching for empty text.
                String s = "".equals(keyword) ? null : keyword;
                condition.setKeyword(s);
                // Selection is keyed by row position, so it is cleared before the reload moves
                // different tickets into those positions.
                adapter.changeAllSelection(false);
                btnRight.setText(getString(R.string.btntext_confirm_num, 0));
                adapter.refresh();
            }
        });

        adapter = new DataAdapter(this);
        adapter.bindToXListView(listView);
        adapter.refresh();
    }

    /**
     * Fetches the sites the user may load to, then builds the pop items and menu; until this
     * succeeds the menu is null and taps on the destination label do nothing.
     */
    private void initReciverStation() {
        getRpcTaskManager().enableErrToast(true).addOperation
                (new RpcInvokeOperation<List<Site>>().setService
                        (LogisticsCompanyService.class).setMethod("queryAllowLoadSiteList").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {
                    @Override
                    public void onTaskSucceed(List<Site> result) {
                        String initChoiceName = "";
                        // A null result leaves the list empty, so the menu is still built but has
                        // no entries.
                        if (result != null) {
                            PopItem itemAll = new PopItem();
                            itemAll.text = "全部";
                            itemAll.id = null;
                            recevierStationPointList.add(itemAll);
                            long id = UserCache.getSiteId();
                            for (Site site : result) {
                                PopItem item = new PopItem();
                                item.text = site.getName();
                                item.id = site.getId();
                                item.addSiteId(site.getId());
                                recevierStationPointList.add(item);
                                // id autoboxes to Long here, so the check compares values; a match
                                // relabels the header with the user's own site name.
                                if (site.getId().equals(id)) {
                                    initChoiceName = site.getName();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(initChoiceName)) {
                            tvReciverStation.setText("到:" + initChoiceName);
                        }

                        popupRecevierSiteSelect = new PopMenu(ArrivedBillAndVerfiyActivity.this);
                        // Items are added in list order so that onItemClick's position maps back
                        // to the same PopItem.
                        for (PopItem i : recevierStationPointList) {
                            popupRecevierSiteSelect.addItem(i.text);
                        }
                        popupRecevierSiteSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                popupRecevierSiteSelect.dismiss();
                                reciverPopItem = recevierStationPointList.get(position);
                                tvReciverStation.setText("到:" + reciverPopItem.text);
                                // Choosing "all" sets a null site id and so drops the site filter.
                                condition.setToSiteId(reciverPopItem.id);
                                adapter.changeAllSelection(false);
                                btnRight.setText(getString(R.string.btntext_confirm_num, 0));
                                adapter.refresh();
                            }
                        });
                    }
                })).execute();
    }

    @Click(R.id.tvReciverStation)
    public void selectReciverStation() {
        if (popupRecevierSiteSelect != null) {
            popupRecevierSiteSelect.showAtLocation(tvReciverStation, Gravity.BOTTOM | Gravity.LEFT, 0, 80);
        }
    }

    @Click(R.id.tvSelectAll)
    public void onSelectAllClick() {
        // The tag acts as the select-all flag: a positive Integer means all rows are selected,
        // null means not.
        boolean allSelected = tvSelectAll.getTag() != null && ((Integer) tvSelectAll.getTag()) > 0;
        if (allSelected) {
            tvSelectAll.setTag(null);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no_white, 0);
            btnRight.setText(getString(R.string.btntext_confirm_num, 0));
        } else {
            tvSelectAll.setTag(1);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
            // The count shown is every loaded row, which matches what changeAllSelection(true)
            // marks.
            btnRight.setText(getString(R.string.btntext_confirm_num, adapter.getCount()));
        }

        adapter.changeAllSelection(!allSelected);
    }

    @Override
    public void onTitleRightClick(View v) {
        if (adapter.getSelectedItemCnt() > 0) {
            smsIdx = App.preferences.getSmsIndex();
            // Each tap stores its index in smsIdx at once, but it is saved to preferences only on
            // confirm, so after a cancel the next dialog preselects the saved index again.
            new AlertDialog.Builder(this).setTitle("短信发送选择").setSingleChoiceItems(SMS_OPTIONS, smsIdx, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    smsIdx = which;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Maps the option to a delay in seconds; for example index 3 gives 2 * 3600 =
                    // 7200, and index 0 gives null, meaning no SMS.
                    Long smsSendDelaySeconds = 0L;
                    switch (smsIdx) {
                        case 0:
                            smsSendDelaySeconds = null;
                            break;
                        case 1:
                            smsSendDelaySeconds = 0L;
                            break;
                        case 2:
                            smsSendDelaySeconds = 3600L;
                            break;
                        case 3:
                            smsSendDelaySeconds = 2 * 3600L;
                            break;
                        case 4:
                            smsSendDelaySeconds = 4 * 3600L;
                            break;
                        default:
                            break;
                    }
                    // Saved so the next dialog preselects the same option.
                    App.preferences.setSmsIndex(smsIdx);
                    adapter.refresh();
                    asyncCheckNormalTicket(smsSendDelaySeconds);
                }
            }).setNegativeButton("取消", null).show();

        } else {
            App.showToast("请选择需要验货的单");
        }
    }

    /**
     * Created on first use; a Handler built with no arguments binds to the looper of the thread
     * that first calls getMyHandler.
     */
    private MyHandler myHandler = null;

    private MyHandler getMyHandler() {
        if (myHandler == null) {
            myHandler = new MyHandler();
        }
        return myHandler;
    }

    /**
     * Runs after a successful check: re-enables pull refresh, reloads the list, and resets the
     * selection, button count and select-all icon to empty.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setPullRefreshEnable(true);
            adapter.refresh();
            adapter.changeAllSelection(false);
            btnRight.setText(getString(R.string.btntext_confirm_num, 0));
            tvSelectAll.setTag(null);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no_white, 0);
        }
    }

    /**
     * Queues the check call and the SMS account query on the RPC task manager with progress
     * enabled, then starts both with a single execute.
     */
    private void asyncCheckNormalTicket(final Long smsSendDelaySeconds) {
        setRpcTaskMode(4).enableProgress(true);
        // Sends the user id, the selected ticket ids and the delay, where a null delay means no
        // SMS is sent.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(TicketCheckService.class).setMethod("checkNormalTicket").setParams(UserCache.getUserId(), adapter.getSelectedIds(), smsSendDelaySeconds).setCallback(new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void result) {
                // With "no SMS" chosen the success toast is shown here; for the other options the
                // SMS account callback gives the message instead.
                if (smsIdx <= 0) {
                    getRpcTaskManager().cancelAll();
                    App.showToast("验货成功!");
                }
                setResult(RESULT_OK);
                // The view reset goes through the Handler rather than running inline.
                getMyHandler().sendEmptyMessage(0);
            }

        }));

        getRpcTaskManager().addOperation(new RpcInvokeOperation<SmsAcountInfo>().setService(SmsAcountService.class).setMethod("querySmsAcountInfo").setParams(UserCache.getUserId(), UserCache.getCompanyId()).setCallback(new UICallBack<SmsAcountInfo>() {
            @Override
            public void onTaskSucceed(SmsAcountInfo smsAcountInfo) {
                if (smsAcountInfo != null) {
                    // Remaining SMS is bought minus used; for example 100 bought and 100 used
                    // leaves 0, so the top-up dialog is shown whatever SMS option was chosen.
                    if (smsAcountInfo.getBuySmsCount() - smsAcountInfo.getUsedSmsCount() <= 0) {
                        DialogUtil.showTwoBtnDialog(ArrivedBillAndVerfiyActivity.this, getString(R.string.dialogtit_notice), getString(R.string.dialogmsg_no_sms_0), getString(R.string.btntext_continue), getString(R.string.btntext_call_buy_phone), smsDialogClick);
                    } else if (smsIdx > 0) {
                        App.showToast(getString(R.string.dialogmsg_check_cargo));
                        setResult(RESULT_OK);
                    }
                }
            }
        }));

        getRpcTaskManager().execute();
    }

    /**
     * Only the positive button acts here, dialling the purchase line; any other button has no
     * effect in this listener.
     */
    private DialogInterface.OnClickListener smsDialogClick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				UIUtil.callPhone(ArrivedBillAndVerfiyActivity.this,
						"01234567890");
			}
		}
	};

    /**
     * Paged ticket list whose selection is held by row position rather than ticket id.
     */
    private class DataAdapter extends BaseXListAdapter<Ticket> {

        /**
         * Maps a position to true when that row is selected; a missing key counts as unselected.
         */
        private final SparseBooleanArray selections = new SparseBooleanArray();
        /**
         * Position of the one row whose option menu is open; -1 means no row is expanded.
         */
        private int expandPosition = -1;

        public DataAdapter(Context context) {
            super(context);
        }

        /**
         * Select-all marks positions 0 to getCount() - 1; deselect clears the whole map.
         */
        public void changeAllSelection(boolean selectAll) {
            if (selectAll) {
                int cnt = getCount();
                for (int i = 0; i < cnt; i++) {
                    selections.put(i, true);
                }
            } else {
                selections.clear();
            }

            notifyDataSetChanged();
        }

        /**
         * Counts only positions below getCount(), so entries left over beyond the current data are
         * ignored.
         */
        public int getSelectedItemCnt() {
            int result = 0;
            int cnt = getCount();
            for (int i = 0; i < cnt; i++) {
                if (selections.get(i, false)) {
                    result++;
                }
            }
            return result;
        }

        /**
         * Ids come from getItemId, so a selected ticket with no id contributes 0.
         */
        public List<Long> getSelectedIds() {
            List<Long> result = new ArrayList<Long>();
            int cnt = getCount();
            for (int i = 0; i < cnt; i++) {
                if (selections.get(i, false)) {
                    result.add(getItemId(i));
                }
            }
            return result;
        }

        /**
         * Removes the selected tickets from the data, then clears the selection and collapses any
         * expanded row, because the remaining rows shift position.
         */
        public void removeSelectedItems() {
            List<Ticket> selectedItems = new ArrayList<Ticket>();
            int cnt = getCount();
            for (int i = 0; i < cnt; i++) {
                if (selections.get(i, false)) {
                    selectedItems.add(getItem(i));
                }
            }

            if (!selectedItems.isEmpty()) {
                data.removeAll(selectedItems);
            }
            selections.clear();
            expandPosition = -1;
            notifyDataSetChanged();
        }

        /**
         * Returns 0 when the row's ticket or its id is null.
         */
        @Override
        public long getItemId(int position) {
            Ticket item = getItem(position);
            return item != null && item.getId() != null ? item.getId() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row helper is made on each bind; the convertView passed in is handed to it for
            // reuse.
            CommTicketItemSelect ctis = new CommTicketItemSelect(ArrivedBillAndVerfiyActivity.this);
            View view = ctis.getView(convertView, getItem(position), selections.get(position, false));

            // Tapping a collapsed row makes it the expanded one, and the redraw collapses the
            // previous one; the expanded row has no tap listener, so tapping it again keeps it
            // open.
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

            ctis.getImgSelectView(view).setImageResource(selections.get(position, false) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
            ctis.getImgSelectView(view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deselecting deletes the key instead of storing false, so the map holds only
                    // selected positions.
                    if (selections.get(position, false)) {
                        selections.delete(position);
                    } else {
                        selections.put(position, true);
                    }

                    ((ImageView) v).setImageResource(selections.get(position, false) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);

                    // After each toggle the count is taken again; the select-all icon turns on
                    // when every row is selected and off when none is, and is left as it is in
                    // between.
                    int selectedCnt = getSelectedItemCnt();
                    btnRight.setText(getString(R.string.btntext_confirm_num, selectedCnt));
                    if (selectedCnt >= getCount()) {
                        tvSelectAll.setTag(1);
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_yes, 0);
                    } else if (selectedCnt <= 0) {
                        tvSelectAll.setTag(null);
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no_white, 0);
                    }
                }
            });

            ctis.getLeftOptView(view).setText("详情");
            ctis.getLeftOptView(view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ArrivedBillAndVerfiyActivity.this, "act_item_ddyh_xq");
                            // Ids are built from every loaded ticket so the detail screen can page
                            // through them, starting at this row's position.
                            if (data != null && !data.isEmpty()) {
                                ids = UIUtil.tickets2Ids(data);
                            }

                    if (ids != null && ids.size() > 0) {
                        UIUtil.jump2BillDetail(ArrivedBillAndVerfiyActivity.this, ids, position);
                    }
                }
            });
            ctis.getMiddleOptView(view).setText("异常");
            ctis.getMiddleOptView(view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ArrivedBillAndVerfiyActivity.this, "act_item_ddyh_yc");
                    Intent intent = new Intent(getBaseContext(), SubmitAbnormalInfoActivity.class);
                    // The abnormal-report screen gets this row's ticket id under the "ticketId"
                    // extra.
                    intent.putExtra("ticketId", getItem(position).getId());
                    startActivity(intent);
                }
            });

            ctis.getRightOptView(view).setText("电话");
            ctis.getRightOptView(view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ArrivedBillAndVerfiyActivity.this, "act_item_ddyh_dh");
                    // Dials only when the ticket has a consignee.
                    if (getItem(position).getConsignee() != null) {
                        UIUtil.callPhone(ArrivedBillAndVerfiyActivity.this, getItem(position)
                                .getConsignee().getPhone());
                    }
                }
            });

            return view;
        }

        /**
         * Opens the detail flip screen for one ticket, at position 0 of a one-item id list, with
         * request code 1.
         */
        protected void jumpToBillDetail(Ticket ticket) {
            List<Long> ids = new ArrayList<Long>();
            long id = ticket.getId();
            ids.add(id);
            Intent intent = new Intent(ArrivedBillAndVerfiyActivity.this, BillDetailFlipActivity.class);
            intent.putExtra("click_position", 0);
            intent.putExtra("click_item_id", ticket.getId());
            intent.putExtra("whole_ticket_ids", (Serializable) ids);
            startActivityForResult(intent, 1);
        }

        /**
         * Called by the base adapter with a page number and size; each request uses the shared
         * condition, so filter changes take effect on the next refresh.
         */
        @Override
        public void loadData(int page, int size) {
            ZxrApiUtil.queryTicketListByCondition(getRpcTaskManager(), condition, page, size, new UIPageCallBack<Ticket>() {

                @Override
                public void onTaskFailure(String failReason) {
                    super.onTaskFailure(failReason);
                }

                @Override
                public void onTaskStopped() {
                    // Ends the list's refresh/loading state when the task stops.
                    stopRefreshing();
                }

                @Override
                public void onPageResult(long totalCount, List<Ticket> list) {
                    // Appends the page and passes the server's total count to the base adapter.
                    addData(list, totalCount);
                    if (list != null && !list.isEmpty()) {

                    }
                }
            });
        }
    }

}
