/*
 * Handles Getui push broadcasts by switching on the action code in the extras. Payload messages
 * are acknowledged to the push SDK and parsed as JSON; matching ones are shown on the top
 * RpcActivity. When a client id arrives, the device is registered with UserService for the current
 * user. Other codes are logged or ignored. app and userId are set at the start of each onReceive,
 * and onRpcPushResult reads them afterwards.
 */
package com.branedor.lib.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.branedor.app.ZxrApp;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.util.AppUtil;
import com.branedor.xline.enums.OsType;
import com.branedor.xline.model.Device;
import com.branedor.xline.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推的推送接收器
 */
public class GetuiPushReceiver extends BroadcastReceiver {
    public static final String TAG = "PushReceiver";

    private ZxrApp app;
    private long userId;

    @Override
    public void onReceive(Context context, Intent intent) {
        app = null;
        if (context != null && context.getApplicationContext() != null) {
            app = (ZxrApp) context.getApplicationContext();
        }

        if (app == null) {
            Log.e(TAG, "onReceive(), 获取app实例失败");
            return;
        } else {

            try {
                // Any failure reading the user id leaves userId at 0. That blocks device
                // registration and stops pushes from matching a user.
                userId = app.getZxrUserId();
            } catch (Exception e) {
                userId = 0;
            }
        }

        Bundle bundle = intent.getExtras();

        Log.d(TAG, "onReceive(), action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
                Log.d(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d(TAG, "Got Payload:" + data);
                    try {
                        onRpcPushResult(new JSONObject(data));
                    } catch (JSONException e) {

                        // A payload that is not valid JSON is printed and dropped.
                        e.printStackTrace();
                    }
                }

                break;
            case 10002:
                // 获取ClientID(CID)，并与当前用户关联
                String cid = bundle.getString("clientid");
                Log.d(TAG, "clientid:" + cid);
                // Registration needs a signed-in user (userId > 0) and a non-empty client id;
                // otherwise the id is only logged.
                if (userId > 0 && !TextUtils.isEmpty(cid)) {
                    Device device =new Device();
                    device.setNumber(this.app.getDeviceId_2());
                    device.setPushDeviceNo(cid);
                    device.setOsType(OsType.Android);
                    device.setAppVersion(AppUtil.getVersionName(context));
                    // The call runs in the background: error toasts and the progress indicator are
                    // turned off, and the Boolean result is not handled.
                    RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_END)
                            .enableErrToast(false)
                            .enableProgress(false)
                            .addOperation(
                                    new RpcInvokeOperation<Boolean>()
                                            .setService(
                                                    UserService.class)
                                            .setMethod("modifyDevice")
                                            .setParams(
                                                    userId,
                                                    device))
                            .execute();
                }

                break;
            case 10006:
                // 第三方回执结果
                Log.d(TAG, "appid = " + bundle.getString("appid"));
                Log.d(TAG, "taskid = " + bundle.getString("taskid"));
                Log.d(TAG, "actionid = " + bundle.getString("actionid"));
                Log.d(TAG, "result = " + bundle.getString("result"));
                Log.d(TAG, "timestamp = " + bundle.getLong("timestamp"));
                break;
            default:
                break;
        }

    }

    /**
     * 处理来自服务端的消息
     */
    protected void onRpcPushResult(JSONObject zxrPushTemplate) {
        String typeCode = zxrPushTemplate.optString("typeCode");
        // optString returns "" for a missing key and converts numbers to text, so a payload userId
        // of 42 becomes "42".
        String strUserId = zxrPushTemplate.optString("userId");
        String content = zxrPushTemplate.optString("content");

        Activity topAct = app.getTopActivity();
        // The message is shown only when the payload's user matches the current user. For example,
        // userId 42 matches "42", while a missing key ("") never matches, not even userId 0 ("0").
        if (TextUtils.equals(strUserId, "" + userId) && topAct != null
                && topAct instanceof RpcActivity) {
            ((RpcActivity) topAct).showRpcMsg(typeCode, content);
        }

    }

}
