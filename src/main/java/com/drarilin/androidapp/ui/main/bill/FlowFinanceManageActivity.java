/*
 * Finance hub in flow mode: a WebView always shows a packaged local HTML page whose script calls
 * back into Java to open finance screens. The page reaches callPrepared on a JSAppObj, supplied
 * through getJsInterface under the name from getJsInterfaceDescribe, and each numeric index picks
 * one target activity. The title bar holds an expert mode button and an account book button that
 * opens AccountSetActivity. The switch back is done in onTitleRightClick, which clears the
 * isFinanceFlow preference, opens FinanceManageActivity and finishes this screen.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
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
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckCalculateActivity_;
import com.drarilin.androidapp.utils.HelpUtil;

/**
 * 流程模式的财务中心
 * 财务管理向导
 */
public class FlowFinanceManageActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the account book button below, this button gets no listener here; switching to
        // expert mode goes through onTitleRightClick.
        getTitleBar().addRightText("专家模式");

        Button btnAccountBook = (Button) getTitleBar().addRightText(getString(R.string.account_book_manage));
        btnAccountBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlowFinanceManageActivity.this,
                        AccountSetActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_flow_entry");
    }

    @Override
    public void onTitleRightClick(View v) {
        // Writes false before starting the expert screen through its generated builder, then
        // finishes so flow mode does not stay beneath it; no isModeSwitch extra is passed.
        SharedPreManage.putBoolean("isFinanceFlow", false);
        FinanceManageActivity_.intent(this).start();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    //始终加载本地的流程页面
    @Override
    public void openBrowser(String url) {
        // The url argument is never read, so any address passed in is replaced by the page under
        // android_asset.
        webView.loadUrl("file:///android_asset/html5/logistics/prepared/index.html");
    }

    @Override
    protected Object getJsInterface() {
        // A fresh JSAppObj is returned per call; it holds no state of its own and only uses the
        // outer activity to build and start intents.
        return new JSAppObj();
    }

    @Override
    protected String getJsInterfaceDescribe() {
        // This is the name paired with the object above, so a page call such as
        // jsAppObj.callPrepared(3) opens ReceivePaymentForCargoActivity.
        return "jsAppObj";
    }

    @Override
        public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentFinance(this);
    }

    //js与java交互接口
    class JSAppObj {
        @JavascriptInterface
        public void callPrepared(int index){
            Intent intent = null;
            // Indexes 1 to 10 and 12 to 18 each map to one activity, while 11 and any number
            // outside 1 to 19 fall to default and open nothing; for example callPrepared(9) opens
            // MonthlyPayFinanceActivity, but callPrepared(11) leaves intent null.
            switch(index) {
                case 1:
                    intent = new Intent(FlowFinanceManageActivity.this, AdvanceFinanceActivity.class);
                    break;
                case 2:
                    intent = new Intent(FlowFinanceManageActivity.this, OrderPayFinanceActivity.class);
                    break;
                case 3:
                    intent = new Intent(FlowFinanceManageActivity.this, ReceivePaymentForCargoActivity.class);
                    break;
                case 4:
                    intent = new Intent(FlowFinanceManageActivity.this, ReturnTicketPayFinanceActivity.class);
                    break;
                case 5:
                    intent = new Intent(FlowFinanceManageActivity.this, PickUpPayFinanceActivity.class);
                    break;
                case 6:
                    intent = new Intent(FlowFinanceManageActivity.this, TransferChargeFinanceActivity.class);
                    break;
                case 7:
                    intent = new Intent(FlowFinanceManageActivity.this, PayPaymentForCargoActivity.class);
                    break;
                case 8:
                    intent = new Intent(FlowFinanceManageActivity.this, PaySendFeeListActivity.class);
                    break;
                case 9:
                    intent = new Intent(FlowFinanceManageActivity.this, MonthlyPayFinanceActivity.class);
                    break;
                case 10:
                    intent = new Intent(FlowFinanceManageActivity.this, ReceiveTransferChargeFinanceActivity.class);
                    break;
                case 12:
                    intent = new Intent(FlowFinanceManageActivity.this, PayGoodsManageAct.class);
                    break;
                case 13:
                    intent = new Intent(FlowFinanceManageActivity.this, RememberActivity.class);
                    break;
                case 14:
                    intent = new Intent(FlowFinanceManageActivity.this, AccountVoucherActivity.class);
                    break;
                case 15:
                    intent = new Intent(FlowFinanceManageActivity.this, BillDerateStaticsActivity.class);
                    break;
                case 16:
                    intent = new Intent(FlowFinanceManageActivity.this, CloseReceivePayStatisticListActivity_.class);
                    break;
                case 17:
                    intent = new Intent(FlowFinanceManageActivity.this, UnreceivedPayListActivity_.class);
                    break;
                case 18:
                    intent = new Intent(FlowFinanceManageActivity.this, NoPayStatisticsListActivity_.class);
                    break;
                case 19:
                    // Index 19 starts the generated truck calculation screen through its own
                    // builder and returns, skipping the null check and startActivity below.
                    LoadTruckCalculateActivity_.intent(FlowFinanceManageActivity.this).start();
                    return;
                default:
                    break;
            }
            // The check skips the unmatched indexes that leave intent null, such as 0 or 11.
            if(intent != null){
                startActivity(intent);
            }
        }

    }
}
