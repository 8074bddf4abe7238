/*
 * Wraps android.app.Dialog with chained setters over an inflated layout. setContentView must be
 * called first, because the title, text and button setters look up views in that layout by
 * resource name through MResource. Buttons are found by btn_ok and btn_cancel and made visible
 * only when set.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradeno.mfsp.other.MResource;

/**
 * 银行页面的提示框：布局 gripay_custom_dialog1（一个按钮）或 gripay_custom_dialog2（两个按钮），
 * 其中 title、tv_context、btn_ok、btn_cancel
 */
public class Dialog {

	private final android.app.Dialog dialog;
	/**
	 * Null until setContentView; the title, text and button setters read it.
	 */
	private View view;

	public Dialog(Context act) {
		dialog = new android.app.Dialog(act);
		// Must come before any content is set on the platform dialog, since window features cannot
		// be requested after that.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	}

	public Dialog setContentView(int layoutId, Context context) {
		view = View.inflate(context, layoutId, null);
		dialog.setContentView(view);
		return this;
	}

	/**
	 * Expects the layout to have a TextView with id title; buttons, by contrast, may be absent.
	 */
	public Dialog setTitle(String title, Context context) {
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "title"))).setText(title);
		return this;
	}

	public Dialog setContext(String content, Context context) {
		((TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_context"))).setText(content);
		return this;
	}

	public Dialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public Dialog setPositiveButton(String text, View.OnClickListener listener, Context context) {
		return button("btn_ok", text, listener, context);
	}

	public Dialog setNegativeButton(String text, View.OnClickListener listener, Context context) {
		return button("btn_cancel", text, listener, context);
	}

	private Dialog button(String id, String text, View.OnClickListener listener, Context context) {
		Button button = (Button) view.findViewById(MResource.getIdByName(context, "id", id));
		// An unknown name gives id 0, which normally matches no view, so a one-button layout
		// ignores setNegativeButton.
		if (button != null) {
			button.setText(text);
			button.setOnClickListener(listener);
			button.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public Dialog show() {
		dialog.show();
		return this;
	}

	public void cancel() {
		// cancel rather than dismiss, so a cancel listener on the platform dialog also runs.
		dialog.cancel();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
