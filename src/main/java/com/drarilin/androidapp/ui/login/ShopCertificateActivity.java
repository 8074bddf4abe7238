/*
 * Shows whether the three parts of certification are finished (base info, sites, routes), opens
 * the editor for each part, and submits certification once all three are done. Every onResume
 * fetches the VerifyDatum again through ShopCertificateUtil, so the states refresh on return from
 * an editor. submit checks the last fetched VerifyDatum rather than querying again.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ShopCertificateUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.VerifyDatum;
import com.branedor.xline.service.LogisticsCompanyService;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我要认证：基本资料、网点、线路都完成后提交认证
 */
@EActivity(R.layout.shop_certificate_activity)
public class ShopCertificateActivity extends BaseActivity {

    @ViewById
    TextView tvBaseInfoState, tvSitesState, tvRoutesState;

    /**
     * Null until the first query succeeds, and while it is null submit refuses.
     */
    private VerifyDatum verifyDatum;

    @Override
    public void doUserLogout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("我要认证");
        // 从各资料页面回来时刷新完成状态
        ShopCertificateUtil.shopCertificate(this, new UICallBack<VerifyDatum>() {
            @Override
            public void onTaskSucceed(VerifyDatum result) {
                verifyDatum = result;
                // A null result marks all three parts unfinished.
                tvBaseInfoState.setText(stateText(result != null && result.isBaseInfoIsFinish()));
                tvSitesState.setText(stateText(result != null && result.isSiteListIsFinish()));
                tvRoutesState.setText(stateText(result != null && result.isRouteListIsFinish()));
            }
        });
    }

    private String stateText(boolean finish) {
        return getString(finish ? R.string.login_finished : R.string.login_unfinished);
    }

    @Click({ R.id.layBaseInfo, R.id.laySites, R.id.layRoutes, R.id.btnSubmit })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.layBaseInfo:
                // No extra is passed, so RegisterStep3LineActivity falls back to the cached
                // company detail.
                RegisterStep3LineActivity_.intent(this).start();
                break;
            case R.id.laySites:
                startActivity(new Intent(this, CertificatePointInfoActivity.class));
                break;
            case R.id.layRoutes:
                startActivity(new Intent(this, CertificatePointLineInfoActivity.class));
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        // All three parts must be finished; otherwise only a toast is shown and nothing is sent.
        if (verifyDatum == null || !verifyDatum.isBaseInfoIsFinish() || !verifyDatum.isSiteListIsFinish()
                || !verifyDatum.isRouteListIsFinish()) {
            App.showToast("请先完善认证资料");
            return;
        }
        getRpcTaskManager().enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCompanyService.class).setMethod("submitVerify")
                        .setParams(UserCache.getUserId()).setCallback(new UICallBack<Void>() {
                            @Override
                            public void onTaskSucceed(Void result) {
                                App.showToast("已提交认证，请等待审核");
                                // Closes only after the server accepts the submission.
                                finish();
                            }
                        })).execute();
    }
}
