/*
 * Static factories for the app's modal dialogs. Most build the custom Dialog by chaining setters
 * that each take the calling Activity. Each of those inflates one of two layouts looked up by name
 * through MResource, turns cancelling off, shows the dialog at once and returns it so the caller
 * can keep a handle. The button listeners capture the final dialog local to cancel it, and then
 * may finish the Activity, call SysApplication's exit, open system settings or hand a result back
 * to the caller. creatDatePicker instead uses the platform AlertDialog and writes the chosen date
 * into an EditText.
 */
package com.bradeno.mfsp.other.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.mfsp.other.MResource;
import com.bradeno.mfsp.other.SysApplication;
import com.bradeno.mfsp.other.view.DatePickerDialogView;
import com.bradeno.mfsp.other.view.Dialog;

public class DialogHelper {

    /**
     * 网络不可用时的 Dialog
     *
     * @param act
     */
    public static Dialog createNoNetworkConnectDialog(final Activity act) {
        // Declared final so the button listeners below can capture it and cancel this same
        // instance.
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog2"), act)
                .setTitle("注意", act)
                .setContext("当前没有网络连接。请按“设置”进行网络设置，或按“取消”退出程序。", act)
                .setCancelable(false)
                .setPositiveButton("设置", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示系统网络设置界面
                        act.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        // The Activity is not finished here, so the user comes back to it from the
                        // settings screen.
                        dialog.cancel();
                    }
                }, act)
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog; nothing is finished or exited in this handler.
                        dialog.cancel();
                    }
                }, act).show();

        return dialog;
    }

    /**
     * Shows a platform AlertDialog holding a DatePickerDialogView and copies its getDate() text
     * into et on confirm. There is no negative button, so dismissing the dialog leaves et
     * unchanged.
     */
    public static void creatDatePicker(final Activity act, final EditText et) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        final DatePickerDialogView dateView = new DatePickerDialogView(act);
        alertDialog.setTitle("选择日期");
        alertDialog.setView(dateView);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                et.setText(dateView.getDate());
            }
        });
        alertDialog.show();
    }

    /**
     * 创建一个通用对话框
     *
     * @param act
     * @param title   标题
     * @param content 内容
     * @param isClose 点击后，是否关闭当前页面
     * @return
     */
    public static Dialog createCommonDialog(final Activity act, String title, String content, final boolean isClose) {
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog1"), act)
                .setTitle(title, act)
                .setContext(content, act)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is cancelled before the optional finish, so it is dismissed
                        // before its Activity goes away.
                        dialog.cancel();
                        if (isClose) {
                            act.finish();
                        }
                    }
                }, act).show();
        return dialog;
    }


    /**
     * 创建一个二次确认对话框
     *
     * @param act
     * @param title   标题
     * @param content 内容
     */
    public static Dialog createConformDialog(final Activity act, String title, String content) {
        // Two-button confirmation: OK closes the dialog and finishes act, while Cancel only closes
        // the dialog.
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog2"), act)
                .setTitle(title, act)
                .setContext(content, act)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        act.finish();
                    }
                }, act)
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, act).show();
        return dialog;
    }

    /**
     * Uses the two-button layout but sets only a positive button, which just closes the dialog.
     */
    public static Dialog createChargeDialog(final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog2"), act)
                .setTitle("提示", act)
                .setContext("您的余额不足，请您先充值。", act)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, act).show();
        return dialog;
    }
    /**
     * 创建一个通用对话框
     * @param act
     * @param title   标题
     * @param content 内容
     * @param isClose 点击后，是否关闭当前页面
     * @return
     */
    public static Dialog createCommonDialog(final Activity act, String title, String content, final boolean isClose, final View.OnClickListener listener) {
        // Works like the four-argument version but also runs listener when OK is pressed, after
        // the dialog is closed and before the optional finish.
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog1"), act)
                .setTitle(title, act)
                .setContext(content, act)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The listener runs by being attached to a throwaway TextView on which
                        // performClick is called. It therefore receives that TextView as its View,
                        // not the button, and a null listener does nothing.
                        TextView tv=new TextView(act);
                        tv.setOnClickListener(listener);
                        tv.performClick();
                        if (isClose) {
                            act.finish();
                        }
                    }
                }, act).show();
        return dialog;
    }

    /**
     * Takes any Context, so the layout id is resolved through getApplicationContext. OK closes the
     * dialog and then calls SysApplication.getInstance().exit().
     */
    public static Dialog createExitSysDialog(final Context act, String title, String content) {
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplicationContext(),
                                "layout", "gripay_custom_dialog1"), act)
                .setTitle(title, act)
                .setContext(content, act)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        SysApplication.getInstance().exit();
                    }
                }, act).show();
        return dialog;
    }

    /**
     * 退出系统的对话框
     *
     * @param act
     * @return
     */
    public static Dialog createExitDialog(final Activity act) {
        // "是" closes the dialog and then calls SysApplication's exit, while "否" only closes the
        // dialog.
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(MResource.getIdByName(act.getApplication(),
                "layout", "gripay_custom_dialog2"), act).setTitle("退出系统",
                act).setContext("确定退出掌钱？", act).setCancelable(false)
                .setPositiveButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        SysApplication.getInstance().exit();
                    }
                }, act).setNegativeButton("否", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, act).show();
        return dialog;
    }

    public static Dialog createAppExceptionDialog(final Activity act) {
        // One-button notice whose positive button only closes the dialog.
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(MResource.getIdByName(act.getApplication(),
                "layout", "gripay_custom_dialog1"), act).setTitle("提示", act)
                .setContext("网络连接不可用，请稍后再试。", act).setCancelable(false)
                .setPositiveButton("是", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                }, act).show();
        return dialog;
    }

    public static Dialog createCompletedDialog(final Activity act) {
        // Both buttons finish act, but only the success button sends a result back to the caller.
        final Dialog dialog = new Dialog(act);
        dialog
                .setContentView(
                        MResource.getIdByName(act.getApplication(),
                                "layout", "gripay_custom_dialog2"), act)
                .setTitle("交易结果", act)
                .setContext(
                        "如果交易支付成功，您可关注余额变化或交易查询里面查看交易记录；支付失败，余额不变化并且没有交易记录！",
                        act).setCancelable(false)
                .setPositiveButton("支付成功", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Intent i = new Intent();
                        i.putExtra("needRefresh", true);
                        i.putExtra("result", act.getString(MResource.getIdByName(act.getApplication(), "string", "trade_succ")));
                        // Result code 2 carries needRefresh=true and the trade_succ string. It is
                        // set before finish so the caller receives it.
                        act.setResult(2, i);
                        act.finish();
                    }
                }, act)
                .setNegativeButton("支付失败", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Finishes without setResult, so the caller gets whatever result was set
                        // earlier, or RESULT_CANCELED if none was.
                        act.finish();
                    }
                }, act).show();
        return dialog;
    }

}
