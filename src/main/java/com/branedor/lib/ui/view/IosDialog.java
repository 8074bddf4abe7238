/*
 * Full-screen popup that shows a title, a message and two text buttons, filled once from the
 * constructor's strings. The constructor inflates the layout, looks up the four text views, then
 * sets the texts, content and size. Click listeners are added later through setLeftClick and
 * setRightClick, and nothing here dismisses the window.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.lib.R;

public class IosDialog extends PopupWindow {
	View contentView;
	TextView tv_title,tv_content,tv_left,tv_right;

	public IosDialog(Context context, String title, String content, String left, String right) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_two_button, null);
		initView();
		tv_title.setText(title);
		tv_content.setText(content);
		tv_left.setText(left);
		tv_right.setText(right);
		setOutsideTouchable(false);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup receives key input, including back.
		setFocusable(true);
	}
	
	private void initView() {
		tv_title = (TextView)contentView.findViewById(R.id.tv_title);
		tv_content = (TextView)contentView.findViewById(R.id.tv_content);
		tv_left = (TextView)contentView.findViewById(R.id.tv_left);
		tv_right = (TextView)contentView.findViewById(R.id.tv_right);
	}
	
	public void setLeftClick(View.OnClickListener listener){
		tv_left.setOnClickListener(listener);
	}
	
	public void setRightClick(View.OnClickListener listener){
		tv_right.setOnClickListener(listener);
	}
	
}
