/*
 * Configures the shared finance screen for paying transfer charges. The fixed method names,
 * subject id and module tell the base class which services to use. This class supplies the filter
 * popup, the search object, the selection rule, the bottom total and a list row adapter.
 * createConditionPopup fetches the unload site list asynchronously and only then builds the popup,
 * and getBillTicketSearch reads the popup's four children by position, so the search stays null
 * until that fetch succeeds. Selected tickets live in the inherited selTicket map keyed by ticket
 * id, which the adapter and refreshBottomViewAndNotify both read, while most user actions also log
 * a named event through ZxrUmengEventManager.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.bill.OutcomeStatisticsActivity_;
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

public class TransferChargeFinanceActivity extends BaseFinanceModuleActivity {
    public static final String TAG = "TransferChargeFinance";

    @Override
    public boolean isReceiveMoney() {
        return false;
    }

    @Override
    public String getLoadMethod() {
        // Both list loading and the statistics ticket query use this one service method name;
        // stat() hands it, together with getStatTableMethod's name, to the statistics screen.
        return "searchTickeListByTransferCharge";
    }

    @Override
    public String getStatTicketMethod() {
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

    @Override
    protected void createConditionPopup() {
        // Builds the popup only once; until the site query succeeds, condition_popup stays null
        // and getBillTicketSearch returns null.
        if (condition_popup == null) {
            ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(), new UICallBack<List<Site>>() {
                @Override
                public void onTaskSucceed(List<Site> result) {
                    condition_popup = new ZxrConditionPopup(TransferChargeFinanceActivity.this,
                            new ZxrConditionPopup.IConditionListener() {
                                // On confirm the list is refreshed and the summary text in the
                                // condition layout is rebuilt from the popup's current choices.
                                @Override
                                public void onConfirmClick() {
                                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_filter");
                                    onRefresh();
                                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                                }
                            });
                    // Entries from FinanceCenter.addAllSites go first and the fetched unload sites
                    // follow, so the default position 0 of the from/to spinners lands on whatever
                    // addAllSites put at the head of the list.
                    List<Site> sites = new ArrayList<>();
                    FinanceCenter.addAllSites(sites);
                    sites.addAll(result);
                    // Two-spinner item over the same site list, both starting at position 0;
                    // getBillTicketSearch reads its index 0 as the from site and index 1 as the to
                    // site.
                    ZxrConditionSpinnerItem<Site> item0 = new ZxrConditionSpinnerItem<Site>(
                            TransferChargeFinanceActivity.this,
                            "发货站-到货站", sites, 0, sites, 0,
                            new ZxrConditionSpinnerItem.IMethod<Site>() {
                                @Override
                                public String getStringByBean(Site site) {
                                    return site.getName();
                                }
                            });
                    // Starts at the position FinanceCenter.getMySitePosition finds in the list;
                    // its selection becomes the transfer site filter.
                    ZxrConditionOneSpinnerItem<Site> item1 = new ZxrConditionOneSpinnerItem<Site>(
                            TransferChargeFinanceActivity.this,
                            "中转站", sites, FinanceCenter.getMySitePosition(sites), new ZxrConditionOneSpinnerItem.IMethod<Site>() {
                        @Override
                        public String getStringByBean(Site site) {
                            return site.getName();
                        }
                    });
                    // The order of R.array.sort_2 must match the position switch in
                    // getBillTicketSearch: 1 is create time ascending, 2 freight descending, 3
                    // freight ascending, and anything else create time descending.
                    String[] sorts = getResources().getStringArray(R.array.sort_2);
                    ZxrConditionSingleSortItem<String> item2 = new ZxrConditionSingleSortItem<>(
                            TransferChargeFinanceActivity.this,
                            "排序", Arrays.asList(sorts), 0,
                            new ZxrConditionSingleSortItem.IMethod<String>() {
                                @Override
                                public String getStringByBean(String s) {
                                    return s;
                                }
                            });
                    // Positions from R.array.freightStates map in getBillTicketSearch as 0 to
                    // NoPayment and 1 to HaveToPay.
                    String[] states = getResources().getStringArray(R.array.freightStates);
                    ZxrConditionSingleSortItem<String> item3 = new ZxrConditionSingleSortItem<>(
                            TransferChargeFinanceActivity.this,
                            "费用状态", Arrays.asList(states), 0,
                            new ZxrConditionSingleSortItem.IMethod<String>() {
                                @Override
                                public String getStringByBean(String s) {
                                    return s;
                                }
                            });
                    // Child order is a contract, because getBillTicketSearch casts getChildAt(0)
                    // through getChildAt(3) to these exact types, so reordering or inserting items
                    // breaks those casts.
                    condition_popup.addChild(item0).addChild(item1).addChild(item2).addChild(item3);
                    // Shows the default condition summary right away, before any confirm.
                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                }
            });
        }
    }

    @Override
    public BillTicketSearch getBillTicketSearch() {
        // Returns null until the popup exists, which discards any keyword read above; stat()
        // passes such a null search on unchanged.
        BillTicketSearch billTicketSearch = new BillTicketSearch();
        if (condition_layout != null) {
            // Empty keyword text leaves the keyword unset.
            String keyWord = condition_layout.getEt_keyword().getText().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                billTicketSearch.setKeyword(keyWord);
            }
        }
        if (condition_popup == null) {
            billTicketSearch = null;
        } else {
            {
                ZxrConditionSpinnerItem<Site> item0 = (ZxrConditionSpinnerItem<Site>) condition_popup.getChildAt(0);
                // The date range comes from the inherited choice_time picker, not from the popup.
                billTicketSearch.setStartTime(choice_time.getStartDate());
                billTicketSearch.setEndTime(choice_time.getEndDate());
                billTicketSearch.setFromSite(item0.getItemAt(0));
                billTicketSearch.setToSite(item0.getItemAt(1));
            }
            {
                ZxrConditionOneSpinnerItem<Site> item1 = (ZxrConditionOneSpinnerItem<Site>) condition_popup.getChildAt(1);
                billTicketSearch.setTransferSite(item1.getSelectItem());
            }
            {
                if (condition_popup == null) {
                    billTicketSearch.setTicketSort(TicketSort.CreateTimeDesc);
                } else {
                    ZxrConditionSingleSortItem item2 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(2);
                    TicketSort ticketSort = null;
                    // Example: a last position of 2 gives FreightDesc, while 0 or any unlisted
                    // position falls to the default CreateTimeDesc.
                    switch (item2.getLastPosition()) {
                        default:
                            ticketSort = TicketSort.CreateTimeDesc;
                            break;
                        case 1:
                            ticketSort = TicketSort.CreateTimeAsc;
                            break;
                        case 2:
                            ticketSort = TicketSort.FreightDesc;
                            break;
                        case 3:
                            ticketSort = TicketSort.FreightAsc;
                            break;
                    }
                    billTicketSearch.setTicketSort(ticketSort);
                }
            }
            {
                PaymentStatus paymentStatus = null;
                if (condition_popup == null) {
                    paymentStatus = PaymentStatus.NoPayment;
                } else {
                    ZxrConditionSingleSortItem item3 = (ZxrConditionSingleSortItem) condition_popup.getChildAt(3);
                    // Positions other than 0 or 1 leave paymentStatus null, and that null is what
                    // gets set on the search.
                    switch (item3.getLastPosition()) {
                        case 0:
                            paymentStatus = PaymentStatus.NoPayment;
                            break;
                        case 1:
                            paymentStatus = PaymentStatus.HaveToPay;
                            break;
                    }
                }
                billTicketSearch.setPaymentStatus(paymentStatus);
            }
        }
        return billTicketSearch;
    }

    @Override
    public int getModule() {
        return FinanceCenter.MODULE_TRANSFER;
    }

    @Override
    public boolean canSelect(Ticket ticket) {
        // A null ticket, or one whose transfer pay status is already HaveToPay, cannot be
        // selected; every other ticket can.
        if (ticket == null) return false;
        if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferPayStatus())) {
            return false;
        }
        return true;
    }

    @Override
    protected CommAdapter<Ticket> createListAdapter() {
        return new TransferChargeFinanceActivity.TransferChargeListAdapter(this);
    }

    @Override
    public void refreshBottomViewAndNotify() {
        // The selected-count button text takes the size of selTicket as its format argument.
        btn_selected.setText(getResources().getString(R.string.choice_ticket_yes,
                selTicket.size()));
        Long totalmoney = 0L;
        // Sums each selected ticket's transfer charge; for example charges of 1500 and 2500 give
        // 4000, which cent2unit converts for the confirm text built from confirmStrId.
        for (Long id : selTicket.keySet()) {
            Ticket ticket = selTicket.get(id);
            Long money = ticket.getTicketPrice().getTransferCharge();
            totalmoney += money;
        }
        btn_confirm.setText(getResources().getString(confirmStrId, UnitTransformUtil.cent2unit(totalmoney)));
        // Redraws the table view so that it reflects the updated selection.
        getmListTable().notifyAdapterDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent("TransferChargeFinanceActivity");
    }

    @Override
    protected void selectAll(boolean isSelect) {
        super.selectAll(isSelect);
        if (isSelect) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_selectAll");
        }
    }

    @Override
    protected void jumpToBillDetail(Ticket ticket) {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_billDetails");
        super.jumpToBillDetail(ticket);
    }

    @Override
    protected boolean confirmButtonClick() {
        // The event is logged only when the base confirm reports success, and the base result is
        // returned unchanged.
        boolean isOk = super.confirmButtonClick();
        if (isOk) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_receipt");
        }
        return isOk;
    }

    @Override
    protected void listTableSwitch(boolean isTableShow) {
        // Logs which view the user switched to; true means the table view.
        if (isTableShow) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_switchToList");
        }
    }

    @Override
    protected void configForUmengEvent() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_userDefinedTable_save");
    }

    @Override
    protected void stat() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_statistics");
        // Opens the outcome statistics screen with the current search (null if the popup was never
        // built), both statistics method names, the subject id and the screen title.
        OutcomeStatisticsActivity_.intent(this)
                .billTicketSearch(getBillTicketSearch())
                .serviceMethod(getStatTicketMethod())
                .statisticsTabMethod(getStatTableMethod())
                .billSubjectId(getSubjectId())
                .title(getTitle().toString())
                .start();
    }

    @Override
    protected void export() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_payTransferFees_export");
        super.export();
    }

    protected class TransferChargeListAdapter extends CommAdapter<Ticket> {

        public TransferChargeListAdapter(Context context) {
            super(context);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Ticket item = getItem(position);
            // TicketInflater fills or reuses convertView for this ticket and leaves a Holder in
            // the view's tag, which is read just below.
            convertView = TicketInflater.inflate(TransferChargeFinanceActivity.this, convertView, item,
                    TransferChargeFinanceActivity.this, 1);
            TicketInflater.Holder holder = (TicketInflater.Holder) convertView.getTag();
            Long itemId = item.getId();
            // The check icon reflects whether the ticket id is in selTicket; tapping it hands the
            // ticket to selectOne.
            boolean isSelect = selTicket.keySet().contains(itemId);
            holder.iv_selection.setImageResource(isSelect ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
            holder.iv_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOne(item);
                }
            });
            return convertView;
        }
    }
}
