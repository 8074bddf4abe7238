/*
 * Receivable screen for the order-pay fee type, built on BaseFinanceModuleActivity and returning
 * the ORDER_PAY constants from FinanceCenter. When first needed, it queries the site list through
 * ZxrApiUtil.queryUnloadTicketSiteList and builds a filter popup with three items: site, sort and
 * fee status. getBillTicketSearch turns the popup, the keyword and the date range into a
 * BillTicketSearch. canSelect allows picking tickets only under the first fee status. Its
 * analytics hooks switch on getModule(), so subclasses that change the module code, such as
 * MonthlyPayFinanceActivity, reuse them with their own events.
 */
package com.drarilin.androidapp.ui.main.finance;

import android.text.TextUtils;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionPopup;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSingleSortItem;
import com.drarilin.androidapp.ui.views.zxrconditionview.ZxrConditionSpinnerItem;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drarilin.androidapp.ui.main.finance.FinanceCenter.*;

public class OrderPayFinanceActivity extends BaseFinanceModuleActivity {

    @Override
    public boolean isReceiveMoney() {
        return true;
    }

    @Override
    public String getLoadMethod() {
        return ORDER_PAY_LOAD;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageEntry();
    }

    protected void pageEntry() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_entry");
    }

    @Override
    public String getStatTicketMethod() {
        return ORDER_PAY_STAT_TICKET;
    }

    @Override
    public String getStatTableMethod() {
        return ORDER_PAY_STAT_TABLE;
    }

    @Override
    public String getExportMethod() {
        return ORDER_PAY_EXPORT;
    }

    @Override
    public long getSubjectId() {
        return ORDER_PAY_BILLSUBJECTID;
    }

    @Override
    public int getModule() {
        return MODULE_ORDER_PAY;
    }

    @Override
    protected void createConditionPopup() {
        // The popup is built only once. Until the site query succeeds, condition_popup stays null;
        // meanwhile getBillTicketSearch returns null and canSelect returns false.
        if (condition_popup == null) {
            ZxrApiUtil.queryUnloadTicketSiteList(getRpcTaskManager(), new UICallBack<List<Site>>() {
                @Override
                public void onTaskSucceed(List<Site> sites) {
                    condition_popup = new ZxrConditionPopup(OrderPayFinanceActivity.this, new ZxrConditionPopup.IConditionListener() {
                        @Override
                        public void onConfirmClick() {
                            // Records the filter event, reloads with the new conditions, and then
                            // shows the new condition summary.
                            conditionFilter();
                            onRefresh();
                            condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                        }
                    });

                    // The spinner list starts with the "all" placeholder followed by the queried
                    // sites, and getMySitePosition counts the placeholder. With sites [A, B] and
                    // the user at B, the list is [all, A, B] and the start position is 2; with no
                    // match it is 0, the placeholder.
                    List<Site> sites0 = new ArrayList<>();
                    addAllSites(sites0);
                    sites0.addAll(sites);
                    ZxrConditionSpinnerItem<Site> condition_item0 = new ZxrConditionSpinnerItem<>(OrderPayFinanceActivity.this, "发货站-到货站", sites0, getMySitePosition(sites0), sites0, 0, new ZxrConditionSpinnerItem.IMethod<Site>() {
                        @Override
                        public String getStringByBean(Site bean) {
                            return bean.getName();
                        }
                    });


                    // Sort options come from a string array; getBillTicketSearch maps their
                    // positions 0 to 3 to TicketSort values.
                    String[] friendStrArr = getResources().getStringArray(R.array.sort_2);
                    ZxrConditionSingleSortItem<String> condition_item1 = new ZxrConditionSingleSortItem<>(OrderPayFinanceActivity.this, "排序", Arrays.asList(friendStrArr), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String str) {
                            return str;
                        }
                    });

                    // Fee-status options: getBillTicketSearch maps position 0 to
                    // PaymentStatus.NoPayment and position 1 to HaveToPay, and canSelect allows
                    // selection only at position 0.
                    String[] states = getResources().getStringArray(R.array.freightStates2);
                    ZxrConditionSingleSortItem<String> condition_item2 = new ZxrConditionSingleSortItem<>(OrderPayFinanceActivity.this, "费用状态", Arrays.asList(states), 0, new ZxrConditionSingleSortItem.IMethod<String>() {
                        @Override
                        public String getStringByBean(String str) {
                            return str;
                        }
                    });

                    // The order of addChild sets the child indexes 0, 1 and 2, which
                    // getBillTicketSearch and canSelect read back with getChildAt and cast;
                    // reordering these calls would break those casts.
                    condition_popup.addChild(condition_item0).addChild(condition_item1).addChild(condition_item2);
                    condition_layout.getTv_detail().setText(condition_popup.getConditionStr());
                }
            });
        }
    }


    @Override
    public BillTicketSearch getBillTicketSearch() {
        // No search can be built before the popup exists.
        if (condition_popup == null) {
            return null;
        }
        BillTicketSearch search = new BillTicketSearch();
        ZxrConditionSingleSortItem<String> item1 = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(1);
        int pos = item1.getLastPosition();
        TicketSort ticketSort;
        // Sort mapping: 1 is CreateTimeAsc, 2 is FreightDesc, 3 is FreightAsc, and 0 or any other
        // position falls to CreateTimeDesc.
        switch (pos) {
            case 1:
                ticketSort = TicketSort.CreateTimeAsc;
                break;
            case 2:
                ticketSort = TicketSort.FreightDesc;
                break;
            case 3:
                ticketSort = TicketSort.FreightAsc;
                break;
            default:
                ticketSort = TicketSort.CreateTimeDesc;
        }
        search.setTicketSort(ticketSort);
        // The keyword is set only when the box is not empty, so blank input leaves it unset rather
        // than sending an empty string.
        if (condition_layout != null) {
            String keyWord = condition_layout.getEt_keyword().getText().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                search.setKeyword(keyWord);
            }
        }

        ZxrConditionSpinnerItem<Site> item0 = (ZxrConditionSpinnerItem<Site>) condition_popup.getChildAt(0);
        // The date range comes from the inherited choice_time picker.
        search.setStartTime(choice_time.getStartDate());
        search.setEndTime(choice_time.getEndDate());
        // The single site item holds two choices, read as the from site at 0 and the to site at 1;
        // either can be the "all" placeholder, whose id is null.
        Site from = item0.getItemAt(0);
        search.setFromSite(from);
        Site to = item0.getItemAt(1);
        search.setToSite(to);

        PaymentStatus ps = null;
        if (condition_popup == null) {
            ps = PaymentStatus.NoPayment;
        } else {
            ZxrConditionSingleSortItem<String> item2 = (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(2);
            // Position 0 sends NoPayment and 1 sends HaveToPay; any other position leaves the
            // status null.
            switch (item2.getLastPosition()) {
                case 0:
                    ps = PaymentStatus.NoPayment;
                    break;
                case 1:
                    ps = PaymentStatus.HaveToPay;
                    break;
            }
        }
        search.setPaymentStatus(ps);
        return search;
    }

    @Override
    public boolean canSelect(Ticket ticket) {
        // Tickets can be selected only under the first fee-status option (unpaid); none while the
        // popup is not built yet (rows drawn before the site list arrived).
        ZxrConditionSingleSortItem<String> item = condition_popup == null ? null : (ZxrConditionSingleSortItem<String>) condition_popup.getChildAt(2);
        boolean result = false;
        if (item != null) {
            switch (item.getLastPosition()) {
                case 0:
                    result = true;
                    break;
            }
        }
        return result;
    }

    @Override
    protected void selectAll(boolean selectAll) {
        super.selectAll(selectAll);
        if(selectAll){
            switch (getModule()) {
                case MODULE_ORDER_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_selectAll");
                    break;
                case MODULE_MONTHLY_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_selectAll");
                    break;
                case MODULE_PICKUP_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_selectAll");
                    break;
                case MODULE_RETURN_TICKET_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_selectAll");
                    break;
            }
        }
    }

    @Override
    protected void jumpToBillDetail(Ticket ticket) {
        // Navigation runs first, then the module's bill-detail event is sent.
        super.jumpToBillDetail(ticket);
        switch (getModule()) {
            case MODULE_ORDER_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_billDetails");
                break;
            case MODULE_MONTHLY_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_billDetails");
                break;
            case MODULE_PICKUP_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_billDetails");
                break;
            case MODULE_RETURN_TICKET_PAY:
                // The return-ticket module sends the receipt events, here and below.
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_billDetails");
                break;
        }
    }


    @Override
    protected void refreshBottomViewAndNotify() {
        // Shows the number of tickets in selTicket in the button text, then redraws the list or
        // table.
        btn_selected.setText(getResources().getString(R.string.choice_ticket_yes, selTicket.size()));
        getmListTable().notifyAdapterDataSetChanged();
    }

    @Override
    protected void listTableSwitch(boolean showTable) {
        if (showTable) {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_switchToTable");
        } else {
            ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_switchToList");
        }
    }

    @Override
    protected boolean confirmButtonClick() {
        // The confirm event is sent only when the base click returns true, and that result is
        // passed on unchanged.
        boolean isOk = super.confirmButtonClick();
        if(isOk){
            switch (getModule()) {
                case MODULE_ORDER_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_receipt");
                    break;
                case MODULE_MONTHLY_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_receipt");
                    break;
                case MODULE_PICKUP_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_receipt");
                    break;
                case MODULE_RETURN_TICKET_PAY:
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_receipt");
                    break;
            }
        }
        return isOk;
    }

    @Override
    protected void export() {
        // The export event is sent before the base export runs.
        switch (getModule()) {
            case MODULE_ORDER_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_export");
                break;
            case MODULE_MONTHLY_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_monthlySettlement_export");
                break;
            case MODULE_PICKUP_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_freightCollect_export");
                break;
            case MODULE_RETURN_TICKET_PAY:
                ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_receipt_export");
                break;
        }
        super.export();
    }

    /**
     * Called from the popup's confirm handler; MonthlyPayFinanceActivity overrides it.
     */
    protected void conditionFilter() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_filter");
    }

    @Override
    protected void configForUmengEvent() {
        ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_prePaid_userDefinedTable_save");
    }
}
