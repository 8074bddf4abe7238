/*
 * Shows a modal login-help dialog with three buttons: one opens LoginRetrievePasswordActivity, one
 * opens HelpRegistOrLogin, and one only closes the dialog. onCreate sets the layout and initView
 * binds all three buttons to the dialog's own onClick, which dispatches on the view id.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.login.HelpRegistOrLogin;
import com.drarilin.androidapp.ui.login.LoginRetrievePasswordActivity;

/**
 * 登录帮助对话框
 * 
 */
public class LoginProblemDialog extends Dialog implements View.OnClickListener {

	private Button lostPass;
	private Button helpLogin;
	private Button cancle;
	
	/**
	 * Kept so that onClick can start activities. Both constructors set it.
	 */
	private Context context;

	public LoginProblemDialog(Context context) {
		super(context);
		this.context=context; 
	}

	public LoginProblemDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_problem_item);
		// The dialog closes only through its buttons or the back key.
		setCanceledOnTouchOutside(false);
		
		initView();
	}

	private void initView() {
		lostPass = (Button) findViewById(R.id.btnRetrievePassword);
		helpLogin = (Button) findViewById(R.id.btnTellme);
		cancle = (Button) findViewById(R.id.btnCancle);
		
		lostPass.setOnClickListener(this);
		helpLogin.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancle:
			this.dismiss();
			
			break;

		case R.id.btnRetrievePassword: {
			// The activity is started before the dialog dismisses itself. Ids not listed here fall
			// through to default and do nothing.
			context.startActivity(new Intent(this.context,LoginRetrievePasswordActivity.class));
		    
			this.dismiss();
			
			break;
		}

		case R.id.btnTellme: {
			context.startActivity(new Intent(this.context,HelpRegistOrLogin.class));
			
			this.dismiss();
			
			break;

		}

		default:
			break;
		}

	}
}
