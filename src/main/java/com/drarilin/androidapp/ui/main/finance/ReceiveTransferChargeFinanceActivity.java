/*
 * Configures the shared finance module screen for receiving transfer charges. The filter popup is
 * built once the unload-site query returns, with four children in a fixed order: from-to site
 * pair, transfer site, sort and payment status. getBillTicketSearch reads those children by index
 * to build the BillTicketSearch, and falls back to defaults while the popup is null. Selection is
 * limited to tickets whose transfer receive status is not HaveToPay. The bottom bar shows the
 * count of selected tickets and the sum of their transfer charges, and user actions are recorded
 * as Umeng events.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionOneSpinnerItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSpinnerItem;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收 中转费
 */
public class ReceiveTransferChargeFinanceActivity extends BaseFinanceModuleActivity {

    public static final String TAG = "ReceiveTransfer";

    @Override
    protected void initView() {
        super.initView();
        // The title buttons are hidden after the base view setup has run.
        hideTitleButton();
    }

    @Override
    protected void stat() {
        // Statistics and export only show a toast here, even though method names are still
        // returned for them below.
        App.showToast("开发中");
    }

    @Override
    protected void export() {
        App.showToast("开发中");
    }

    /**
     * Returning true marks this module as a receiving module to the base class.
     */
    @Override
    public boolean isReceiveMoney() {
        return true;
    }

    @Override
    public String getLoadMethod() {
        return "searchTickeListByReceiveTransferCharge";
    }

    @Override
    public String getStatTicketMethod() {
        // The statistics and export names below differ from the listing name in getLoadMethod;
        // each caller uses the name meant for its own request.
        return "searchTickeListByTransferCharge";
    }

    @Override
    public String getStatTableMethod() {
        return "searchPayableByTransferCharge";
    }

    @Override
    public String getExportMethod() {
        return "searchPayableByTransferChargeExport";
    }

    @Override
    public long getSubjectId() {
        return FinanceCenter.TRANSFER_CHARGE_BILLSUBJECTID;
    }


    // 筛选条件
    @Override
    protected void createConditionPopup() {
        // The popup is created only once per activity. While the site query is in flight,
        // condition_popup remains null and getBillTicketSearch uses its defaults.
        if (this.condition_popup == null) {
            ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(),new UICallBack<List<Site>>() {
                @Override
                public void onTaskSucceed(List<Site> result) {
                    condition_popup = new ZxrConditionPopup(ReceiveTransferChargeFinanceActivity.this, new ZxrConditionPopup.IConditionListener() {
                        @Override
                        public void onConfirmClick() {
                            // The filter event is logged first, then the list reloads, then the
                            // summary text reflects the new conditions.
                            conditionFilter();//筛选事件
                            onRefresh();
                            condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                        }
                    });
                    // The entries from FinanceCenter.addAllSites come first and the queried sites
                    // are appended after them.
                    List<Site> sites = new ArrayList<>();  //卸货站点列表
                    FinanceCenter.addAllSites(sites);
                    sites.addAll(result);
                    // Both ends of the site pair start at position 0, unlike the transfer spinner
                    // below, which starts at the user's own site.
                    ZxrConditionSpinnerItem<Site> site = new ZxrConditionSpinnerItem<>(ReceiveTransferChargeFinanceActivity.this, "发货站-到货站", sites, 0, sites, 0, new ZxrConditionSpinnerItem.IMethod<Site>() {
                        @Override
                        public String getStringByBean(Site site) {
                            return site.getName();
                        }
                    });

                    // The transfer-site spinner shares the same combined list. Its starting
                    // position comes from getMySitePosition over that list.
                    ZxrConditionOneSpinnerItem<Site> transfer = new ZxrConditionOneSpinnerItem<>(ReceiveTransferChargeFinanceActivity.this, "中转站", sites, FinanceCenter.getMySitePosition(sites), new ZxrConditionOneSpinnerItem.IMethod<Site>() {
                        @Override
                        public String getStringByBean(Site site) {
                            return site.getName();
                        }
                    });

                    String[] sorts = getResources().getStringArray(R.array.sort_2);
                    ZxrConditionSingleSortItem<String> sort = new ZxrConditionSingleSortItem<>(ReceiveTransferChargeFinanceActivity.this, "排序", Arrays.asList(sorts), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });


                    String[] conditions = getResources().getStringArray(R.array.freightStates2);
                    ZxrConditionSingleSortItem<String> status = new ZxrConditionSingleSortItem<>(ReceiveTransferChargeFinanceActivity.this, "费用状态", Arrays.asList(conditions), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String s) {
                            return s;
                        }
                    });


                    // This order fixes the indices that getBillTicketSearch casts against: site 0,
                    // transfer 1, sort 2, status 3. Reordering the chain would make those casts
                    // fail.
                    condition_popup.addChild(site)
                            .addChild(transfer)
                            .addChild(sort)
                            .addChild(status);
                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                }
            });
        }
    }


    @Override
    public BillTicketSearch getBillTicketSearch() {
        // A fresh search object is built on every call from the current UI state. Nothing is
        // cached between calls.
        BillTicketSearch dao = new BillTicketSearch();
        if (condition_layout != null) {
            String text = condition_layout.getEt_keyword().getText().toString();
            // An empty keyword leaves the field unset instead of sending an empty string.
            if (!TextUtils.isEmpty(text)) {
                dao.setKeyword(text);
            }
        }

        // The date range is always applied, whether or not the popup exists.
        dao.setStartTime(choice_time.getStartDate());
        dao.setEndTime(choice_time.getEndDate());
        // The list may load before the site query has built the filters (as sort and status below allow).
        if (condition_popup != null) {
        // 发货站到货站
        ZxrConditionSpinnerItem<Site> site = (ZxrConditionSpinnerItem<Site>) condition_popup.getChildAt(0);
        // getItemAt(0) supplies the from site and getItemAt(1) the to site of the pair.
        dao.setFromSite(site.getItemAt(0));
        dao.setToSite(site.getItemAt(1));




        //中转站
        ZxrConditionOneSpinnerItem<Site> transfer = (ZxrConditionOneSpinnerItem<Site>) condition_popup.getChildAt(1);
        // The transfer site is whatever entry the single spinner currently shows.
        dao.setTransferSite(transfer.getSelectItem());
        }

        // 排序
        if (condition_popup == null) {
            // Before the popup exists, tickets sort by creation time, newest first.
            dao.setTicketSort(TicketSort.CreateTimeDesc);
        } else {
            ZxrConditionSingleSortItem<String> sort = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(2);

            TicketSort res;
            // Positions map to sorts as follows: 1 gives CreateTimeAsc, 2 gives FreightDesc and 3
            // gives FreightAsc. Position 0 or any other value gives CreateTimeDesc; for example,
            // position 2 yields FreightDesc.
            switch (sort.getLastPosition()) {
                case 1:
                    res = TicketSort.CreateTimeAsc;
                    break;
                case 2:
                    res = TicketSort.FreightDesc;
                    break;
                case 3:
                    res = TicketSort.FreightAsc;
                    break;
                default:
                    res = TicketSort.CreateTimeDesc;
            }
            dao.setTicketSort(res);
        }

        // Without a popup, the status defaults to NoPayment. Position 0 gives NoPayment and 1
        // gives HaveToPay. Any other position, such as 2, leaves paymentStatus null, and that null
        // is passed to setPaymentStatus.
        PaymentStatus paymentStatus = null;

        if (condition_popup == null) {
            paymentStatus = PaymentStatus.NoPayment;
        } else {
            ZxrConditionSingleSortItem<String> status = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(3);
            switch (status.getLastPosition()) {
                case 0:
                    paymentStatus = PaymentStatus.NoPayment;
                    break;
                case 1:
                    paymentStatus = PaymentStatus.HaveToPay;//已付
                    break;
                default:
            }
        }
        dao.setPaymentStatus(paymentStatus);
        return dao;
    }


    @Override
    public int getModule() {
        return FinanceCenter.MODULE_RECEIVE_TRANSFER;
    }


    @Override
    public boolean canSelect(Ticket o) {
        // A null ticket is never selectable, and neither is one whose transfer receive status
        // equals HaveToPay. A null status is selectable because equals returns false for it.
        // getStatus() itself must not be null.
        return o != null && !PaymentStatus.HaveToPay.equals(o.getStatus().getTransferReceiveStatus());
    }

    @Override
    protected CommAdapter<Ticket> createListAdapter() {
        return new TransferChargeListAdapter(this);
    }

    @Override
    public void refreshBottomViewAndNotify() {
        // The count is taken from selTicket, the map keyed by ticket id.
        btn_selected.setText(getResources().getString(R.string.choice_ticket_yes, selTicket.size()));

        // The transfer charges of the selected tickets are summed and passed to cent2unit. For
        // example, two tickets of 1500 and 2500 give a total of 4000.
        Long totalmoney = 0L;
        for (Long id : selTicket.keySet()) {
            Long money = selTicket.get(id).getTicketPrice().getTransferCharge();
            totalmoney = totalmoney + money;
        }
        btn_confirm.setText(getResources().getString(confirmStrId, UnitTransformUtil.cent2unit(totalmoney)));
        // Notifying the adapter redraws each row's check icon so it matches the updated selection.
        getmListTable().notifyAdapterDataSetChanged();
    }

    /**
     * Rows are inflated through TicketInflater in mode 1 with this activity passed in. Each row's
     * checkbox toggles its ticket through selectOne.
     */
    protected class TransferChargeListAdapter extends CommAdapter<Ticket> {
        public TransferChargeListAdapter(Context context) {
            super(context);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Ticket item = getItem(position);
            View view = TicketInflater.inflate(ReceiveTransferChargeFinanceActivity.this, convertView, item, ReceiveTransferChargeFinanceActivity.this, 1);
            // The holder is read from the view tag that TicketInflater.inflate leaves on the
            // returned view.
            final TicketInflater.Holder holder = (TicketInflater.Holder) view.getTag();
            final Long itemId = item.getId();
            // The icon is set on every bind because a recycled convertView can still show the
            // check state of another ticket.
            holder.iv_selection.setImageResource(selTicket.keySet().contains(itemId) ? R.drawable.ico_check_yes : R.drawable.ico_check_no);


            holder.iv_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOne(item);
                }
            });
            return view;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageEntry runs on every resume, so the entry event is logged each time the screen comes
        // back to the front.
        pageEntry();
    }



    protected void conditionFilter() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_filter");
    }

    protected void pageEntry() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_entry");
    }

    @Override
    protected void selectAll(boolean isSelect) {
        super.selectAll(isSelect);
        // Only selecting all is logged; deselecting records nothing.
        if (isSelect)
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_selectAll");
    }

    @Override
    protected boolean confirmButtonClick() {
        boolean result = super.confirmButtonClick();
        // The receipt event is logged only when the base confirm check succeeds.
        if (result) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_receipt");
        }
        return result;
    }

    @Override
    protected void jumpToBillDetail(Ticket ticket) {
        // The event is recorded after the base navigation to the bill detail has been started.
        super.jumpToBillDetail(ticket);
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_billDetails");
    }

    @Override
    protected void listTableSwitch(boolean isTableShow) {
        // A true argument logs the table view; a false one logs the list view.
        if (isTableShow) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_switchToList");
        }
    }

    @Override
    protected void configForUmengEvent() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receiveTransferFees_userDefinedTable_save");
    }



}
