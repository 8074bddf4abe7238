/*
 * Shows one selected staff member's receipt and payment totals, lets the signed-in account write
 * them off after a confirmation dialog, and opens per-category detail lists. The selected
 * ChildUser is held in the field user and mirrored in ACache under a key built from the signed-in
 * account id, so it comes back on the next launch. Network work runs as QueryTotalByUserId and
 * WriteOffAll objects passed to ExecutService together with the shared handler, whose message
 * handling refreshes the screen. Each place that picks up a user (initView, onActivityResult) runs
 * checkUser first, and onResume checks again before reloading.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.PersonalMoneyCheckService.QueryTotalByUserId;
import com.drarilin.androidapp.business.service.PersonalMoneyCheckService.WriteOffAll;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.bill.NoteOneListActivity_;
import com.drarilin.androidapp.utils.MyToast;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.cache.ACache;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.PersonalTicketMoneyTotal;

public class TicketWriteOffActivity extends BaseActivity {

    private static final String TAG = "TicketWriteOffActivity";
    /**
     * Sent by onResume to defer loadData to the handler; CMD_OK is a second way to trigger
     * requestWriteOff without the dialog.
     */
    private static final int MSG_GET_DATA = 1001;
    private static final int CMD_CANCE = 1002;
    private static final int CMD_OK = 1003;

    private TextView tvInFunds, tvOutFunds, tvTotal, tvName, tvReciverTotal, tvPayTotal, tvRemarkReceiver,
            tvRemarkPay, tvRebate, tvInsured, tvPayCargo, tvReceiveCargo, tvOutFundsTransit, tvAdvance;
    private Button btnWriteOff,btnWriteOffHistory;
    private LinearLayout llFreight, llInsuranceFee, llReceiveCargo,llRebate, llPayCargo,  llAdvance, llPayTransfer;
    /**
     * Assigned in initView before checkUser runs, because checkUser writes to this cache when it
     * rejects a user.
     */
    private ACache aCache;
    /**
     * The staff member being written off; null means none is chosen, and the click handlers and
     * loadData test for that before using it.
     */
    private ChildUser user;
    /**
     * Latest successful query result; updateView does nothing while this is null.
     */
    private PersonalTicketMoneyTotal personalTicketMoneyTotal;
    /**
     * Net balance from the last updateView, in the same units as the query fields; doWriteOff
     * shows it in the dialog title, so it is 0 until the first query succeeds.
     */
    private long total = 0L;

    /**
     * Handler() binds to the Looper of the thread creating the activity, so every case here runs
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA:// 获取数据
                    loadData();
                    break;
                // One message code carries both request results; the two instanceof checks tell
                // them apart, so a new request type needs its own branch here.
                case 10000:
                    if (msg.obj instanceof WriteOffAll) {
                        WriteOffAll writeOff = (WriteOffAll) msg.obj;
                        if (writeOff.isOperationSuccess()) {
                            App.showToast("核销完成");
                            // After a successful write-off the totals are fetched again, so the
                            // screen shows the server's cleared figures instead of clearing them
                            // locally.
                            loadData();
                        } else {
                            App.showToast(writeOff.GetFailReason());
                        }

                    }
                    if (msg.obj instanceof QueryTotalByUserId) {
                        QueryTotalByUserId queryData = (QueryTotalByUserId) msg.obj;
                        if (queryData.isOperationSuccess()) {
                            personalTicketMoneyTotal = queryData.personalTicketMoneyTotal;
                            // The user is cached only after a successful query, so a choice that
                            // fails to load is not remembered as the last one.
                            aCache.put(UserCache.getUserId() + "lastChildUser", user);
                            updateView();
                        } else {
                            App.showToast(queryData.GetFailReason());
                        }
                        // Closes the dialog opened in loadData on both the success and failure
                        // paths of the query.
                        closeProgressDlg();
                    }
                    break;
                case CMD_OK:
                    MobclickAgent.onEvent(TicketWriteOffActivity.this, "left_quedinghexiao");
                    // 确认
                    requestWriteOff();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_off_ticket_activity);
        initView();
    }

    @Override
    protected void onResume() {
        // The check also drops a cached user that has become disallowed, in which case no load is
        // queued.
        if (checkUser()) {
        handler.sendEmptyMessage(MSG_GET_DATA);
        }
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Finance_Verification_entry");//进入_核销
    }

    /**
     * Returns true only if a user is set and either the signed-in account has role id 1 or the
     * selected user does not. Example: the account lacks role 1 and the selected roleIds are [1,
     * 3], so the toast shows, user becomes null and the cache entry is overwritten with null; with
     * no user selected it just returns false.
     */
    private boolean checkUser() {
        boolean result = false;
        if (user != null) {
            if(!UserCache.hasRoleId(1L)&&user.getRoleId().contains(1L)){
                App.showToast("对不起，您不能对专线老板进行核销");
                user=null;
                // Writes null under the same per-account key, so the rejected user is not restored
                // on the next launch.
                aCache.put(UserCache.getUserId() + "lastChildUser", user);
            } else {
                result = true;
            }
        }

        return result;
    }


    private void initView() {
        setMyActionBar();

        tvName = (TextView) findViewById(R.id.tvName);
        tvInFunds = (TextView) findViewById(R.id.tvInFunds);
        tvAdvance = (TextView) findViewById(R.id.tvAdvance);
        tvOutFunds = (TextView) findViewById(R.id.tvOutFunds);
        tvOutFundsTransit = (TextView) findViewById(R.id.tvOutFundsTransit);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvRebate = (TextView) findViewById(R.id.tvRebate);
        tvInsured = (TextView) findViewById(R.id.tvInsured);
        tvPayCargo = (TextView) findViewById(R.id.tvPayCargo);
        tvReceiveCargo = (TextView) findViewById(R.id.tvInCargo);

        btnWriteOff = (Button) findViewById(R.id.btnWriteOff);
        btnWriteOffHistory = (Button) findViewById(R.id.btnWriteOffHistory);
        tvReciverTotal = (TextView) findViewById(R.id.tvReciverTotal);
        tvPayTotal = (TextView) findViewById(R.id.tvPayTotal);
        tvRemarkPay = (TextView) findViewById(R.id.tvRemarkPay);
        tvRemarkReceiver = (TextView) findViewById(R.id.tvRemarkReceiver);


        llAdvance = (LinearLayout) findViewById(R.id.llAdvance);
        llFreight = (LinearLayout) findViewById(R.id.llFreight);
        llInsuranceFee = (LinearLayout) findViewById(R.id.llInsuranceFee);
        llPayTransfer = (LinearLayout) findViewById(R.id.llPayTransfer);
        llRebate = (LinearLayout) findViewById(R.id.llRebate);
        llReceiveCargo = (LinearLayout) findViewById(R.id.llReceiveCargo);
        llPayCargo = (LinearLayout) findViewById(R.id.llPayCargo);


        findViewById(R.id.llRemarkReceiver).setOnClickListener(onClickListener);
        findViewById(R.id.llRemarkPay).setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        btnWriteOff.setOnClickListener(onClickListener);
        btnWriteOffHistory.setOnClickListener(onClickListener);
        llAdvance.setOnClickListener(onClickListener);
        llFreight.setOnClickListener(onClickListener);
        llInsuranceFee.setOnClickListener(onClickListener);
        llPayTransfer.setOnClickListener(onClickListener);
        llRebate.setOnClickListener(onClickListener);

        llPayCargo.setOnClickListener(onClickListener);
        llReceiveCargo.setOnClickListener(onClickListener);


        // Placeholders are set first so that a valid cached user can replace the "请选择" name text
        // just after.
        setDefaultValue();
        aCache = ACache.get(this);
        // The key joins the signed-in account id with a fixed suffix, so each account on the
        // device remembers its own last selection.
        user = (ChildUser) aCache.getAsObject(UserCache.getUserId() + "lastChildUser");
        if (checkUser()) {
            tvName.setText(user.getUser().getName());
        }

    }

    /**
     * Fills every amount row from personalTicketMoneyTotal and computes the three totals. Each
     * getter passes through LongUtil.zeroIfNull before arithmetic, and each result goes through
     * cent2unitNoFormat with a "￥" prefix.
     */
    private void updateView() {
        if(personalTicketMoneyTotal!=null) {
            tvInFunds.setText("￥"+UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getFreightAmount()) ));
            tvAdvance.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getBorrowAmount())));
            tvInsured.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceiveInsuranceFeeAmount())));
            // Payment rows (advance, pay cargo, transfer, rebate) are multiplied by -1 so they
            // display as negative amounts, while receipt rows keep their sign.
            tvOutFunds.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getAdvanceAmount()) * -1));
            tvReceiveCargo.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceivePaymentForCargo())));
            tvPayCargo.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayPaymentForCargo()) * -1));
            tvOutFundsTransit.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayTransferFreight()) * -1));
            tvRebate.setText("￥"+UnitTransformUtil.cent2unitNoFormat(  LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayRebateAmount()) * -1 ));
            // The two "other" amounts are read once and reused in the totals and in the remark
            // rows.
            Long pay = LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayKeepAccount());
            Long receiver = LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceiveKeepAccount());
            // Net = borrow + freight + insurance + received cargo + other received, minus advance
            // + transfer + rebate + paid cargo + other paid. Example: 200+1000+0+300+50 minus
            // 100+0+20+0+30 gives 1400.
            total = (LongUtil.zeroIfNull(personalTicketMoneyTotal.getBorrowAmount())
                    + LongUtil.zeroIfNull(personalTicketMoneyTotal.getFreightAmount())
                    + LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceiveInsuranceFeeAmount())
                    + LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceivePaymentForCargo())
                    + receiver-
                    LongUtil.zeroIfNull(personalTicketMoneyTotal.getAdvanceAmount())
                    -LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayTransferFreight())
                    -LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayRebateAmount())
                    -LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayPaymentForCargo()) - pay);
            // Sum of all payment items as a negative number; with the example's values it is
            // -(100+0+20+30+0) = -150.
            long payTotal = -LongUtil.zeroIfNull(personalTicketMoneyTotal.getAdvanceAmount())
                    -LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayTransferFreight())
                    -LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayRebateAmount()) - pay
                    - LongUtil.zeroIfNull(personalTicketMoneyTotal.getPayPaymentForCargo());

            // Receipts here leave out the borrow amount that total includes, so total =
            // reciverTotal + borrow + payTotal; in the example 1350 + 200 - 150 = 1400.
            long reciverTotal = LongUtil.zeroIfNull(personalTicketMoneyTotal.getFreightAmount())
                    + LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceiveInsuranceFeeAmount())
                    + receiver
                    + LongUtil.zeroIfNull(personalTicketMoneyTotal.getReceivePaymentForCargo());

            tvPayTotal.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( payTotal));
            tvReciverTotal.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( reciverTotal));
            tvTotal.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( total));
            // Unlike the other payment rows, the "other paid" amount is shown without the -1 sign
            // flip.
            tvRemarkPay.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( pay));
            tvRemarkReceiver.setText("￥"+ UnitTransformUtil.cent2unitNoFormat( receiver));
        }
    }

    /*设置默认值*/
    private void setDefaultValue(){
        // Every amount view gets write_off_value formatted with 0, the state shown before any
        // query returns.
        tvName.setText("请选择");
        tvInFunds.setText(String.format(getString(R.string.write_off_value), 0));
        tvAdvance.setText(String.format(getString(R.string.write_off_value), 0));
        tvOutFunds.setText(String.format(getString(R.string.write_off_value), 0));
        tvOutFundsTransit.setText(String.format(getString(R.string.write_off_value), 0));
        tvPayCargo.setText(String.format(getString(R.string.write_off_value), 0));
        tvReceiveCargo.setText(String.format(getString(R.string.write_off_value), 0));
        tvRebate.setText(String.format(getString(R.string.write_off_value), 0));
        tvInsured.setText(String.format(getString(R.string.write_off_value), 0));
        tvTotal.setText(String.format(getString(R.string.write_off_value), 0));
        tvPayTotal.setText(String.format(getString(R.string.write_off_value), 0));
        tvReciverTotal.setText(String.format(getString(R.string.write_off_value), 0));
        tvRemarkPay.setText(String.format(getString(R.string.write_off_value), 0));
        tvRemarkReceiver.setText(String.format(getString(R.string.write_off_value), 0));
    }


    private void loadData() {
        Log.d(TAG, "loadData");
        // Both the ChildUser and its inner user must be present, because the request needs the
        // inner user's id.
        if (user != null && user.getUser() != null) {
            // The progress dialog is closed by the handler when the query result arrives.
            showProgressDlg(getString(R.string.write_off_menu_tit), "数据加载中...");
            QueryTotalByUserId queryTotalByUserId = new QueryTotalByUserId(handler, UserCache.getUserId(), user.getUser().getId());
            // Runs the query off the UI thread; its result returns to handler under code 10000.
            ExecutService.execute(queryTotalByUserId);
        } else {
            App.showToast("请选择核销人员");
        }
    }

    private void setMyActionBar() {
        setTitle(getString(R.string.write_off_menu_tit));
        // The right-hand title bar text opens the advance screen through toAdvanceUI.
        titleBar.addRightText(getString(R.string.write_off_btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdvanceUI();
                ZxrUmengEventManager.getInstance().onEvent(TicketWriteOffActivity.this,"zxr_Finance_Verification_advance");//进入_核销_借款管理
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception thrown while handling a click shows a toast and closes the screen.
            // The two "other" rows, like the other detail rows, call checkUserChosen before reading
            // user.
            try {
                switch (v.getId()) {
                    case R.id.tvName:
                        MobclickAgent.onEvent(TicketWriteOffActivity.this, "left_hexiaoren");
                        openWriteOffNameSelect();
                        break;
                    case R.id.llFreight:
                        //运费(收)
                        if (checkUserChosen()) {
                            // Each detail row starts TicketWriteOffListActivity with the same
                            // three extras; only the CostType and the title change between rows.
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.Freight);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "运费(收)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llReceiveTransfer:
                        //中转费(收)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.ReceiveTransfer);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "中转费(收)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llReceiveCargo:
                        //货款(收)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.ReceivePaymentForCargo);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "货款(收)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llInsuranceFee:
                        //保价费(收)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.InsuranceFee);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "保价费(收)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llRemarkReceiver:
                        //其它(收)跳转
                        if (checkUserChosen()) {
                            // The "other" rows open NoteOneListActivity_ instead, with isPayment
                            // false here for receipts and true in the llRemarkPay case for
                            // payments.
                            NoteOneListActivity_.intent(TicketWriteOffActivity.this).isPayment(false).handlerUserId(user.getUser().getId()).start();
                        }
                        break;
                    case R.id.llAdvance:
                        //垫付费 支出(付)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.Advance);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "垫付费(支)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llPayTransfer:
                        //中转费(付)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.PayTransfer);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "中转费(支)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llPayCargo:
                        //货款(付)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.PayPaymentForCargo);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "货款(支)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llRebate:
                        //回扣(付)
                        if (checkUserChosen()) {
                            Intent intent = new Intent();
                            intent.setClass(TicketWriteOffActivity.this, TicketWriteOffListActivity.class);
                            intent.putExtra("costType", CostType.Rebate);
                            intent.putExtra("attnUserId", user.getUser().getId());
                            intent.putExtra("title", "回扣(支)");
                            startActivity(intent);
                        }
                        break;
                    case R.id.llRemarkPay:
                        //其它(付)跳转
                        if (checkUserChosen()) {
                            NoteOneListActivity_.intent(TicketWriteOffActivity.this).isPayment(true).handlerUserId(user.getUser().getId()).start();
                        }
                        break;
                    case R.id.btnWriteOff:
                        ZxrUmengEventManager.getInstance().onEvent(TicketWriteOffActivity.this,"zxr_Finance_Verification_verification");//进入_核销_确认核销
                        doWriteOff();
                        break;
                    case R.id.btnWriteOffHistory:
                        ZxrUmengEventManager.getInstance().onEvent(TicketWriteOffActivity.this,"zxr_Finance_Verification_verificationRecord");//进入_核销_核销记录
                        // The history screen is opened without checkUserChosen, so it works before
                        // any user is selected.
                        TicketWriteOffHistoryActivity_.intent(TicketWriteOffActivity.this).start();
                        break;


                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                App.showToast("操作异常，请重试");
                finish();
            }
        }
    };

    /**
     * Only tests user for null and shows a toast; unlike loadData and doWriteOff it does not look
     * at user.getUser().
     */
    private boolean checkUserChosen() {
        boolean result = true;
        if (user == null) {
            MyToast.makeText(this, "请选择核销对象");
            result = false;
        }
        return result;
    }


    private void openWriteOffNameSelect() {
        Log.d(TAG, "openWriteOffNameSelect");
        Intent intent = new Intent(this, SelectManActivity.class);
        // The chosen user comes back in onActivityResult, which matches on the same SELECT_MAN_TAG
        // request code.
        startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
    }

    private void doWriteOff() {
        Log.d(TAG, "doWriteOff");
        // The confirm dialog is shown only when a user with an inner user is set; the title uses
        // total from the most recent updateView.
        if (user != null && user.getUser() != null) {
            new MyAlertDialog.Builder(this)
                    .setTitle("核销（合计￥"+UnitTransformUtil.cent2unitNoFormat(total)+"）")
                    .setMessage("操作以后当前人员收支将清零,您确认要核销该笔帐？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(TicketWriteOffActivity.this, "left_quedinghexiao");
                            // Confirming sends the request straight away; the handler's
                            // WriteOffAll branch toasts the result and reloads on success.
                            requestWriteOff();
                        }
                    }).show();
        } else {
            App.showToast("请选择核销对象");
        }
    }


    /**
     * Reads user.getUser() without a check, so callers must make sure both are non-null;
     * doWriteOff checks this before it shows the dialog.
     */
    private void requestWriteOff() {
        WriteOffAll writeOff = new WriteOffAll(handler, UserCache.getUserId(), user.getUser().getId());
        ExecutService.execute(writeOff);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled picker and a null result all keep the current user
        // unchanged.
        if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK) {
            if (data != null) {
                // This local variable shadows the field; the field is updated only after the null
                // check below.
                ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
                if (user != null) {
                    this.user = user;
                    // checkUser sees the new value because the field was assigned first; on
                    // rejection it has already cleared the cache, and the else branch clears the
                    // field.
                    if (checkUser()) {
                        tvName.setText(user.getUser().getName());
                        // Loads directly instead of through MSG_GET_DATA, because the picker
                        // result already arrives on the UI thread.
                        loadData();
                    } else {
                        this.user = null;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*跳转至核销下借款UI*/
    private void toAdvanceUI(){
        ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Verification_advance_click");//进入_核销_核销下借款UI
        // PreBorrowActivity is opened with no extras, so it does not depend on which user is
        // selected here.
        startActivity(new Intent(this,PreBorrowActivity.class));
    }

}
