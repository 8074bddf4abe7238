/*
 * Shows the cost of cargo insurance for one truck loading, lets the user buy it, and then
 * dispatches the truck. The three extras are checked in afterExtras. afterViews then fills the
 * text views from them and loads the user's insurance account balance over RPC. Tapping buy runs
 * the purchase through the shared RPC task manager. Success returns RESULT_OK. Failure offers a
 * retry, which fires the same button click again, or a fallback, doSendTruck, which starts the
 * truck without insurance and also returns RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LInsureCategory;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.service.InsureService;
import com.branedor.xline.service.TruckLoadingService;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stowage_insure_buy)
public class StowageInsureBuyActivity extends BaseActivity {

    @Extra
    LTruckLoading truckLoading;
    @Extra
    LInsureCategory insureCategory;
    @Extra
    InsureAccountModel insureAccount;

    @ViewById
    TextView tvInsureAmount;
    @ViewById
    TextView tvInsureCompanyName;
    @ViewById
    TextView tvInsureInfo;
    @ViewById
    TextView tvTruckInfo;
    @ViewById
    TextView tvInsureAccountInfo;
    @ViewById
    TextView tvThrift;
    @ViewById
    TextView tvPay;
    @ViewById
    TextView tvCall;
    @ViewById(R.id.btn_buy)
    Button btnBuy;

    @AfterExtras
    public void afterExtras(){
        // All three extras are dereferenced in afterViews and the click handlers, so if any is
        // missing the screen shows a parameter-error toast and finishes.
        if(truckLoading == null || insureCategory == null || insureAccount == null){
            Toast.makeText(this , "参数错误" , Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

    }

    @AfterViews
    public void afterViews(){
        // The premium is actualRatio times insureAmount divided by 1000, cut to a whole long by
        // the cast. For example, ratio 3 on an amount of 1,000,000 gives 3,000, which is then
        // formatted by cent2unit.
        final long actual = (long)(insureCategory.actualRatio*insureCategory.insureAmount / 1000.0);

        tvInsureCompanyName.setText("保险公司："+insureCategory.insureCompanyName);
        tvInsureInfo.setText("保险种类："+insureCategory.insuranceName);
        // insureAmount goes through cent2Wan, while the premium goes through cent2unit, so both
        // values are in the same base unit before formatting.
        tvInsureInfo.append("\n保险金额："+UnitTransformUtil.cent2Wan(Long.valueOf(insureCategory.insureAmount)) + "万");
        tvInsureInfo.append("\n保费金额："+UnitTransformUtil.cent2unit(Long.valueOf(actual))+"元");

        tvTruckInfo.setText("投保车辆："+truckLoading.truckPlateNo);
        // The vehicle-age label is always added, but a value follows it only when buyDate is set.
        // Otherwise the line ends after the colon.
        tvTruckInfo.append("\n车辆年限：");if(truckLoading.buyDate != null)tvTruckInfo.append(DateTimeHelper.getTimeFromPast(truckLoading.buyDate));
        tvTruckInfo.append("\n总投运单：" + truckLoading.total + "票");

        tvInsureAccountInfo.setText("投  保  人："+insureAccount.getHolderName());
        tvInsureAccountInfo.append("\n被保险人："+insureAccount.getRecognizeeName());
        // The purchase date is the device's current time when the screen is built, not a value
        // from the server.
        tvInsureAccountInfo.append("\n购买日期："+ DateTimeHelper.getShortTime(new Date()));

        // The market price uses the same per-thousand formula with marketRatio, and the saving is
        // market minus actual. For example, ratio 5 against 3 on 1,000,000 gives 5,000 - 3,000 =
        // 2,000.
        final long market = (long)(insureCategory.marketRatio*insureCategory.insureAmount / 1000.0);
        tvThrift.setText("节省：" + "¥" + UnitTransformUtil.cent2unit(Long.valueOf(market - actual)));
        tvPay.setText("¥"+UnitTransformUtil.cent2unit(Long.valueOf(actual)));

        tvCall.setText("4000000000");
        tvCall.setTextColor(App.getInstance().getResources().getColor(R.color.blue2));
        tvCall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The number is underlined and tinted so it looks like a link, and tapping it hands the
        // same number to UIUtil.callPhone.
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callPhone(StowageInsureBuyActivity.this , "4000000000");
            }
        });

        loadInsureAmount();
    }

    /**
     * Fetches the current user's insurance accounts and shows a balance in tvInsureAmount. Nothing
     * else depends on the result.
     */
    private void loadInsureAmount(){
        final RpcInvokeOperation<List<InsureAccountModel>> operation = new RpcInvokeOperation<>();
        operation.setService(InsureService.class).setMethod("queryAccount")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<List<InsureAccountModel>>(){
                    @Override
                    public void onTaskSucceed(List<InsureAccountModel> result) {
                        // A null or empty list leaves tvInsureAmount unchanged. Only the first
                        // account's balance is shown, formatted by cent2unit with 2 as its second
                        // argument.
                        if(result != null && result.size() > 0){
                            tvInsureAmount.setText("￥" + UnitTransformUtil.cent2unit(result.get(0).getBalance(), 2));
                        }
                    }
                });
        // This call turns on the error toast and progress display, so a failed balance query is
        // reported to the user.
        getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(operation).execute();
    }

    @Click(R.id.btn_buy)
    public void onInsureBuyClick(){
        // The progress message is set on the shared task manager before executeOperation, so the
        // purchase request shows this text.
        getRpcTaskManager().enableProgress(true).setProgressMessage("保单处理中");
        // LInsureCategory.buy builds the purchase operation from the chosen category and the
        // loading. The callback decides what happens next.
        executeOperation(LInsureCategory.buy(insureCategory, truckLoading, new UICallBack<String>(){
            @Override
            public void onTaskSucceed(String result) {
                // The success message says the truck has already been dispatched, so closing the
                // dialog only reports RESULT_OK and finishes. No separate start call is made.
                DialogUtil.showOneBtnDialog(StowageInsureBuyActivity.this, "货运险投保提示", "投保成功，已经完成发车操作", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StowageInsureBuyActivity.this.setResult(RESULT_OK);
                        StowageInsureBuyActivity.this.finish();
                    }
                });
            }

            @Override
            public void onTaskFailure(String key, String error) {
                // setCancelable(true) lets the user dismiss the dialog without choosing, which
                // leaves the screen open to try buying again.
                DialogUtil.showTwoBtnDialog(StowageInsureBuyActivity.this,
                        "货运险投保提示",
                        "您当前投保失败，如需再重试一次，如果重试失败，请与人保电话联系",
                        "重试",
                        "放弃投保去发车",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Retry works by calling performClick on btnBuy, which
                                        // runs onInsureBuyClick again through its click binding.
                                        StowageInsureBuyActivity.this.btnBuy.performClick();
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        // This is the fallback: it starts the truck without
                                        // insurance.
                                        doSendTruck();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).setCancelable(true);
            }
        }));
    }

    /**
     * Starts the loading through TruckLoadingService.start, with the user id and truckLoading.id.
     * On success it returns RESULT_OK like the purchase path, so the caller gets the same result
     * either way. The progress message is changed on the shared task manager before the call runs.
     */
    private void doSendTruck(){
        final RpcInvokeOperation<Void> operation = new RpcInvokeOperation<>();
        getRpcTaskManager().setProgressMessage("发车中");
        executeOperation(operation.setService(TruckLoadingService.class).setMethod("start").setParams(UserCache.getUserId(), truckLoading.id)
                .setCallback(new UICallBack<Void>(){

                    @Override
                    public void onTaskSucceed(Void result) {
                        Toast.makeText(getBaseContext(),  "发车成功", Toast.LENGTH_SHORT).show();
                        StowageInsureBuyActivity.this.setResult(RESULT_OK);
                        StowageInsureBuyActivity.this.finish();
                    }
                }));
    }
}
