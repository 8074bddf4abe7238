/*
 * Sends a red packet to a single user instead of a group, reusing the parent screen's form and its
 * range checks. otherInitUI fixes the count at one and hides the count and group rows.
 * executeSendRedPkg replaces the group call with createForUser, addressed by the userPhone extra.
 * The result handed back to the chat screen has the same shape as the parent's.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.RedPacketService;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.send_red_package_layout)
public class SendPrivateRedPackageActivity extends SendRedPackageActivity {

    /**
     * Phone number of the receiving user, passed to createForUser as the recipient.
     */
    @Extra
    String userPhone;

    @ViewById
    TextView tv_1;

    @ViewById
    RelativeLayout rl_pkg_num;

    @ViewById
    RelativeLayout rl_pkg_money;

    @Override
    protected void otherInitUI() {
        // A fixed count of 1 keeps the parent's count check in stateSwitch satisfied, since the
        // count row is hidden below and cannot be edited here.
        et_red_num.setText(String.valueOf(1));

        rl_pkg_num.setVisibility(View.GONE);

        tv_1.setVisibility(View.GONE);

        tv_group_num.setVisibility(View.GONE);

        // post runs the margin change later on the view's message queue rather than during setup;
        // the cast assumes the money row's parent is a LinearLayout, otherwise it throws
        // ClassCastException.
        rl_pkg_money.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_pkg_money.getLayoutParams();
                if (params != null) {
                    params.topMargin = 0;
                    rl_pkg_money.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void executeSendRedPkg(final Long money, final Long num, final String content) {

        // num is not sent: createForUser takes only the sender id, phone, amount, message and
        // password, and the call is queued only after the password dialog reports success.
        WalletUntil.pwdGuideDialog(this, new PwdCallback() {
            @Override
            public void onSucceed(String pwdStr) {
                getRpcTaskManager().enableProgress(true).enableProgress(true).addOperation(new RpcInvokeOperation<Long>().setService(RedPacketService.class).setMethod("createForUser")
                        .setParams(UserCache.getUserId(), userPhone, money, content, pwdStr).setCallback(new UICallBack<Long>() {
                            @Override
                            public void onTaskSucceed(Long result) {
                                Log.i(SendRedPackageActivity.class.getSimpleName(), "获取的红包ID:" + result);

                                Intent intent = new Intent();
                                intent.putExtra("redPackageCotent", content);
                                intent.putExtra("redPackageId", String.valueOf(result));
                                // Uses the same extras and result code as the group send, so the
                                // caller can handle both in one place.
                                setResult(ChatActivity.RESULT_CODE_RED_PACKAGE, intent);

                                finish();
                            }
                        })).execute();
            }


        });

    }
}
