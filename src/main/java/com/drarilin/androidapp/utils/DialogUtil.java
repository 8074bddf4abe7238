/*
 * Builds and shows the app's standard dialogs. The create* methods all funnel into
 * createTwoButtonDialog, which configures a CustomViewDialog with the optional Handler and uses
 * each button's command value both to decide visibility and as the value given to
 * setLeftOnClick/setRightOnClick. HDIE_BUTTON hides a button, while any other value, such as
 * JUST_SHOW_BUTTON, shows it. The show* methods instead use MyAlertDialog.Builder with a
 * DialogInterface.OnClickListener and return the shown dialog. createDownloadProgressBarDialog
 * returns a button-less, non-cancelable dialog that the caller keeps in order to close it.
 */
package com.drarilin.androidapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.drarilin.androidapp.ui.views.dialog.CustomViewDialog;
import com.branedor.lib.ui.dialog.MyAlertDialog;

public class DialogUtil {
    /**整个弹窗的类型标志*/
    public static final int FLAG_DIALOG = 0xFFFFEFFF;

    /**
     * Command value that hides a button; any other value shows the button with its text.
     */
    public final static int HDIE_BUTTON = -2;
    /**
     * Command value for a button that is shown with its text; it is still passed to
     * setLeftOnClick/setRightOnClick like any other command.
     */
    public final static int JUST_SHOW_BUTTON = -1;

    public final static int BTN_CONFIRM = 17;
    public final static int BTN_CANCEL = 34;

    // 创建只展示内容没有按钮的对话框
    public static void createTipDialog(final Context context,
                                       final String title, final String content) {
        // Both commands are HDIE_BUTTON, so both buttons are hidden, and the null texts and
        // Handler are never applied to a button.
        createTwoButtonDialog(context, title, content, null, null, null,
                HDIE_BUTTON, HDIE_BUTTON);
    }

    // 创建一个只需要展示的button的对话框
    public static void createOneButtonDialogNotNeedClick(Context context,
                                                         String title, String content, String buttonText) {
        // The single visible button sits on the left; the right one is hidden.
        createTwoButtonDialog(context, title, content, null, buttonText,
                null, JUST_SHOW_BUTTON, HDIE_BUTTON);
    }


    /**
     * 创建一个只有一个button的对话框 该对话框的内容可以被处理
     * @param context 上下文
     * @param  title 标题
     * @param content 主体内容
     * @param buttonText 按钮的文字
     * @param handler 处理类
     * @param cmd 按钮点击时的命令值
     */
    public static void createOneButtonDialog(Context context, String title, String content,
                                             String buttonText, Handler handler, int cmd) {
        // cmd drives the left button, the only one shown; passing HDIE_BUTTON as cmd would hide it
        // too, leaving a dialog with no buttons.
        createTwoButtonDialog(context, title, content, handler, buttonText,
                null, cmd, HDIE_BUTTON);
    }

    /**  创建一个Button为两个的对话框 按钮只展示，不处理点击 */
    public static void createTwoButtonDialogNotNeedClick(Context context,
                                                         String title, String content, String leftButtonText,
                                                         String rightButtonText) {
        createTwoButtonDialog(context, title, content, null, leftButtonText,
                rightButtonText, JUST_SHOW_BUTTON, JUST_SHOW_BUTTON);
    }

    /**  创建一个Button为两个的对话框 可以根据不同的cmd值做不同的处理 */
    public static void createTwoButtonDialog(final Context context,
                                             final String title, final String content, final Handler handler,
                                             String leftButtonText, String rightButtonText, final int leftCmd,
                                             final int rightCmd) {
        // The Handler may be null, as in the NotNeedClick and tip variants.
        final CustomViewDialog dialog = new CustomViewDialog(context, handler);
        dialog.setDialogTitle(title);
        dialog.setDialogContent(content);
        // Only outside touches are blocked here; setCancelable is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        // Texts are set only for visible buttons, so a null text paired with HDIE_BUTTON is never
        // applied.
        if (leftCmd == HDIE_BUTTON) {
            dialog.hideLeftButton();// 取消左边的按钮
        } else {
            dialog.setLeftButtonText(leftButtonText);
            dialog.setLeftOnClick(leftCmd);
        }
        if (rightCmd == HDIE_BUTTON) {
            dialog.hideRightButton();// 取消右边的按钮
        } else {
            dialog.setRightButtonText(rightButtonText);
            dialog.setRightOnClick(rightCmd);
        }
        dialog.show();
    }

    /**
     * 显示需要处理左右按钮事件的dialog
     * @param context  上下文
     * @param title  标题
     * @param content  主体内容
     * @param leftBtnText  左边按钮的文字
     * @param rightBtnText  右边按钮的文字
     * @param onClick 左右按钮的监听事件
     */
    public static Dialog showTwoBtnDialog(Context context, String title, String content, String leftBtnText, String rightBtnText, DialogInterface.OnClickListener onClick) {
        // One listener serves both buttons, so it must tell them apart by its which argument.
        return new MyAlertDialog.Builder(context).setTitle(title)
                .setMessage(content)
                .setNegativeButton(leftBtnText,onClick)
                .setPositiveButton(rightBtnText,onClick)
                .show();
    }

    /**
     * 显示带有一个按钮需要处理点击事件的dialog
     * @param context  上下文
     * @param title  标题
     * @param content   主体内容
     * @param btnText  按钮的文字
     * @param onClick  按钮的监听事件
     */
    public static Dialog  showOneBtnDialog(Context context, String title, String content, String btnText, DialogInterface.OnClickListener onClick) {
        return new MyAlertDialog.Builder(context).setTitle(title)
                .setMessage(content)
                .setPositiveButton(btnText,onClick)
                .show();
    }

    /**
     * 显示一个带有进度条的对话框
     * @param context  上下文
     * @param title  标题
     */
    public static CustomViewDialog createDownloadProgressBarDialog(Context context, String title) {
        // No Handler is given, since the dialog has no buttons to report clicks.
        CustomViewDialog dialog = new CustomViewDialog(context, null);
        dialog.setDialogTitle(title);
        dialog.hideContentText();// 隐藏主要内容
        dialog.hideLeftButton();
        dialog.hideRightButton();
        dialog.showPregressBar();
        // Neither back nor an outside touch closes it; the caller keeps the returned dialog to
        // dismiss it when done.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
