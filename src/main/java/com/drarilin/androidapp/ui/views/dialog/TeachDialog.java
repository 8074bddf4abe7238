/*
 * Shows a tutorial prompt with three choices. "Immediately" and the hint checkbox each dismiss the
 * dialog and then notify an optional ITeachDialog listener. "Later" only dismisses.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.AbViewUtil;

/**
 * 
 * @描述：新手教程指引对话框
 * 
 */
public class TeachDialog extends Dialog implements View.OnClickListener {
	
	private ITeachDialog iTeachDialog;
	
	public TeachDialog(Context context) {
		// Uses the app's dialog style when no style is given.
		this(context, R.style.MyDialogStyle);
	}

    public TeachDialog(Context context, int defStyle) {
        super(context, defStyle);
        initUI(context);
    }

	private void initUI(Context context) {
		View view = View.inflate(context, R.layout.teach_dialog_layout, null);
		
		// The inflated layout is scaled before it becomes the content view.
		AbViewUtil.scaleContentView((ViewGroup)view);
		setContentView(view);
		
		Button btnLater = (Button) view.findViewById(R.id.btn_later);
		btnLater.setOnClickListener(this);
		
		Button btnImmediately = (Button) view.findViewById(R.id.btn_immediately);
		btnImmediately.setOnClickListener(this);
		
		CheckBox cbHint = (CheckBox) view.findViewById(R.id.cb_hint);
		cbHint.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_later:
			laterTeach();
			break;
			
		case R.id.btn_immediately:
			immediatelyTeach();
			break;
			
		case R.id.cb_hint:
			noHint();
			break;

		}
	}
	
	
	/**
	 * Clicking the checkbox closes the dialog at once, whatever its checked state.
	 */
	private void noHint() {
		dismiss();
		if (iTeachDialog != null) {
			iTeachDialog.noHint();
		}
	}


	private void immediatelyTeach() {
		dismiss();
		if (iTeachDialog != null) {
			iTeachDialog.immediatelyTeach();
		}
	}


	/**
	 * No listener call here, so choosing later tells the caller nothing beyond the dialog closing.
	 */
	private void laterTeach() {
		dismiss();
	}


	/**
	 * May be left unset; both callbacks are skipped when it is null.
	 */
	public void setTeachDialogListener(ITeachDialog iTeachDialog) {
		this.iTeachDialog = iTeachDialog;
	}


	/**
	 * 
	 * @描述：教程接口.
	 * 
	 */
	public interface ITeachDialog {
		void immediatelyTeach();
		
		void noHint();
	}
}
