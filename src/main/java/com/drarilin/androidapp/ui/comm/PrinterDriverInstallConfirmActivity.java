/*
 * Asks the user to confirm installing the network printer driver through a dialog shown in
 * onCreate. Choosing install calls PrintUtils.installPrinterDriver and then finishes the activity,
 * while cancel only finishes it.
 */
package com.drarilin.androidapp.ui.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarilin.androidapp.utils.printerwifi.PrintUtils;

public class PrinterDriverInstallConfirmActivity extends Activity {

	/**
	 * Kept only while onCreate builds the dialog; the listeners act on the DialogInterface they
	 * are passed, not on this builder.
	 */
	private AlertDialog.Builder confirmDialog = null;

	private DialogInterface.OnClickListener listenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			PrintUtils.installPrinterDriver();
			finish();
		}
	};

	private DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = "安装网络打印驱动";
		String message = "为了能使用打印到网络打印机，您需要安装网络打印驱动。";

		confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle(title);
		confirmDialog.setMessage(message);
		confirmDialog.setPositiveButton("安装", listenerOk);
		confirmDialog.setNegativeButton("取消", listenerCancel);
		// The dialog cannot be dismissed with back or an outside touch, so the activity closes
		// only through one of its two buttons.
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}
}
