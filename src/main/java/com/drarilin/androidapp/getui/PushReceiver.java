/*
 * Handles push messages. Raw payload broadcasts are parsed here before the base receiver runs, and
 * template pushes arrive in onRpcPushResult, which dispatches on typeCode. A payload push can play
 * a tts sound or save evaluation text, but only while the application holds a token. Template
 * pushes for another user are dropped, except expiry warnings, which are cached, and transit
 * dialogs, which are ignored. The rest speak, open screens, post notifications, play a cargo
 * sound, delete a customer record or notify the single static PushListener.
 */
package com.drarilin.androidapp.getui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.MediaPlayManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.menu.BrowseRecordActivity_;
import com.drarilin.androidapp.ui.main.menu.MsgListActivity_;
import com.drarilin.androidapp.utils.NoteUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.app.ZxrApp;
import com.branedor.lib.cache.SharePreferenceUtil;
import com.branedor.lib.network.model.PushM;
import com.branedor.lib.network.service.SoundManager;
import com.branedor.lib.receiver.GetuiPushReceiver;
import com.branedor.lib.thirdpart.BaiduVoice;
import com.branedor.xline.model.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class PushReceiver extends GetuiPushReceiver {
    public static final String REFRESH_ORDER_ACTION = "zxr.refresh.order.action";
    public static final String EVALUATE_ORDER_ACTION = "zxr.evaluate.order.action";
    /**
     * Preference key under which onReceive saves the text of an action-4 payload.
     */
    public static final String KEY_EVELUATE_DRIVER = "key_evaluate_driver";

    private BaiduVoice mBaiduVoice;
    private final static String TAG="PushReceiver";

    /**
     * typeCode values that onRpcPushResult compares against.
     */
    private static final String CODE_COMMON_MSG = "COMMON_MESSAGE_NOTIFY";                                     //Note Only
    private static final String CODE_FOOTPRINT = "LOGISTICS_COMPANY_ACT_LOG";
    private static final String CODE_APP_UPGRADE = "APP_VERSION_UPGRADE";
    private static final String CODE_CARGO_SOURCE = "CARGO_PUBLISH_MESSAGE";
    private static final String CODE_CANCEL_SYNC_CUSTOMER = "CANCEL_SYNC_CUSTOMER";
    private static final String INFORM_UPDATE_MAINPAGE_MESSAGE = "INFORM_UPDATE_MAINPAGE_MESSAGE";
    /**
     * 通知界面更新监听
     */
    static private PushListener pushListener;
    /**
     * The speech engine is built from the application context, because a receiver context would
     * not outlive the broadcast; it is built on first use, since a manifest receiver may be
     * created before the application.
     */
    public PushReceiver() {
    }

    /**
     * Handles only bundles whose action is 10001: the payload bytes are decoded with the platform
     * default charset and parsed as PushM JSON. Any exception, such as a missing extras bundle or
     * a payload that is not valid JSON, is only logged. The base class's onReceive runs afterwards
     * in every case.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        try {

            switch (bundle.getInt("action")) {
                case 10001:
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        String data = new String(payload);
                        Log.d(TAG, "data:" + data);

                        Type type = new TypeReference<PushM>() {}.getType();
                        PushM pushM = JSON.parseObject(data, type);
                        String tts = pushM.tts;
                        // The cast assumes the application object is a ZxrApp; if it is not, the
                        // ClassCastException is caught and logged below.
                        ZxrApp cityDistributionApplication = (ZxrApp) context.getApplicationContext();
                        if (!TextUtils.isEmpty(tts) && !TextUtils.isEmpty(cityDistributionApplication.getToken())) {
                            new SoundManager(context).play("refreshOrder", tts);
                        }

                        // Action 4 stores the text, overwriting any earlier value under the same
                        // key.
                        if ( pushM.action == 4 && !TextUtils.isEmpty(cityDistributionApplication.getToken())){

                            try {
                                String text = pushM.text;
                                SharePreferenceUtil.save(KEY_EVELUATE_DRIVER,text,context);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
            }

        } catch (Exception e) {
            Log.d(TAG, "PushReceiver e:" + e);
        }

        super.onReceive(context, intent);
    }

    /**
     * Runs the base handling first, then reads typeCode, userId, content and text with optString,
     * so a missing field compares as an empty string.
     */
    @Override
    protected void onRpcPushResult(JSONObject zxrPushTemplate) {
        super.onRpcPushResult(zxrPushTemplate);
        String typeCode = zxrPushTemplate.optString("typeCode");
        String strUserId = zxrPushTemplate.optString("userId");
        String content = zxrPushTemplate.optString("content");
        String text = zxrPushTemplate.optString("text");

        if (TextUtils.equals(typeCode, "EXPIRED_COMPANY_USER_WARN")) {
            // Keyed by user id and kept for 86400/2 = 43200 in the cache's unit. It is handled
            // before the user check, so it applies to any user id.
            ZxrApp.getInstance().getCache().put("user_expired_"+strUserId, content, 86400/2);
            return;
        }
        if (TextUtils.equals(typeCode, "COMMON_TRANSIT_DIALOG")){
            return;
        }

        // From here on, only pushes for the logged-in user have any effect. The id is compared as
        // text, so userId "15" matches getUserId() 15.
        if (!TextUtils.equals(strUserId, UserCache.getUserId() + "")) {
            return;
        }

        if (TextUtils.equals(typeCode, "VOICE_REMINDER")) {  //Voice
            Log.d(TAG,"Voice Only ");
            speak(content);

        }else if (TextUtils.equals(typeCode, CODE_COMMON_MSG)) { //Note
            Log.d(TAG,"Note Only ");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            MsgListActivity_.intent(App.getInstance()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();

        }else if (TextUtils.equals(typeCode, "VOICE_REMINDER_AND_JUMP")) { //Voice and Note
            speak(content);
            NoteUtil.note(NoteUtil.getMsgListIntent(), content);
            Log.d(TAG,"Voice And Note ");

        }else if (TextUtils.equals(typeCode, CODE_FOOTPRINT)) {
            BrowseRecordActivity_.intent(App.getInstance()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();

        }else if (TextUtils.equals(typeCode, CODE_APP_UPGRADE)) {
            // A content string that is not valid JSON leaves json null, and the check below then
            // returns.
            JSONObject json = null;
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Activity topAct = App.getInstance().getTopActivity();
            // Needs a foreground activity to read the installed version code, and ignores upgrades
            // for any productType other than Logistics.
            if (topAct == null || null == json || !TextUtils.equals(json.optString("productType"), "Logistics")) {
                return;
            }
            // Fields are read with opt getters, so missing ones become empty strings or 0.
            AppVersion appVersion = new AppVersion();
            appVersion.setApkUrl(json.optString("apkUrl"));
            appVersion.setVersion(json.optString("version"));
            appVersion.setVersionNo(json.optLong("versionNo"));
            appVersion.setUpdateInfo(json.optString("instruction"));
            int curVersionCode = UIUtil.getVersionCode(topAct);
            if (appVersion.getVersionNo() > curVersionCode && curVersionCode > 0) {
            }
        }else if (TextUtils.equals(typeCode, CODE_CARGO_SOURCE)) { //CARGO_SOURCE
            MediaPlayManager mpm = new MediaPlayManager(App.getInstance(), R.raw.have_cargo);
            mpm.play();
            String contentTitle = "货源提醒";
            NoteUtil.note(NoteUtil.getMainActivityIntent(), text, contentTitle);
        }else if (TextUtils.equals(typeCode, CODE_CANCEL_SYNC_CUSTOMER)) { //取消同步客户
            try {
                // content carries the customer id. A non-numeric value throws
                // NumberFormatException, which is only printed.
                DBModel.deleteCustomerInfo(Long.parseLong(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(TextUtils.equals(typeCode,INFORM_UPDATE_MAINPAGE_MESSAGE)){
            // Nothing happens when no listener is registered.
            if ( pushListener != null ){
                pushListener.INFORM_UPDATE_MAINPAGE_MESSAGE();
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null stops the main-page callbacks.
     */
    static public void setPushListener(PushListener siv) {
        pushListener = siv;
    }

    /**
     * Launches MainActivity first and then the given intent, so the target opens on top of the
     * main screen. Both need NEW_TASK because they start from the application context.
     */
    private void startActivity(Intent intent) {
        App.getInstance().startActivity(new Intent(App.getInstance(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        App.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The engine is kept on this receiver instance, so it is reused only for later pushes handled
     * by the same instance.
     */
    private void speak(String content) {
        if (mBaiduVoice == null) {
            mBaiduVoice = new BaiduVoice(App.getInstance());
        }
        mBaiduVoice.speak(content);
    }


}
