/*
 * Shows the account's purchased, used and remaining message totals. onCreateView only inflates the
 * layout. onViewCreated binds the text views before starting the query, so they exist when the
 * callback arrives. The callback stores the result, then either fills the views or shows a toast
 * when no data came back.
 */
package com.drarilin.androidapp.ui.main.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.service.SmsAcountService;

public class SMSSearchFragment extends BaseFragment {

    private TextView tvBuyTotal;
    private TextView tvConsumeTotal;
    private TextView tvLastTotal;
    private SmsAcountInfo smsAcountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_search_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Must come after initView, because updateView writes into the views that initView looks
        // up.
        doSearch();
    }

    private void doSearch() {
        getRpcTaskManager().enableProgress(true)
                .addOperation(new RpcInvokeOperation<SmsAcountInfo>()
                        .setService(SmsAcountService.class)
                        .setParams(UserCache.getUserId(), UserCache.getCompanyId())
                        .setMethod("querySmsAcountInfo")
                        .setCallback(new UICallBack<SmsAcountInfo>() {
                            @Override
                            public void onTaskSucceed(SmsAcountInfo result) {
                                // The result is kept in a field because updateView reads it from
                                // there, not from a parameter.
                                smsAcountInfo = result;
                                if (smsAcountInfo != null) {
                                    updateView();
                                } else {
                                    App.showToast("无数据");
                                }
                            }
                        })).execute();
    }

    private void initView(View view) {
        tvBuyTotal = (TextView) view.findViewById(R.id.tv_buy_total);
        tvConsumeTotal = (TextView) view.findViewById(R.id.tv_consume_total);
        tvLastTotal = (TextView) view.findViewById(R.id.tv_last_total);
    }

    private void updateView() {
        tvBuyTotal.setText(smsAcountInfo.getBuySmsCount() + "条");
        tvConsumeTotal.setText(smsAcountInfo.getUsedSmsCount() + "条");
        // Java evaluates this left to right, so the subtraction happens before the string join.
        // Example: 500 bought and 120 used gives 380, shown as "380条".
        tvLastTotal.setText(smsAcountInfo.getBuySmsCount() - smsAcountInfo.getUsedSmsCount() + "条");
    }
}
