/*
 * Base class for the screens. It registers each activity with SysApplication on create and removes
 * it on destroy. It wraps the content layout in a BaseLayout with a title bar and routes that
 * bar's buttons to HandleTitleBarEvent as 0 (left) or 1 (right). Session values held in static
 * Constants fields are written to the saved-state Bundle and read back, so those statics are
 * rebuilt when the activity is restored. Subclasses must call setView before onClick, setTitleBar
 * or setTitleBarBackGround can run, because these use ly.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.Constants;

/**
 * 基类activity
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private String TAG = "GRIPAY";

    /**
     * Assigned only by setView and null until then.
     */
    protected BaseLayout ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Compares by identity against the two title-bar buttons. Any other view using this listener
     * does nothing.
     */
    public void onClick(View view) {
        Button leftButton = ly.leftButton;
        Button rightButton = ly.rightButton;
        if (view == leftButton)
            HandleTitleBarEvent(0);
        else if (view == rightButton)
            HandleTitleBarEvent(1);
    }

    /**
     * 设置头标题
     *
     * @param title 标题名
     */
    protected void SetTitle(String title) {
        if (ly != null)
            ly.setTitle(title);
    }

    /**
     * 设置标题栏按钮文字和图标
     *
     * @param leftBtnDrawId  左按钮图标id
     * @param leftBtnText    左按钮文字
     * @param rightBtnDrawId 右按钮图标id
     * @param rightBtnText   右按钮文字
     */
    protected void setTitleBar(int leftBtnDrawId, String leftBtnText, int rightBtnDrawId,
                               String rightBtnText) {
        // A button is hidden when it has neither an icon id above 0 nor text. Text must be
        // non-null because length() is called on it.
        if (leftBtnDrawId <= 0 && leftBtnText.length() <= 0)
            ly.leftButton.setVisibility(View.INVISIBLE);
        else {
            ly.leftButton.setVisibility(View.VISIBLE);
            if (leftBtnDrawId > 0)
                ly.leftButton.setBackgroundResource(leftBtnDrawId);
            if (leftBtnText.length() > 0)
                ly.leftButton.setText(leftBtnText);
        }

        if (rightBtnDrawId <= 0 && rightBtnText.length() <= 0)
            ly.rightButton.setVisibility(View.INVISIBLE);
        else {
            ly.rightButton.setVisibility(View.VISIBLE);
            if (rightBtnDrawId > 0)
                ly.rightButton.setBackgroundResource(rightBtnDrawId);
            if (rightBtnText.length() > 0)
                ly.rightButton.setText(rightBtnText);
        }
    }

    /**
     * Receives 0 for the left button and 1 for the right.
     */
    protected abstract void HandleTitleBarEvent(int buttonId);

    /**
     * Uses the context of the package named "perfecter" when it exists, and this activity
     * otherwise. BaseLayout resolves the title-bar names and inflates layoutId with that chosen
     * context.
     */
    protected void setView(int layoutId) {
        Context mContext = null;
        try {
            mContext = createPackageContext("perfecter", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            mContext = this;
        }
        ly = (new BaseLayout(mContext, layoutId));
        setContentView(ly);
        ly.leftButton.setOnClickListener(this);
        ly.rightButton.setOnClickListener(this);
    }

    protected void onDestroy() {
        SysApplication.getInstance().deleteActivity(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * Keys must match those written in onSaveInstanceState. A missing key yields null (false for
     * isHaveGP), which overwrites the static value. Constants.localinfo must already exist.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "main----onRestoreInstanceState");

        Constants.appPath = savedInstanceState.getString("apkfile");
        Constants.localinfo.setToken(savedInstanceState.getString("key"));
        Constants.localinfo.setCusmobile(savedInstanceState.getString("account"));
        Constants.localinfo.setCusname(savedInstanceState.getString("accountname"));

        Constants.localinfo.setUserId(savedInstanceState.getString("userId"));
        Constants.localinfo.setLoginmethod(savedInstanceState.getString("loginmethod"));
        Constants.localinfo.setImsi(savedInstanceState.getString("imsi"));
        Constants.localinfo.setImei(savedInstanceState.getString("imei"));

        Constants.isHaveGP = savedInstanceState.getBoolean("isHaveGP");
        Constants.gesturePassword = savedInstanceState.getString("gesturePassword");
        Constants.AppVersion = savedInstanceState.getString("version");

        Constants.SESSID = savedInstanceState.getString("SessionId");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes the same keys that onRestoreInstanceState reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "main----onSaveInstanceState");

        outState.putString("apkfile", Constants.appPath);
        outState.putString("key", Constants.localinfo.getToken());
        outState.putString("account", Constants.localinfo.getCusmobile());
        outState.putString("accountname", Constants.localinfo.getCusname());
        outState.putString("loginmethod", Constants.localinfo.getLoginmethod());
        outState.putString("imsi", Constants.localinfo.getImsi());
        outState.putString("imei", Constants.localinfo.getImei());
        outState.putString("userId", Constants.localinfo.getUserId());

        outState.putBoolean("isHaveGP", Constants.isHaveGP);

        outState.putString("gesturePassword", Constants.gesturePassword);
        outState.putString("version", Constants.AppVersion);

        outState.putString("SessionId", Constants.SESSID);
        super.onSaveInstanceState(outState);
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 设置标题栏背景
     *
     * @param drwableId
     */
    public void setTitleBarBackGround(int drwableId) {
        ly.setTitleBarBackGround(drwableId, getApplication());
    }
}
