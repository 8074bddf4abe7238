/*
 * Shows a paged list of tickets for a statistics report condition passed in as extras, and opens a
 * ticket's detail screen when a row is tapped. Once views are injected, afterInjectViews builds a
 * FinanceChoiceAdapter. It keys the adapter by billSubjectId, or by a number derived from
 * businessType when billSubjectId is absent. It then registers the adapter with the base list
 * activity and calls onRefresh. loadListData supplies each page that the base list activity asks
 * for, and getList pulls the records out of each returned Paginator. Whether billSubjectId is null
 * also decides which remote query loads the pages and which analytics event a tap records.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.FinanceChoiceAdapter;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.finance.BusinessClassification;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.StatisticalReportService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.statistics_ticket_layout)
public class StatisticsTicketTypeActivity extends XListViewActivity<Paginator<Ticket>, Ticket> {

    @ViewById
    XListView listView;
    @ViewById
    TextView tv_condition;

    @Extra
    StatisticalReportCondition condition;
    @Extra
    String conditionStr;

    @Extra
    String billType;

    @Extra
    Long billSubjectId;

    @Extra
    String businessType;

    private CommTicketAdapter ticketChoiceAdapter;

    private List<Long> ids;



    /**
     * Maps a businessType name to the subject id given to the adapter. ReceiveOrderPay gives 1,
     * ReceivePickUpPay 2, ReceiveReturnTicketPay 3, ReceiveMonthlyPay 5, PayAdvance 8 and
     * PayTransferCharge 9. A null, empty or unmatched name falls back to 8, the same value as
     * PayAdvance.
     */
    private long businessTypeToBillSubjectId(String businessType){
        long temp = 8L;
        if (!TextUtils.isEmpty(businessType)){
            if (businessType.equals(BusinessClassification.ReceiveOrderPay.getName())){
                temp = 1L;
            }else if (businessType.equals(BusinessClassification.ReceivePickUpPay.getName())){
                temp = 2L;
            }else if (businessType.equals(BusinessClassification.ReceiveMonthlyPay.getName())){
                temp = 5L;
            }else if (businessType.equals(BusinessClassification.ReceiveReturnTicketPay.getName())){
                temp = 3L;
            }else if (businessType.equals(BusinessClassification.PayAdvance.getName())){
                temp = 8L;
            }else if (businessType.equals(BusinessClassification.PayTransferCharge.getName())){
                temp = 9L;
            }
        }

        return temp;

    }

    @AfterViews
    void afterInjectViews() {
        tv_condition.setText(conditionStr);
        if (billSubjectId == null) {
            ticketChoiceAdapter = new FinanceChoiceAdapter(this, businessTypeToBillSubjectId(businessType));
        } else {
            ticketChoiceAdapter = new FinanceChoiceAdapter(this, billSubjectId);
        }
        // Turns off the selection control, so on this screen the adapter only displays rows.
        ticketChoiceAdapter.setShowChoice(false);
        initXlistViewParams(listView, ticketChoiceAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The event name follows the same null check on billSubjectId that chooses the
                // query in loadListData.
                if (billSubjectId==null){
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_uncollectedAccounts_reports_billList_billDetails");
                }else {
                    ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_actualAccounts_reports_billList_billDetails");
                }

                Ticket item = (Ticket) parent.getItemAtPosition(position);
                if (item != null) {

                    // Builds the id list from every loaded row, not just the tapped one, so the
                    // detail screen can flip through the whole loaded list; position - 1 is passed
                    // as the starting index into it. If the adapter holds no rows, ids keeps
                    // whatever an earlier tap left, and it is only used when non-empty.
                    List<Ticket> finanList = ticketChoiceAdapter.getDatas();
                    if (finanList != null && !finanList.isEmpty()) {
                        ids = UIUtil.tickets2Ids(finanList);
                    }
                    if (ids != null && ids.size() > 0) {
                        UIUtil.jump2BillDetail(StatisticsTicketTypeActivity.this, ids,
                                position - 1);
                    }

                }

            }
        });

        onRefresh();

    }

    /**
     * 跳转到详情界面
     */
    protected void jumpToBillDetail(Ticket ticket) {

        // Passes a one-element list holding only this ticket, so the click position is 0. The
        // screen is started for a result with request code 1.
        List<Long> ticketIds = new ArrayList<Long>();
        long ticketId = ticket.getId();
        ticketIds.add(ticketId);

        Intent intent = new Intent(StatisticsTicketTypeActivity.this,
                BillDetailFlipActivity.class);
        // 单击的位置
        intent.putExtra(
                "click_position",
                0
        );
        // 单击的运单ID
        intent.putExtra("click_item_id", ticket
                .getId());
        // 运单集合
        intent.putExtra("whole_ticket_ids",
                (Serializable) ticketIds);
        startActivityForResult(intent, 1);

    }


    @Override
    protected void loadListData(long currentPage, long pageSize,
                                UICallBack<Paginator<Ticket>> callBack) {

        // Without billSubjectId, this calls queryTicketReporvouchertList directly with a progress
        // indicator, passing the user id, billType, businessType, the condition and the page
        // window. With billSubjectId, it delegates to ZxrApiUtil.queryTicketReportList with only
        // the condition and paging. Both paths hand on the same callback.
        if (billSubjectId==null){
            getRpcTaskManager()
                .enableProgress(true)
                .addOperation(
                        new RpcInvokeOperation<Paginator<Ticket>>()
                                .setService(StatisticalReportService.class)
                                .setMethod("queryTicketReporvouchertList")
                                .setParams(UserCache.getUserId(), billType, businessType
                                        , condition, currentPage, pageSize).setCallback(callBack))
                .execute();
        }else {

            ZxrApiUtil.queryTicketReportList(getRpcTaskManager(),condition,currentPage,pageSize,callBack);
        }


    }

    @Override
    protected void onTaskSucceed(Paginator<Ticket> result) {

    }

    @Override
    protected void onTaskFailure(String failReason) {

    }

    @Override
    public List<Ticket> getList(Paginator<Ticket> result) {
        // A null result yields a null list rather than an empty one.
        return (result != null) ? result.getRecords() : null;
    }

    @Override
    public boolean isDisPlayHelp() {
        // Enables the help entry; helpOL opens the finance help screen.
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }

}
