/*
 * An indeterminate ProgressDialog that touches outside it do not dismiss.
 */
package com.branedor.lib.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：转圈的进度和一行提示文字，可设标题、文字和能否取消。
 */
public class ZxrLoadingDialog extends ProgressDialog {

	public ZxrLoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}
}
