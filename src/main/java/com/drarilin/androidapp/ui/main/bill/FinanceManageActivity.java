/*
 * Finance hub screen in expert mode, where public handlers taking a View each open one finance
 * screen and two title bar buttons switch to the web-based flow mode or open account book
 * settings. Switching to flow mode writes true under the preference key isFinanceFlow, starts
 * FlowFinanceManageActivity and finishes this screen. FlowFinanceManageActivity writes false to
 * the same key when switching back, so the two screens replace each other rather than stacking. A
 * teaching dialog path checks the isModeSwitch extra and the stored user profile before offering a
 * guide page.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.guide.TeachWebActivity;
import com.drarilin.androidapp.ui.main.account.AccountSetActivity;
import com.drarilin.androidapp.ui.main.account.AccountVoucherActivity;
import com.drarilin.androidapp.ui.main.bill.build.CloseReceivePayStatisticListActivity_;
import com.drarilin.androidapp.ui.main.finance.AdvanceFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.MonthlyPayFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.OrderPayFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.PayPaymentForCargoActivity;
import com.drarilin.androidapp.ui.main.finance.PaySendFeeListActivity;
import com.drarilin.androidapp.ui.main.finance.PickUpPayFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.ReceivePaymentForCargoActivity;
import com.drarilin.androidapp.ui.main.finance.ReceiveTransferChargeFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.ReturnTicketPayFinanceActivity;
import com.drarilin.androidapp.ui.main.finance.TransferChargeFinanceActivity;
import com.drarilin.androidapp.ui.main.order.FinanceSearchActivity;
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckCalculateActivity_;
import com.drarilin.androidapp.ui.views.dialog.TeachDialog;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.xline.model.UserProfile;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 财务中心
 */
@EActivity(R.layout.finance_manage_layout)
public class FinanceManageActivity extends BaseActivity{

    /**
     * When true, showTeachDialog returns at once without reading the profile.
     */
    @Extra
    boolean isModeSwitch;//是否为切换模式操作

    @AfterViews
    void AfterinjectView() {
        Button btnFlowMode = (Button) getTitleBar().addRightText("流程模式");
        btnFlowMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreManage.putBoolean("isFinanceFlow", true);
                startActivity(new Intent(FinanceManageActivity.this, FlowFinanceManageActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing after the fade transition keeps this screen from staying underneath
                // the flow screen.
                finish();
            }
        });

        Button btnAccountBook = (Button) getTitleBar().addRightText(getString(R.string.account_book_manage));
        btnAccountBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManageActivity.this,
                        AccountSetActivity.class));
            }
        });
    }

    private void showTeachDialog() {
        //判断是否是切换模式操作
        if (isModeSwitch) {
            return;
        }
        //判断是否显示
        final UserProfile userProfile = App.preferences.getUserProfile();
        // The dialog is offered only when a profile is stored and its finance flag is false; a
        // null profile or a true flag ends the method without showing anything.
        if (userProfile == null || userProfile.getFinance()) {
            return;
        }
        TeachDialog teachDialog = new TeachDialog(this);
        teachDialog.setTeachDialogListener(new TeachDialog.ITeachDialog() {
            @Override
            public void immediatelyTeach() {
                // The guide address joins the current environment's HTML domain with a fixed guide
                // page path, and TeachWebActivity opens it with a finance teaching title.
                String url = UrlManager.getEnvironment().getHtmlDomain()
                        + "/statics/mobile/build/Home/View/guide/delivery_shipment/index.html#23";
                Intent intent = new Intent(FinanceManageActivity.this,
                        TeachWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "财务管理教学");
                startActivity(intent);
            }

            @Override
            public void noHint() {
                // Declining further hints writes false to the finance flag, saves the profile to
                // local preferences, then sends it to the server with the progress indicator
                // disabled and no callback, so a failed upload is not reported here.
                userProfile.setFinance(false);
                App.preferences.setUserProfile(userProfile);
                ZxrApiUtil.saveOrUpdateUserProfile(getRpcTaskManager().enableProgress(false), userProfile, null);

            }
        });
        teachDialog.show();
    }

    /**
     * The public handlers below take a View and each start one finance screen; classes whose names
     * end in an underscore are AndroidAnnotations-generated and are started through their intent
     * builders, the rest through a plain Intent.
     */
    public void remember(View view) {
        startActivity(new Intent(this, RememberActivity.class));
    }

    public void paySendFee(View view) {
        startActivity(new Intent(this, PaySendFeeListActivity.class));
    }

    public void truckAdjust(View view){
        LoadTruckCalculateActivity_.intent(this).start();
    }

    public void noPayStatistics(View view) {
        NoPayStatisticsListActivity_.intent(this).start();
    }

    //日总账
    public void dayBook(View view) {
        startActivity(new Intent(this, AccountVoucherActivity.class));
    }

    //现结款
    public void spotPaymentProceeds(View view) {
        startActivity(new Intent(this, OrderPayFinanceActivity.class));
    }

    //提付款
    public void pickupProceeds(View view) {
        startActivity(new Intent(this, PickUpPayFinanceActivity.class));
    }

    //事后款
    public void receiptProceeds(View view) {
        startActivity(new Intent(this, ReturnTicketPayFinanceActivity.class));
    }

    //月结款
    public void monthProceeds(View view) {
        startActivity(new Intent(this, MonthlyPayFinanceActivity.class));
    }

    //垫付款
    public void advancePayment(View view) {
        startActivity(new Intent(this, AdvanceFinanceActivity.class));
    }

    //中转运费
    public void transferPayment(View view) {
        startActivity(new Intent(this, TransferChargeFinanceActivity.class));
    }

    public  void receiveMoney(View view){
        startActivity(new Intent(this, ReceivePaymentForCargoActivity.class));
    }

    public  void transferReceive(View view){
        startActivity(new Intent(this, ReceiveTransferChargeFinanceActivity.class));
    }

    //收取货款付款
    public void paymentMoney(View view) {
        startActivity(new Intent(this, PayPaymentForCargoActivity.class));
    }

    //未收统计
    public void unReceiveStatics(View view) {
        startActivity(new Intent(this, UnreceivedPayListActivity_.class));
    }

    //到付款统计
    public void closeReceivePayStatistics(View view) {
        CloseReceivePayStatisticListActivity_.intent(this).start();
    }

    //减免账单统计
    public void derateBillStatis(View view) {
        startActivity(new Intent(this, BillDerateStaticsActivity.class));
    }

    /**
     * 财务修改
     */
    public void financeModifyTicket(View view) {
        startActivity(new Intent(this, FinanceSearchActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the expert-mode entry event on every resume, so coming back from any child screen
        // counts again.
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_Finance_entry");
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }
}
