/*
 * Lists tickets for delivery-fee payment, page by page, filtered by a from/to site pair, a date
 * range and a typed keyword. The site filter popup is built only after the unload-site list loads,
 * and until then getSearch returns null, so that load fetches with no search bean. The user can
 * tick at most one ticket, held in selTicket and curTicket. Confirm sends that ticket to
 * PaySendFeeActivity, and a successful return clears the choice and reloads. keyWord records
 * whether the last reload came from typing, which decides whether a progress dialog is shown.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.customview.ConditionLayoutV2;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSpinnerItem;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity passes itself to TicketInflater as the selection listener; canSelect and selectable
 * both return true, so every row can be ticked.
 */
public class PaySendFeeListActivity extends XListViewActivity<PaginatorWithSum<Ticket, TicketChargeTotal>, Ticket> implements ZxrTable.SelectableListener<Ticket> {

    private ConditionLayoutV2     condition;
    /**
     * Stays null until the site query succeeds, and the filter button does nothing while it is
     * null.
     */
    private ZxrConditionPopup     condition_popup;
    // 时间选择器
    private ChoiceTimeForButtonLayout timeSelect;
    // 查询
    private BillTicketSearch          search;
    // 运单列表
    private XListView             listView;
    // 确认付款按钮
    private TextView              btnConfirm;
    // 关键字查询
    public final int              KEYWORD_SEARCH = 0x2000;
    // 选中的运单
    public Map<Long, Ticket> selTicket         = new HashMap<Long, Ticket>();
    private PaySendFeeAdapter     adapter;
    // 当前选中的运单
    private Ticket                curTicket;
    /**
     * Rebuilt from the adapter's rows on each row tap; if the list is empty, the earlier value
     * (possibly null) is kept.
     */
    private List<Long>          ids;
    /**
     * Either 0 or KEYWORD_SEARCH; a filter confirm or a date change sets it back to 0.
     */
    private int keyWord = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_send_fee_list);

        findView();
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        search = new BillTicketSearch();
        adapter = new PaySendFeeAdapter(this);
        // Hands the list and adapter to XListViewActivity, which calls loadListData and getList to
        // fill pages.
        initXlistViewParams(listView, adapter);
        timeSelect.setOnPeriodSetListener(new MyDateSelectListener()); // 显示开始时间和结束时间
        // Starts the site query; the popup and first filtered load appear when it returns.
        createConditionPopup();

        // 分类筛选
        condition.setOnFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vView) {
                if (condition_popup != null) {
                    condition_popup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                }
            }
        });

        condition.getEt_keyword().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit reloads at once, so typing "ab" fires two searches.
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = condition.getEt_keyword().getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    condition.getIv_clean().setVisibility(View.VISIBLE);
                    search.setKeyword(keyword);
                    // Clearing the text does not reset this, so later reloads stay without a
                    // progress dialog until a filter confirm or date change.
                    keyWord = KEYWORD_SEARCH;
                    onRefresh();
                } else {
                    condition.getIv_clean().setVisibility(View.GONE);
                    search.setKeyword(null);
                    onRefresh();
                }
            }
        });
        // 点击确认按钮时
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Set<Long> ids = selTicket.keySet();
                // Exactly one ticked ticket is needed; zero gives the toast, and more cannot occur
                // because selectOne keeps one.
                if (ids.size() != 1) {
                    App.showToastShort("请选择一票货去付款!");
                } else if (curTicket != null) {
                    Intent intent = new Intent(PaySendFeeListActivity.this, PaySendFeeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PaySendFeeActivity.TICKET, curTicket);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, PaySendFeeActivity.TICKET_REQUEST_CODE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<Ticket> tickets = adapter.getDatas();
                if (tickets != null && !tickets.isEmpty()) {
                    ids = UIUtil.tickets2Ids(tickets);
                }
                // Row positions from 1 up are shifted down by one, so tapping position 3 opens
                // index 2 of ids; position 0 is passed unchanged.
                if (position >= 1) { // 跳转到运单详情
                    UIUtil.jump2BillDetail(PaySendFeeListActivity.this, ids, position - 1);
                } else {
                    UIUtil.jump2BillDetail(PaySendFeeListActivity.this, ids, position);
                }
            }
        });
    }

    private void findView() {
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        condition = (ConditionLayoutV2) findViewById(R.id.condition_layout);
        timeSelect = (ChoiceTimeForButtonLayout) findViewById(R.id.choice_time);
        listView = (XListView) findViewById(R.id.listview);
    }

    /**
     * The null check makes this build the popup only once, even if called again.
     */
    protected void createConditionPopup() {
        if (condition_popup == null) {
            ZxrApiUtil.queryUnloadTicketSiteList(this.getRpcTaskManager(),
                    new UICallBack<List<Site>>() {
                        @Override
                        public void onTaskSucceed(List<Site> result) {
                            condition_popup = new ZxrConditionPopup(PaySendFeeListActivity.this, new ZxrConditionPopup.IConditionListener() {
                                @Override
                                public void onConfirmClick() {
                                    keyWord = 0;
                                    onRefresh();
                                    condition.getTv_detail().setText(condition_popup.getConditionStr());
                                }
                            });
                            List<Site> sites = new ArrayList<Site>();
                            // The entries added by addAllSites come first, then the server's
                            // sites, so the preset positions 0 and getMySitePosition refer to this
                            // combined list.
                            FinanceCenter.addAllSites(sites);
                            sites.addAll(result);
                            ZxrConditionSpinnerItem<Site> item0 = new ZxrConditionSpinnerItem<Site>(PaySendFeeListActivity.this, "发货站-到货站", sites, 0, sites, FinanceCenter.getMySitePosition(sites),
                                    new ZxrConditionSpinnerItem.IMethod<Site>() {
                                        @Override
                                        public String getStringByBean(Site site) {
                                            return site.getName();
                                        }
                                    });
                            condition_popup.addChild(item0);
                            condition.getTv_detail().setText(condition_popup.getConditionStr());
                            // This reload is the first one with a non-null search bean, because
                            // the popup now exists.
                            onRefresh();
                        }
                    });
        }
    }

    /** 获取查询bean */
    private BillTicketSearch getSearch() {
        // Returns null before the site popup is built; the list query then receives no search
        // bean.
        if (condition_popup == null) {
            return null;
        }
        if (search == null) {
            search = new BillTicketSearch();
        }
        // The spinner holds two picks from one site list: pick 0 is the from-site and pick 1 the
        // to-site.
        ZxrConditionSpinnerItem<Site> item0 = (ZxrConditionSpinnerItem<Site>) condition_popup.getChildAt(0);// 选择的发到站
        search.setFromSite(item0.getItemAt(0));// 发货站
        search.setToSite(item0.getItemAt(1));// 到站
        // The dates are read from the picker on every load, so a date change only needs a reload
        // to take effect.
        search.setStartTime(timeSelect.getStartDate()); // 开始时间
        search.setEndTime(timeSelect.getEndDate()); // 结束时间
        return search;
    }

    @Override
    protected void loadListData(long page, long size, UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> uiCallback) {
        // The progress dialog is shown for every load except keyword-driven ones.
        ZxrApiUtil.searchTickeListByDeliveryCharge(getRpcTaskManager().enableProgress(keyWord != KEYWORD_SEARCH), getSearch(), page, size, uiCallback);
    }

    @Override
    protected void onTaskSucceed(PaginatorWithSum<Ticket, TicketChargeTotal> data) {
    }

    @Override
    protected void onTaskFailure(String failReason) {
    }

    @Override
    public List<Ticket> getList(PaginatorWithSum<Ticket, TicketChargeTotal> data) {
        // A null page yields a null list rather than an empty one.
        return data != null ? data.getRecordList() : null;
    }

    @Override
    public boolean canSelect(Ticket item) {
        return true;
    }

    @Override
    public boolean selectable() {
        return true;
    }

    /** 单选切换，选中后刷新列表 */
    private void selectOne(Ticket item) {
        Set<Long> selId = selTicket.keySet();
        Long itemId = item.getId();
        if (selId.contains(itemId)) {
            selTicket.remove(itemId);
        } else {
            selTicket.clear();
            curTicket = item;
            selTicket.put(itemId, item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转到运单详情
     */
    private void jumpToBillDetail(Ticket ticket) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned RESULT_OK reloads the list, but only a finished payment also drops the
        // selection.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PaySendFeeActivity.TICKET_REQUEST_CODE) {
                selTicket.clear();
                curTicket = null;
            }
            onRefresh();
        }
    }

    protected class PaySendFeeAdapter extends CommAdapter<Ticket> {

        public PaySendFeeAdapter(Context content) {
            super(content);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Ticket item = getItem(position);
            // TicketInflater may reuse convertView and stores its Holder as the view tag, which
            // the next line reads back.
            convertView = TicketInflater.inflate(PaySendFeeListActivity.this, convertView, item, PaySendFeeListActivity.this);
            TicketInflater.Holder holder = (TicketInflater.Holder) convertView.getTag();
            Long itemId = item.getId();
            // The check icon is set from selTicket on every bind, so selectOne's
            // notifyDataSetChanged redraws all rows.
            holder.iv_selection.setImageResource(selTicket.keySet().contains(itemId) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
            // The listener is set again on each bind, so a recycled row always toggles the ticket
            // it now shows.
            holder.iv_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOne(item);
                }
            });
            return convertView;
        }

    }

    class MyDateSelectListener implements PopupPeriodSetWindow.OnPeriodSetListener {

        @Override
        public void onPeriodSet(Date start, Date end) {
            // A date change resets the keyword marker, so this reload shows the progress dialog
            // and getSearch picks up the new dates.
            keyWord = 0;
            onRefresh();
        }
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(PaySendFeeListActivity.this);
    }
}
