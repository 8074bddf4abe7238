/*
 * Lists tickets in the OpenPayable cargo status and lets the user pay cargo for the ones selected.
 * onCreate loads the site's users into a shared spinner adapter in the background. When confirm is
 * pressed, btnConfirmOperate builds one PayCargoInfo per selected ticket and totals the
 * commission, freight and payment. PayforGoodsDialog shows those totals with a spinner for the
 * handling user. On confirm it submits modifyBatchPayCargo and finishes on success. The dialog
 * opens only after the user list has arrived; until then a toast is shown.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.PaymentsPayPage1Adapter;
import com.drarilin.androidapp.ui.main.bill.adapter.PaymentsPayPage2Adapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PayCargoInfo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketPrice;

import java.util.ArrayList;
import java.util.List;

public class PayForGoodsAct extends BaseTicketActivity<Paginator<Ticket>> {

    /**
     * This object is rebuilt on every loadData call from the current filter values.
     */
    LogisticsCheckSearch logisticsCheckSearch = null;
    CargoStatus cargoStatus = CargoStatus.OpenPayable;
    /**
     * Created in onCreate and filled once by the loadParams callback. Every dialog reuses this one
     * adapter.
     */
    private MyArrayAdapter<ChildUser> userAdapter = null;
    private List<ChildUser> childUsers = null;
    private AlertDialog alertDialog = null;
    /**
     * Set by the spinner's selection listener. It is kept from one dialog to the next.
     */
    ChildUser choiceUser ;
    Button cancle;
    Button confirm;
    TextView tvFreight;
    TextView tvCommision;
    TextView tvPayments;
    Spinner byUser;
    View view;
    private ChildUser dialogChoiceUser = null;

    @Override
    protected void initFragment() {
        // Must be set before super.initFragment so the base setup sees it.
        isShowSpinner = false;
        super.initFragment();
    }

    @Override
    protected void initTitleButton() {
        super.initTitleButton();
        btnConfirm.setText(getString(R.string.confirm_pay));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadParams, because the callback adds users into it.
        userAdapter = new MyArrayAdapter<ChildUser>(this, android.R.layout.simple_list_item_1);
        loadParams();
    }

    private void loadParams(){
        ZxrApiUtil.querySiteUserIncludeSelf(this, new UICallBack<List<ChildUser>>() {
            @Override
            public void onTaskSucceed(List<ChildUser> result) {
                // A null result leaves childUsers null, so the payment dialog later shows an error
                // toast instead of opening.
                if(result != null){
                    childUsers = result;
                    userAdapter.addAll(result);
                }
            }
        });
    }

    @Override
    protected void btnConfirmOperate() {

        List<PayCargoInfo> cargoInfos = new ArrayList<>();
        // Amounts are in cents, which cent2unit converts for display.
        long feeTotal = 0l;
        long freight = 0l;
        long commision = 0l;
        if (choiceFragment != null) {
            List<Ticket> tickets = choiceFragment.getChoiceDatas();
            // An empty selection or a null choiceFragment shows confirmOperateErrorHint and no
            // dialog.
            if(!tickets.isEmpty()) {
                for (Ticket t : tickets) {
                    PayCargoInfo payCargoInfo = new PayCargoInfo();
                    TicketPrice tp = t.getTicketPrice();
                    payCargoInfo.setTicketId(LongUtil.zeroIfNull(t.getId()));
                    payCargoInfo.setFeeIncome(LongUtil.zeroIfNull(tp.getCommission()));
                    // The paid cargo amount is the payment minus the commission, with nulls
                    // counted as 0. For example, payment 10000 and commission 500 give payCargo
                    // 9500 and feeIncome 500, while feeTotal still adds the full 10000.
                    payCargoInfo.setPayCargo(LongUtil.zeroIfNull(tp.getPaymentForCargo()) - LongUtil.zeroIfNull(tp.getCommission()));
                    cargoInfos.add(payCargoInfo);
                    commision += LongUtil.zeroIfNull(tp.getCommission());
                    freight += LongUtil.zeroIfNull(tp.getFreight());
                    feeTotal += LongUtil.zeroIfNull(tp.getPaymentForCargo());
                }
                PayforGoodsDialog(cargoInfos, commision, freight, feeTotal);
            }else{
                confirmOperateErrorHint();
            }
        }else{
            confirmOperateErrorHint();
        }
    }

    /**
     * Fills the dialog from totals that were already computed. The confirm button sends
     * cargoInfos, which are changed in place to carry the chosen user.
     */
    private void PayforGoodsDialog(final List<PayCargoInfo> cargoInfos,long commision,long freight,long feeTotal){
        View view = View.inflate(this, R.layout.payfor_goods_dialog, null);
        confirm = (Button) view.findViewById(R.id.btn_pay_confirm);
        cancle = (Button)view.findViewById(R.id.btn_cancle_click);
        tvFreight = (TextView)view.findViewById(R.id.truck_fee_total_size);
        tvCommision = (TextView)view.findViewById(R.id.commision_total);
        tvPayments = (TextView)view.findViewById(R.id.payments_total_size);
        byUser = (Spinner)view.findViewById(R.id.sp_man);
        tvPayments.setText("货款合计："+ UnitTransformUtil.cent2unit(feeTotal)+" 元，"+"共"+cargoInfos.size()+" 票");
        tvCommision.setText("手续费合计："+ UnitTransformUtil.cent2unit(commision) + " 元");
        tvFreight.setText("运费合计："+UnitTransformUtil.cent2unit(freight)+" 元，"+"共"+cargoInfos.size()+" 票");

        // The selection made here decides which handler id confirm writes into each cargo entry.
        byUser.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View itemView, int position, long id) {
                choiceUser = (ChildUser) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {
            @Override
            public String getItemStr(Object t) {
                ChildUser childuser = (ChildUser) t;
                dialogChoiceUser = childuser;
                return getUserName(childuser);
            }
        });
        byUser.setAdapter(userAdapter);
        if(childUsers != null && !childUsers.isEmpty()){
            int index = 0;
            // Preselects the last entry whose user id equals the logged-in user, or index 0 if
            // none matches. An exception in the loop, for example from an entry with a null user,
            // skips setSelection.
            long id = UserCache.getUserId();
            try {
                for (int i = 0; i < childUsers.size(); i++) {
                    if (id == childUsers.get(i).getUser().getId()) {
                        index = i;
                    }
                }
                byUser.setSelection(index);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The dialog is dismissed right after the request starts; it does not wait for the
            // result.
            confirm.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // If choiceUser is null, cargoInfos are sent without a handle user id.
                    if(choiceUser != null){
                        for (PayCargoInfo c : cargoInfos) {
                            c.setHandleUserId(choiceUser.getUser().getId());
                        }
                    }
                    ZxrApiUtil.modifyBatchPayCargo(PayForGoodsAct.this, cargoInfos, new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void result) {
                            ZxrUmengEventManager.getInstance().onEvent(PayForGoodsAct.this, "zxr_GoodsPayment_payPayment_confirm");
                            App.showToast("付款成功");
                            PayForGoodsAct.this.finish();
                        }
                    });
                    if(alertDialog != null){
                        alertDialog.dismiss();
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(alertDialog != null){
                        alertDialog.dismiss();
                    }
                }
            });
            // Kept in alertDialog so the two buttons can dismiss it.
            alertDialog = new AlertDialog.Builder(this).setView(view).show();
        }else{
            App.showToast("获取参数错误");
        }
    }
    /**
     * A user entry with no getUser shows an empty name.
     */
    private String getUserName(ChildUser childUser){
        return childUser.getUser() != null ?childUser.getUser().getName():"";
    }
    @Override
    protected void batchOrderPay(BatchInfo info) {
        // 不做任何操作
    }

    /**
     * The search uses the base class's current date range, keywords and sort order. page and size
     * are passed through unchanged.
     */
    @Override
    protected void loadData(long page, long size, UICallBack<Paginator<Ticket>> callback) {
        logisticsCheckSearch = new LogisticsCheckSearch();
        logisticsCheckSearch.setStartTime(this.getCurStartData());
        logisticsCheckSearch.setEndTime(this.getCurEndData());
        logisticsCheckSearch.setCargoStatus(cargoStatus);
        logisticsCheckSearch.setKeyword(this.getCurKeywords());
        logisticsCheckSearch.setTicketSort(this.getCurTicketSort());
        ZxrApiUtil.queryPayForCargoList(this, callback, logisticsCheckSearch, page, size);
    }

    @Override
    protected long getBillSubjectId() {
        return 0;
    }

    @Override
    protected String getBillStatisticsDescribe(List<Ticket> choiceDatas) {
        // As in btnConfirmOperate, a null getPaymentForCargo counts as 0.
        long fee = 0l;
        // For example, two tickets with payments of 1000 and 2500 give fee 3500 and size 2.
        int size = 0;
        if (choiceDatas != null && !choiceDatas.isEmpty()) {
            for (Ticket t : choiceDatas) {
                long feetemp = LongUtil.zeroIfNull(t.getTicketPrice().getPaymentForCargo());
                fee = fee + feetemp;
            }
            size = choiceDatas.size();
        }
        return "总计：已选 " + size + " 票，货款：" + UnitTransformUtil.cent2unit(fee) + "元";
    }

    @Override
    protected List<Ticket> getList(Paginator<Ticket> data) {
        // Null data gives a null list.
        return data != null ? data.getRecords() : null;
    }

    @Override
    protected CommTicketAdapter getPage1Adapter() {
        return new PaymentsPayPage1Adapter(this);
    }

    @Override
    protected CommTicketAdapter getPage2Adapter() {
        return new PaymentsPayPage2Adapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only on the first display.
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_GoodsPayment_pay");
    }

    @Override
    protected void btnChoiceOperate() {
        // The base action runs first, then the analytics event is sent.
        super.btnChoiceOperate();
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_payPayment_selected");
    }

    @Override
    protected void btnRemoveOperate() {
        // The base action runs first, then the analytics event is sent.
        super.btnRemoveOperate();
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_GoodsPayment_payPayment_remove");
    }
}
