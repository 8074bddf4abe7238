/*
 * Shows a loading popup with an animated image and a fixed waiting message, laid out from
 * resources looked up by name through MResource. show builds a separate AlertDialog, keeps it on
 * the returned instance and records that instance in the static pg. dismiss cancels that
 * AlertDialog.
 */
package com.bradeno.mfsp.other;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.mfsp.other.util.PubUtil;

/**
 * 
 * 功能：自定义ProgressDialog窗口<br>
 */
public class ProgressDialog extends android.app.ProgressDialog {
	public static ProgressDialog pg;
	public AlertDialog loadingDialog;

	public ProgressDialog(Context context) {
		super(context);
	}

	public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		// On tablets only a toast appears and null is returned, so callers must check the result
		// before calling dismiss.
		if (PubUtil.isTablet(context)) {
			Toast.makeText(context, "该功能不支持平板.", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			pg = null;
			pg = new ProgressDialog(context);
			pg.loadingDialog = new AlertDialog.Builder(context).create();
			pg.loadingDialog.setCancelable(cancelable);
			// The dialog is shown before its window content is set, because AlertDialog installs
			// its own layout when first shown and would replace a view set earlier.
			pg.loadingDialog.show();
			Window window = pg.loadingDialog.getWindow();
			window.setContentView(MResource.getIdByName(
					context, "layout",
					"gripay_loading_dialog"));
			ImageView spaceshipImage = (ImageView) window.findViewById(MResource.getIdByName(
					context, "id", "img"));
			TextView tipTextView = (TextView) window.findViewById(MResource.getIdByName(
					context, "id", "tipTextView"));
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
					MResource.getIdByName(context,
							"anim", "gripay_loading_animation"));
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			tipTextView.setText("稍等片刻......");
			return pg;
		}
	}

	/**
	 * Only the AlertDialog is cancelled and the parent dismiss is not called, since show never
	 * displays the superclass dialog itself.
	 */
	@Override
	public void dismiss() {
		// Cancels this instance's own dialog.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
