/*
 * Sends a claim request for the given id through ZxrApiUtil.modifyByClaim and, once it succeeds,
 * shows a non-cancelable hint dialog whose single button notifies the caller's ClaimCallback. The
 * request runs only when the context is an RpcActivity, since its task manager carries the call;
 * for any other context nothing is sent and the callback never fires.
 */
package com.drarilin.androidapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.callback.ClaimCallback;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;

public class ClaimUnit {

    public static void showClaimDialog(final Context context, Long bluePageId,
                                       final ClaimCallback claimCallback) {
        if (context instanceof RpcActivity) {
            RpcActivity rpcActivity = (RpcActivity) context;
            // The task manager shows a progress indicator and toasts errors. Only onTaskSucceed is
            // overridden, so the ClaimCallback is driven solely by a successful request.
            ZxrApiUtil.modifyByClaim(rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true),
                    bluePageId,
                    new UICallBack<Void>() {
                        @Override
                        public void onTaskSucceed(Void aVoid) {
                            View view = View.inflate(context, R.layout.claim_succeed_layout,
                                    null);
                            new MyAlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.warm_hint))
                                    .setView(view)
                                    .setCancelAble(false)
                                    .setPositiveButton(context.getString(R.string.i_know),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The callback is optional; with null, pressing the
                                                    // button notifies no one.
                                                    if (claimCallback != null) {
                                                        claimCallback.claimSucceed();
                                                    }
                                                }
                                            })
                                    .show();
                        }
                    });
        }
    }

}
