/*
 * Shows one combined income and expense summary of write-off history for the people chosen and the
 * date range picked, with drill-down into a detail list per cost category. The selection is
 * restored from ACache under a per-user, per-site key, or comes back from the person picker
 * through onActivityResult. Any change of selection or period calls loadData, which queries
 * PersonalMoneyCheckService. On success, updateView fills the amount fields and the selection is
 * written back to the cache. The click handler passes the same dates and people to the detail
 * screens, so they list the rows this summary was built from.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.MoneyCheckedCondition;
import com.branedor.xline.model.PersonalTicketMoneyTotal;
import com.branedor.xline.service.PersonalMoneyCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.write_off_ticket_history_activity)
public class TicketWriteOffHistoryActivity extends BaseActivity 
{
    /**
     * Request code for the person picker; onResult accepts only results that come back with this
     * code.
     */
    private static final int  REQ_PERSON_SELECT = 9999;
    
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTotal;
    @ViewById
    TextView tvInFunds;
    @ViewById
    TextView tvInCargo;
    @ViewById
    TextView tvAdvance;
    @ViewById
    TextView tvOutFunds;
    @ViewById
    TextView tvOutFundsTransit;
    @ViewById
    TextView tvInsured;
    @ViewById
    TextView tvRebate;
    @ViewById
    TextView tvPayCargo;
    @ViewById
    TextView tvReciverTotal;
    @ViewById
    TextView tvPayTotal;
    @ViewById
    TextView tvRemarkReceiver;
    @ViewById
    TextView tvRemarkPay;
    @ViewById
    ChoiceTimeForButtonLayout time_selected;
    
    /**
     * Chosen write-off people, shared by loadData, the click handler and the cache; it stays null
     * until a cached or picked list arrives.
     */
    private ArrayList<ChildUser> selectedPeople;
    private Date dateFrom;
    private Date dateTo;
    /**
     * Cache handle and key, set in initView before the first loadData, because the success
     * callback writes through both.
     */
    private ACache aCache;
    private String cache_key;

    @AfterViews
    public void initView()
    {
        setRpcTaskMode(0).enableProgress(true);
        
        // Seeds the period from the picker's own initial range, so the first query matches what
        // the picker shows.
        dateFrom = time_selected.getStartDate();
        dateTo = time_selected.getEndDate();
        // Each new period from the popup replaces both dates and queries again at once; loadData
        // checks the new order.
        time_selected.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener()
        {
            @Override
            public void onPeriodSet(Date dateFrom, Date dateTo)
            {
                TicketWriteOffHistoryActivity.this.dateFrom = dateFrom;
                TicketWriteOffHistoryActivity.this.dateTo = dateTo;
                
                loadData();
            }
        });
        
        // Shows a zero amount in every breakdown field until the first query succeeds; tvTotal
        // keeps its layout text until then.
        tvInFunds.setText(String.format(getString(R.string.write_off_value), 0));
        tvAdvance.setText(String.format(getString(R.string.write_off_value), 0));
        tvOutFunds.setText(String.format(getString(R.string.write_off_value), 0));
        tvOutFundsTransit.setText(String.format(getString(R.string.write_off_value), 0));
        tvPayCargo.setText(String.format(getString(R.string.write_off_value), 0));
        tvInCargo.setText(String.format(getString(R.string.write_off_value), 0));
        tvRebate.setText(String.format(getString(R.string.write_off_value), 0));
        tvInsured.setText(String.format(getString(R.string.write_off_value), 0));
        tvPayTotal.setText(String.format(getString(R.string.write_off_value), 0));
        tvReciverTotal.setText(String.format(getString(R.string.write_off_value), 0));
        
        //加载上次选择的数据
        aCache = ACache.get(this);
        // The key includes both the user id and the site id, so a selection saved under one user
        // or site is never restored under another.
        cache_key = "selectedPeople_" + UserCache.getUserId() + "_" + UserCache.getSiteId();
        // getAsObject yields null when nothing is cached; displaySelectedPeople and loadData both
        // handle a null list.
        selectedPeople = (ArrayList<ChildUser>)aCache.getAsObject(cache_key);
        displaySelectedPeople();
        
        loadData();
    }
    
    @OnActivityResult(REQ_PERSON_SELECT)
    public void onResult(int resultCode, Intent data)
    {
        // A cancelled picker or a result with no data leaves the current selection and totals
        // untouched.
        if(RESULT_OK == resultCode && data != null)
        {
            selectedPeople = (ArrayList<ChildUser>)data.getSerializableExtra("selection");
            displaySelectedPeople();
            
            loadData();
        }
    }
    
    @Click({
        R.id.layPeopleSelect, 
        R.id.llFreight, 
        R.id.llInsuranceFee, 
        R.id.llReceiveCargo, 
        R.id.llReceiveTransfer, 
        R.id.llAdvance, 
        R.id.llPayTransfer, 
        R.id.llRebate,
        R.id.llPayCargo, 
        R.id.llYuzhi,
    })
    public void onListAccessClick(View view)
    {
        // The picker gets the current selection so it can start from it; its result arrives in
        // onResult.
        if(R.id.layPeopleSelect == view.getId())
        {
            TicketWriteOffPersonPickActivity_.intent(this)
                .selectedPeople(selectedPeople)
                .startForResult(REQ_PERSON_SELECT);
            return;
        }

        // Every detail screen below needs at least one person, so an empty selection stops here
        // with a toast.
        if(selectedPeople == null || selectedPeople.isEmpty())
        {
            App.showToast("请选择核销对象");
            return;
        }
        
        switch(view.getId())
        {
            // The llYuzhi row opens its own detail screen instead of the shared list, but passes
            // the same period and people.
            case R.id.llYuzhi:
                PreBorrowDetail2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .start();
                break;
        
            // Each remaining row opens TicketWriteOffList2Activity, and only the CostType differs;
            // that screen sets its title from the type.
            case R.id.llFreight:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.Freight)
                    .start();
                break;
                
            case R.id.llInsuranceFee:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.InsuranceFee)
                    .start();
                break;
        
            case R.id.llReceiveCargo:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.ReceivePaymentForCargo)
                    .start();
                break;
                
            case R.id.llReceiveTransfer:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.ReceiveTransfer)
                    .start();
                break;
            
            case R.id.llAdvance:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.Advance)
                    .start();
                break;
                
            case R.id.llPayTransfer:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.PayTransfer)
                    .start();
                break;
                    
            case R.id.llRebate:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.Rebate)
                    .start();
                break;
            
            case R.id.llPayCargo:
                TicketWriteOffList2Activity_.intent(this)
                    .dateStart(dateFrom)
                    .dateEnd(dateTo)
                    .selectedPeople(selectedPeople)
                    .costType(CostType.PayPaymentForCargo)
                    .start();
                break;
            
            
        }
    }
    
    /**
     * Joins the selected names into tvName with commas, or shows the "please select" placeholder
     * when the list is null or empty.
     */
    private void displaySelectedPeople()
    {
        if(selectedPeople != null && !selectedPeople.isEmpty())
        {
            tvName.setText("");
            for(ChildUser people : selectedPeople)
            {
                // A comma goes before an entry only when text already exists, so the first entry
                // gets no leading comma.
                if(tvName.getText().length() > 0)
                {
                    tvName.append(",");
                }
                // Entries with no user or an empty name add no text.
                if(people != null && people.getUser() != null 
                        && !TextUtils.isEmpty(people.getUser().getName()))
                {
                    tvName.append(people.getUser().getName());
                }
            }
        }
        else
        {
            tvName.setText("请选择");
        }
    }
    
    /**
     * Builds a MoneyCheckedCondition from the period and the selected user ids, then queries the
     * history totals through the RPC task manager.
     */
    private void loadData()
    {
        if(selectedPeople == null || selectedPeople.isEmpty())
        {
            App.showToast("请至少选择一名核销人员");
            return;
        }
        
        // An inverted range stops before any request is sent, so the totals on screen stay as they
        // were.
        if(dateFrom.after(dateTo))
        {
            App.showToast("开始日期不能大于结束日期");
            return;
        }
        
        MoneyCheckedCondition condition = new MoneyCheckedCondition();
        condition.setStartTime(dateFrom);
        condition.setEndTime(dateTo);

        // Only entries with a non-null user id are sent; if every entry lacks one, the request
        // still goes out with an empty id list.
        List<Long> checkedUserIdList = new ArrayList<Long>();
        for(ChildUser item : selectedPeople)
        {
            if(item != null && item.getUser() != null && item.getUser().getId() != null)
            {
                checkedUserIdList.add(item.getUser().getId());
            }
        }
        condition.setCheckedUserIdList(checkedUserIdList);
        
        // The service method is chosen by name; its parameters are the current user id and the
        // condition.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<PersonalTicketMoneyTotal>()
            .setService(PersonalMoneyCheckService.class)
            .setMethod("queryHistoryTotalByCondition")
            .setParams(UserCache.getUserId(), condition)
            .setCallback(new UICallBack<PersonalTicketMoneyTotal>()
                {
                    @Override
                    public void onTaskSucceed(PersonalTicketMoneyTotal data)
                    {
                        updateView(data);

                        // The selection is saved only after a successful query, so a selection
                        // whose query fails is not restored on the next visit.
                        aCache.put(cache_key, selectedPeople);
                    }
                })
        ).execute();
    }
    
    /**
     * A null result changes nothing. Each received amount is shown positive, and each paid amount
     * is multiplied by -1 so it shows negative. For example, an advance amount of 500 displays as
     * the converted value of -500. Null fields count as 0 through LongUtil.zeroIfNull.
     */
    private void updateView(PersonalTicketMoneyTotal bean)
    {
        if(bean != null)
        {
            //运费
            tvInFunds.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getFreightAmount())));
            //预付款
            tvAdvance.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getBorrowAmount())));
            //保险费
            tvInsured.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getReceiveInsuranceFeeAmount())));
            //垫付费
            tvOutFunds.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getAdvanceAmount()) * -1));
            //货款收
            tvInCargo.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getReceivePaymentForCargo())));
            //货款支
            tvPayCargo.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getPayPaymentForCargo()) * -1));
            //中转费
            tvOutFundsTransit.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getPayTransferFreight()) * -1));
            //回扣
            tvRebate.setText("￥" + UnitTransformUtil.cent2unitNoFormat(LongUtil.zeroIfNull(bean.getPayRebateAmount()) * -1));

            //应收款合计 
            //运费、保价费、货款
            long receiverTotal = 0;
            // Receivable total is freight plus insurance fee plus received cargo payment; with
            // 1000, 200 and 300 it is 1500 before conversion.
            receiverTotal += LongUtil.zeroIfNull(bean.getFreightAmount());//运费
            receiverTotal += LongUtil.zeroIfNull(bean.getReceiveInsuranceFeeAmount());//保价费
            receiverTotal += LongUtil.zeroIfNull(bean.getReceivePaymentForCargo());
            tvReciverTotal.setText("￥" + UnitTransformUtil.cent2unitNoFormat(receiverTotal));
            
            //应付款合计 
            //垫付费 + 中转费 + 回扣 + 货款
            long payTotal = 0;
            // Payable total starts at zero and subtracts each paid amount, so it is zero or
            // negative when those amounts are positive; with advance 400, transfer 100, rebate 0
            // and cargo 0 it is -500.
            payTotal -= LongUtil.zeroIfNull(bean.getAdvanceAmount());//垫付费
            payTotal -= LongUtil.zeroIfNull(bean.getPayTransferFreight());//中转费
            payTotal -= LongUtil.zeroIfNull(bean.getPayRebateAmount());//回扣
            payTotal -= LongUtil.zeroIfNull(bean.getPayPaymentForCargo());
            tvPayTotal.setText("￥" + UnitTransformUtil.cent2unitNoFormat(payTotal));
            
            //核销人员收支合计 
            //预付款 + 运费 + 保价费 + 货款(收) - 垫付费 - 中转费 - 回扣 - 货款(支)
            long total = 0;
            // The grand total adds the borrow amount, which neither subtotal contains, to the
            // receivable items, then subtracts the payable items. With borrow 50 and the figures
            // above it is 50 + 1500 - 500 = 1050.
            total += LongUtil.zeroIfNull(bean.getBorrowAmount()) 
                    + LongUtil.zeroIfNull(bean.getFreightAmount()) 
                    + LongUtil.zeroIfNull(bean.getReceiveInsuranceFeeAmount()) 
                    + LongUtil.zeroIfNull(bean.getReceivePaymentForCargo());//运费、保价费、货款、预付款
            total -= LongUtil.zeroIfNull(bean.getAdvanceAmount());
            total -= LongUtil.zeroIfNull(bean.getPayTransferFreight());
            total -= LongUtil.zeroIfNull(bean.getPayRebateAmount());
            total -= LongUtil.zeroIfNull(bean.getPayPaymentForCargo());
            
            tvTotal.setText("核销人员收支合计：￥" + UnitTransformUtil.cent2unitNoFormat(total));
        }
    }
}
