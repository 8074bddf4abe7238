/*
 * Shows a small popup with two payment password buttons on a transparent background. A click on
 * either button or on the pop_layout container closes it, and nothing else happens on click. Only
 * the Activity constructor inflates and wires the content; the Context constructor leaves it
 * empty.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;

public class PopupViewWalletChangePassword extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	private Button btnForgetPaymentPw;
	private Button btnChangePaymentPw;
	
	public PopupViewWalletChangePassword(Context context) {
		super(context);
	}
	
	public PopupViewWalletChangePassword(Activity context) {
		super(context);
		initPopupView(context);
	}
	
	private void initPopupView(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_wallet_change_password, null);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Fully transparent colour, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		ViewGroup pop_layout = (ViewGroup) mMenuView.findViewById(R.id.pop_layout);
		// Registering the container as a click target lets a tap on its own area, outside the
		// buttons, close the popup.
		pop_layout.setOnClickListener(this);
		
		btnChangePaymentPw = (Button) mMenuView.findViewById(R.id.btnChangePaymentPw);
		btnChangePaymentPw.setOnClickListener(this);
		
		btnForgetPaymentPw = (Button) mMenuView.findViewById(R.id.btnForgetPaymentPw);
		btnForgetPaymentPw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three handled ids just dismiss; any other id falls through the switch with no
		// effect.
		switch (v.getId()) {
			case R.id.pop_layout:
				this.dismiss();
				break;
			case R.id.btnChangePaymentPw:
				this.dismiss();
				break;
			case R.id.btnForgetPaymentPw:
				this.dismiss();
				break;
		}
	}
}
