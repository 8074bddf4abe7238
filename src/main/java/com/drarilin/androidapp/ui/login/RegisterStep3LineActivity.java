/*
 * Collects the boss name, optional ID card number and company name for certification and submits
 * them with verifyCompany. After a successful submit it reloads the user detail and then the
 * company detail into UserCache, and finishes with RESULT_OK. AndroidAnnotations generates the
 * RegisterStep3LineActivity_ subclass, which injects the extra and the views before afterViews
 * runs. The fields are filled first from the cached user and company names, then overwritten by
 * whatever the company detail holds.
 */
package com.drarilin.androidapp.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 专线注册：填写负责人姓名、身份证号和公司名称，提交认证
 */
@EActivity(R.layout.register_step3_line_activity)
public class RegisterStep3LineActivity extends BaseActivity {

    /**
     * 修改时传入已有的公司资料
     */
    @Extra
    LogisticsCompanyDetail logisticsCompanyDetail;

    /**
     * Bound by id, matching the field names.
     */
    @ViewById
    EditText editBossName, editIdcard, editCompanyName;

    @Override
    public void doUserLogout() {
    }

    @AfterViews
    void afterViews() {
        setTitle("完善认证信息");
        titleBar.addRightText(getString(R.string.btntext_save));
        // When no detail is passed as an extra, the cached company detail is used.
        if (logisticsCompanyDetail == null) {
            logisticsCompanyDetail = UserCache.getLogisticsCompanyDetail();
        }
        // These cached values are defaults; below, the boss name is replaced only when the
        // detail's name is non-empty, and the company name only when the detail has a company.
        editBossName.setText(UserCache.getUserName());
        editCompanyName.setText(UserCache.getCompanyName());
        if (logisticsCompanyDetail != null) {
            if (!TextUtils.isEmpty(logisticsCompanyDetail.getBossName())) {
                editBossName.setText(logisticsCompanyDetail.getBossName());
            }
            // The ID card field is always set from the detail, even when that value is empty.
            editIdcard.setText(logisticsCompanyDetail.getIdCardNumber());
            if (logisticsCompanyDetail.getLogisticCompany() != null) {
                editCompanyName.setText(logisticsCompanyDetail.getLogisticCompany().getName());
            }
        }
    }

    @Override
    public void onTitleRightClick(View v) {
        final String bossName = editBossName.getText().toString().trim();
        final String companyName = editCompanyName.getText().toString().trim();
        String idCard = editIdcard.getText().toString().trim();
        if (bossName.length() == 0) {
            App.showToast("请输入负责人姓名");
        } else if (companyName.length() == 0) {
            App.showToast("请输入公司名称");
        } else if (idCard.length() > 0 && !StringPatternUtil.isIDCardNo(idCard)) {
            App.showToast("请输入正确的身份证号码");
        } else {
            UploadLogisticsCompany company = new UploadLogisticsCompany();
            company.setBossName(bossName);
            company.setName(companyName);
            // A blank ID card is sent as an empty string.
            company.setIdCardNumber(idCard);
            getRpcTaskManager().enableProgress(true).enableErrToast(true)
                    .addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCompanyService.class).setMethod("verifyCompany")
                            .setParams(UserCache.getUserId(), company).setCallback(new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    App.showToast("认证资料已提交");
                                    // The local data is refreshed only after the server accepts
                                    // the submission.
                                    reloadUser();
                                }
                            })).execute();
        }
    }

    /**
     * 本地用户资料和公司资料按服务器的回答更新（同登录时），主页面不再提示完善资料
     */
    private void reloadUser() {
        // Two calls are chained: queryMyDetail first, and queryById from inside its success
        // callback, so getCompanyId is read only after the user detail has been stored.
        getRpcTaskManager().enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<UserDetail>().setService(UserService.class).setMethod("queryMyDetail")
                        .setCacheSucceed(false).setParams(UserCache.getUserId()).setCallback(new UICallBack<UserDetail>() {
                            @Override
                            public void onTaskSucceed(UserDetail user) {
                                // A null user leaves the cache as it is, but the company query
                                // still runs.
                                if (user != null) {
                                    UserCache.setUserDetail(user);
                                }
                                getRpcTaskManager().addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>()
                                        .setService(LogisticsCompanyService.class).setMethod("queryById").setCacheSucceed(false)
                                        .setParams(UserCache.getUserId(), UserCache.getCompanyId())
                                        .setCallback(new UICallBack<LogisticsCompanyDetail>() {
                                            @Override
                                            public void onTaskSucceed(LogisticsCompanyDetail detail) {
                                                // The detail is stored even if it is null; the
                                                // activity finishes only when both calls succeed and
                                                // otherwise stays open.
                                                UserCache.setLogisticsCompanyDetail(detail);
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        })).execute();
                            }
                        })).execute();
    }
}
