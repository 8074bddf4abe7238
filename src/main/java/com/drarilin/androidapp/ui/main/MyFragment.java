/*
 * Builds the personal page of the main screen: a header with the company, user, role, ticket count
 * and rating, a list of entries that each open another screen, and a message badge and loan text
 * that are filled in from remote calls. onViewCreated finds the views and wires the clicks.
 * onSelected resets the title bar and refreshes the badge, the loan text and the ticket count each
 * time the page is chosen, while onResume only repaints the header from UserCache. Each remote
 * query is an RpcInvokeOperation queued on an RpcTaskManager and run by execute(), and its
 * UICallBack or UIPageCallBack writes the result into the views. totalTicketCnt is shared by the
 * header repaint and the ticket query, so a later repaint keeps the last count.
 */
package com.drarilin.androidapp.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.MainTitleBarCallBack;
import com.drarilin.androidapp.ui.base.ZxrMainPageFragment2;
import com.drarilin.androidapp.ui.guide.HelpActivity;
import com.drarilin.androidapp.ui.login.MyShopAct;
import com.drarilin.androidapp.ui.login.ShopCertificateActivity_;
import com.drarilin.androidapp.ui.main.bill.LineLoanActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.ui.main.insurance.InsuranceListActivity_;
import com.drarilin.androidapp.ui.main.menu.AboutActivity_;
import com.drarilin.androidapp.ui.main.menu.AcknowledgementActivity;
import com.drarilin.androidapp.ui.main.menu.FeedbackAct;
import com.drarilin.androidapp.ui.main.menu.InviteActivity;
import com.drarilin.androidapp.ui.main.menu.MsgListActivity_;
import com.drarilin.androidapp.ui.main.menu.SettingActivity_;
import com.drarilin.androidapp.ui.main.menu.SwitchSiteActivity_;
import com.drarilin.androidapp.ui.main.menu.carmanager.CarManagerActivity;
import com.drarilin.androidapp.ui.main.sms.SMSServiceActivity_;
import com.drarilin.androidapp.ui.main.wallet.AccountSelectAct;
import com.drarilin.androidapp.ui.main.wallet.CertiResultActivity;
import com.drarilin.androidapp.ui.main.wallet.CertificationActivity;
import com.drarilin.androidapp.ui.test.TestActivity;
import com.drarilin.androidapp.ui.views.BadgeView;
import com.branedor.app.ZxrApp;
import com.branedor.app.bluepage.CompanyInfoPanel;
import com.branedor.lib.rpc.RpcInterface;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.LogisticsCompanyTotal;
import com.branedor.xline.model.Message;
import com.branedor.xline.model.TransferEvaluation;
import com.branedor.xline.model.ZxLoan;
import com.branedor.xline.model.pay.RealnameInfo;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.MessageService;
import com.branedor.xline.service.TransferEvaluationService;
import com.branedor.xline.service.UserService;

import java.util.List;

/**
 * Registers itself as the click listener for every entry, so onClick picks the action by view id.
 */
public class MyFragment extends ZxrMainPageFragment2 implements View.OnClickListener {

    private static final String TAG = MyFragment.class.getSimpleName();

    /**
     * Wraps the header layout and stays null until onViewCreated, which is why onResume checks it
     * before repainting.
     */
    private CompanyInfoPanel layCompanyHead;
    /**
     * Created on first use by updateRedDotDisplay and attached to tvNotification, then reused for
     * every later refresh.
     */
    private BadgeView bvNoticeMsg;
    private TextView tvNotification;
    /**
     * Stays null until onViewCreated finds the claim button; setCanClaim uses that to ignore calls
     * made before the view exists.
     */
    private View claimView = null;
    /**
     * Last ticket count returned by queryTotalById; at zero the count is left out of the name,
     * while 12 gives the user name followed by " (12票)".
     */
    private long totalTicketCnt;
    /**
     * Shows the loan message, in which each "|" is turned into a line break.
     */
    private TextView loanDescribe;


    @Override
    public void onSelected() {

        // Every right-hand button, text and the location label are switched off before the search
        // box is shown, so the bar shows only what this page uses.
        titleBar.setRightBtn3Status(false);
        titleBar.setRightText3Status(false);
        titleBar.setRightBtn2Status(false);
        titleBar.setRightBtnStatus(false);

        titleBar.showSearchView();
        titleBar.setLeftLoctionStatus(false, null);

        titleBar.setSearchHint("运单号/手机号/姓名/地名/货品名/件数");

        titleBar.setListener(new MainTitleBarCallBack() {
            @Override
            public void onSearchClick() {

                // isAdded guards getActivity(), which returns null once the fragment is detached,
                // before the search screen is started with its enter animation.
                if (isAdded()) {
                    SearchActivity_.intent(getActivity()).start();
                    getActivity().overridePendingTransition(R.anim.main_search_in, R.anim.zxr_activity_stay);
                }
            }
        });

        // Each selection reloads the badge, the loan text and the ticket count, but not the
        // rating, which is loaded only when the view is created.
        if (isAdded()) {
            updateRedDotDisplay();  // 刷新消息红点
            updateHeadCompanyInfoDisplay(false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Repaints the header from cached user data without any request, and only while this page
        // has focus and after the panel exists.
        if (isFocused() && layCompanyHead != null) {
            updateHeadCompanyInfoDisplay(false, false);
        }

    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The panel must exist before updateHeadCompanyInfoDisplay below, which writes into it
        // straight away.
        layCompanyHead = new CompanyInfoPanel(findViewById(R.id.layCompanyHead));
        layCompanyHead.getRootView().setOnClickListener(this);

        // The first paint loads the rating and skips the ticket count, because onSelected loads
        // the count.
        updateHeadCompanyInfoDisplay(true, false);

        // updateRedDotDisplay needs this view for its badge and returns early while it is still
        // null.
        tvNotification = (TextView) findViewById(R.id.tvNotification);

        loanDescribe = (TextView) findViewById(R.id.tv_describe);

        findViewById(R.id.laySmsService).setOnClickListener(this);
        findViewById(R.id.layTruckManager).setOnClickListener(this);
        findViewById(R.id.laySetting).setOnClickListener(this);
        findViewById(R.id.layFeedback).setOnClickListener(this);
        findViewById(R.id.layNotification).setOnClickListener(this);
        findViewById(R.id.layInvite).setOnClickListener(this);
        findViewById(R.id.layAbout).setOnClickListener(this);
        findViewById(R.id.layThank).setOnClickListener(this);
        findViewById(R.id.layInsurance).setOnClickListener(this);
        findViewById(R.id.layWallet).setOnClickListener(this);
        findViewById(R.id.tvSwitchSite).setOnClickListener(this);
        findViewById(R.id.myhelp).setOnClickListener(this);
        findViewById(R.id.llLineLoan).setOnClickListener(this);
        findViewById(R.id.tvRealNameCertis).setOnClickListener(this);

        findViewById(R.id.test).setVisibility(View.GONE);
        claimView = findViewById(R.id.btn_claim);
        claimView.setOnClickListener(this);
        // 认领结果可能在本页的视图建好之前就已返回，由 MainActivity 记着
        if (getActivity() instanceof MainActivity) {
            setCanClaim(((MainActivity) getActivity()).isCanClaim());
        }
    }

    /**
     * Before onViewCreated has found the claim button this does nothing; onViewCreated then
     * takes the value MainActivity kept.
     */
    public void setCanClaim(boolean canClaim) {
        if (claimView != null) {
            if (canClaim) claimView.setVisibility(View.VISIBLE);
            else claimView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the name, avatar, person name and role at once from UserCache, then queues optional
     * reloads on the fragment's own manager: reloadEvaluation fetches the average score and
     * reloadTicketCnt fetches the ticket count, each executed right away.
     */
    private void updateHeadCompanyInfoDisplay(boolean reloadEvaluation, boolean reloadTicketCnt) {
        layCompanyHead.setCompanyName(UserCache.getCompanyName());
        layCompanyHead.setHeadImage(UserCache.getUserAvatarUrl());
        // Uses the count kept from the last query, so a repaint that does not reload still shows
        // it.
        if (totalTicketCnt > 0)
            layCompanyHead.setPersonName(StrUtil.null2Str(UserCache.getUserName()) + " (" + totalTicketCnt + "票)");
        else
            layCompanyHead.setPersonName(StrUtil.null2Str(UserCache.getUserName()));

        layCompanyHead.setRoleText(RoleManager.getRoleName(UserCache.getUserDetail()));

        if (reloadEvaluation) {

            getRpcTaskManager().addOperation(new RpcInvokeOperation<TransferEvaluation>()
                    .setService(TransferEvaluationService.class)
                    .setMethod("queryEvaluationByCompanyId")
                    .setParams(UserCache.getUserId(), UserCache.getCompanyId())
                    .setCallback(new UICallBack<TransferEvaluation>() {
                        @Override
                        public void onTaskSucceed(TransferEvaluation result) {
                            if(result != null) {
                                // The score is cut to an int, so 4.8 shows as 4; a null result or
                                // score leaves the rating that is already shown.
                                if (result.getAverageScore() != null){
                                    layCompanyHead.setEvaluation(result.getAverageScore().intValue());

                                }
                            }
                        }
                    })).execute();
        }

        if (reloadTicketCnt) {

            // The progress indicator is off because this runs every time the page is selected.
            getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<LogisticsCompanyTotal>()
                    .setService(LogisticsCompanyService.class)
                    .setMethod("queryTotalById")
                    .setParams(UserCache.getUserId(), UserCache.getCompanyId())
                    .setCallback(new UICallBack<LogisticsCompanyTotal>() {
                        @Override
                        public void onTaskSucceed(LogisticsCompanyTotal result) {
                            if(result!= null && result.getTicketCount() != null){
                                totalTicketCnt = result.getTicketCount();
                                layCompanyHead.setPersonName(StrUtil.null2Str(UserCache.getUserName()) + " (" + totalTicketCnt + "票)");
                            }else{
                                totalTicketCnt = 0;
                                layCompanyHead.setPersonName(StrUtil.null2Str(UserCache.getUserName()));
                            }
                        }
                    }) ).execute();

        }
    }

    /**
     * Builds one batch that holds the unread-message query and the loan query and runs them with a
     * single execute.
     */
    private void updateRedDotDisplay() {

        if (bvNoticeMsg == null) {

            // With no notification view yet, the method returns before anything is queued, so the
            // loan text is not loaded either.
            if (tvNotification == null)
                return;

            bvNoticeMsg = new BadgeView(App.getInstance(), tvNotification);
            bvNoticeMsg.setTextSize(7);
        }

        // The condition selects this user's entries that are unread, shown and flagged as
        // messages.
        Message msgCondition = new Message();
        msgCondition.setUserId(UserCache.getUserId());
        msgCondition.setIsRead(false);
        msgCondition.setIsShow(true);
        msgCondition.setIsMsg(true);

        // Uses its own multi-task manager instead of getRpcTaskManager and hands it the host
        // activity as RpcInterface; the cast throws ClassCastException if the activity does not
        // implement it.
        RpcTaskManager rpcMsg = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK);
        rpcMsg.setRpcTaskInterface((RpcInterface) getActivity());
        rpcMsg.enableProgress(false).enableErrToast(true);

        rpcMsg.addOperation(new RpcInvokeOperation<Message>()
                .setService(MessageService.class)
                .setMethod("queryPageMessage")
                .setParams(msgCondition, 1, 1)
                .setCallback(new UIPageCallBack<Message>() {

                    @Override
                    public void onPageResult(long totalCount, List<Message> list) {

                        if (totalCount > 0) {
                            bvNoticeMsg.show();
                        } else {
                            bvNoticeMsg.hide();
                        }
                    }
                }));

        // Passing false only adds the loan query to this batch; the execute call below runs both
        // queries.
        loadZxLoan(rpcMsg, false);

        rpcMsg.execute();
    }

    /**
     * Queues getZxLoan for the current user on the given manager; isExecute decides whether it
     * runs now or waits for the caller's execute.
     */
    private void loadZxLoan(RpcTaskManager rpcTaskManager,boolean isExecute){
        rpcTaskManager.addOperation(new RpcInvokeOperation<ZxLoan>()
                        .setService(UserService.class)
                        .setMethod("getZxLoan")
                        .setParams(UserCache.getUserId())
                        .setCallback(new UICallBack<ZxLoan>() {
                            @Override
                            public void onTaskSucceed(ZxLoan result) {
                                // A null result or empty message leaves the text already shown
                                // unchanged.
                                if(result != null  && !TextUtils.isEmpty(result.getMsg()) ){
                                    // For example "a|b" is shown as "a" and "b" on two lines.
                                    String describe = result.getMsg().replace("|","\n");
                                    loanDescribe.setText(describe);

                                }
                            }
                        }));
        if(isExecute) {
            rpcTaskManager.execute();
        }
    }

    @Override
    public void onClick(android.view.View v) {

        switch (v.getId()) {

            case R.id.layCompanyHead:
                // Users that hold role id 1 go to one of two shop screens, picked by their
                // registration state; all other users first load their detail page remotely.
                if (UserCache.hasRoleId(1L)) {
                    if (!RoleManager.isRegistration(UserCache.getUserDetail())) {
                        startActivity(new Intent(getActivity(), MyShopAct.class));
                    } else {
                        startActivity(new Intent(getActivity(), ShopCertificateActivity_.class));
                    }
                } else {

                    getRpcTaskManager().enableErrToast(true).enableProgress(true)
                            .addOperation(new RpcInvokeOperation<BluePageDetail>()
                                    .setService(BluePageService.class)
                                    .setMethod("queryByUserId")
                                    .setParams(UserCache.getUserId())
                                    .setCallback(new UICallBack<BluePageDetail>() {
                                        @Override
                                        public void onTaskSucceed(BluePageDetail result) {

                                            // A null result shows a toast instead of opening the
                                            // detail screen.
                                            if (result != null) {
                                                BluePageDetailActivity_.intent(getActivity())
                                                        .bluePage(result.getBluePage()).start();
                                            } else {
                                                App.showToast("获取参数失败");
                                            }
                                        }
                                    }))
                            .execute();
                }

                break;

            case R.id.llLineLoan: {
                Intent intent = new Intent(getActivity(), LineLoanActivity.class);
                // The page URL is built from the current environment's HTML domain, and request
                // code 100 lets onActivityResult reload the loan text afterwards.
                intent.putExtra("url",UrlManager.getEnvironment().getHtmlDomain() + "/statics/lineloan/sharing.html");
                intent.putExtra("title","专线贷");
                startActivityForResult(intent, 100);
            }
                break;

            case R.id.test:
                test();
                break;

            case R.id.tvSwitchSite:
                SwitchSiteActivity_.intent(this).start();
                break;
            case R.id.layTruckManager:
                startActivity(new Intent(getActivity(), CarManagerActivity.class));

                break;
            case R.id.layWallet:
                // Opens account selection only when the current user is not in the registration
                // state; otherwise a restriction dialog is shown.
                if (!RoleManager.isCurrentRegistration()) {
                    startActivity(new Intent(getActivity(), AccountSelectAct.class));
                } else {
                    RoleManager.showUserRestrictionDialog2(getActivity());
                }
                break;

            case R.id.tvRealNameCertis:
                //查询个人实名认证信息
                realNameInfo();
                break;
            case R.id.layNotification:
                MsgListActivity_.intent(getActivity()).start();
                break;
            case R.id.layInvite:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.layFeedback:
                startActivity(new Intent(getActivity(), FeedbackAct.class));
                break;
            case R.id.layThank:
                startActivity(new Intent(getActivity(), AcknowledgementActivity.class));
                break;
            case R.id.laySmsService:
                SMSServiceActivity_.intent(this).start();
                break;
            case R.id.layInsurance:
                InsuranceListActivity_.intent(getActivity()).start();
                break;
            case R.id.myhelp:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.laySetting:
                // Started through the activity with MainActivity.REQ_SETTING, so the result goes
                // to the activity rather than to this fragment.
                SettingActivity_.intent(getActivity()).startForResult(MainActivity.REQ_SETTING);
                break;
            case R.id.layAbout:
                AboutActivity_.intent(getActivity()).start();
                break;


            default:
                break;
        }
    }


    /**
     * Fetches the real-name record for ZxrApp's user id with setCacheSucceed(false), then opens
     * one of two screens depending on the returned status.
     */
    public void realNameInfo() {
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<RealnameInfo>()
                        .setService(AccountService.class)
                        .setMethod("realnameinfo")
                        .setCacheSucceed(false)
                        .setParams(ZxrApp.getInstance().getZxrUserId())
                        .setCallback(new UICallBack<RealnameInfo>() {
                            @Override
                            public void onTaskSucceed(RealnameInfo result) {
                                String status = result != null ? result.getPerAuthStatus() : null;
                                // No result, an empty status or the status "0" opens the
                                // certification screen; any other status opens the result screen.
                                if (result == null || TextUtils.isEmpty(status) || TextUtils.equals(status, "0")) {
                                    //跳转到实名认证界面
                                    Intent intent = new Intent(mContext, CertificationActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, CertiResultActivity.class);
                                    // The result screen gets the raw status under the key
                                    // "CertiResultActivity".
                                    intent.putExtra("CertiResultActivity", status);
                                    startActivity(intent);
                                }
                            }
                        }))
                .execute();
    }


    /**
     * Opens the test screen; it is reached only through the test entry, which onViewCreated hides.
     */
    private void test() {
        startActivity(new Intent(getActivity(), TestActivity.class));
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 100 from the loan entry is handled: on RESULT_OK the loan text is
        // reloaded and run at once without progress, and other codes are ignored.
        switch (requestCode){

            case 100:
                if(resultCode == Activity.RESULT_OK) {
                    loadZxLoan(getRpcTaskManager().enableProgress(false),true);
                }
                break;


        }

    }
}
