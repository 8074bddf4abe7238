/*
 * Base activity that wraps every screen in a shared title bar, with a left back button, a title
 * and a right text button, and places subclass layouts into a content frame. Subclasses must call
 * super.onCreate before setContentView, because the overridden setContentView inserts into
 * yunli_cotent, which is only looked up after the base layout is set.
 */
package com.branedor.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branedor.driver.utils.AbViewUtil;

public class YunLiBaseActivity extends Activity {

	TextView yunli_title;
	FrameLayout yunli_title_left;
	FrameLayout yunli_cotent;
	TextView yunli_title_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content view is set, so this call
		// precedes the base layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the superclass version directly, since this class's own setContentView would
		// insert into a frame that has not been found yet.
		super.setContentView(R.layout.yunli_base_layout);
		
		yunli_title = (TextView) findViewById(R.id.yunli_title);
		yunli_title_left = (FrameLayout) findViewById(R.id.yunli_title_left);
		yunli_cotent = (FrameLayout) findViewById(R.id.yunli_cotent);
		
		yunli_title_right = (TextView) findViewById(R.id.yunli_title_right);
		
		yunli_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//子类可重写点击事件
				onLeftClick();
			}
		});
		
		
		
		// Uses the activity label as the initial title; an empty label leaves the layout's default
		// title text.
		CharSequence title = getTitle();

		if (!TextUtils.isEmpty(title)){
			yunli_title.setText(title);
		}
		
		
	}
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		yunli_cotent.removeAllViews();
		yunli_cotent.addView(view);
		// The root of the added view is cast to ViewGroup, so layouts and views passed to either
		// overload must have a ViewGroup root.
		AbViewUtil.scaleContentView((ViewGroup) view);
	}

	@Override
	public void setContentView(View view) {
		yunli_cotent.removeAllViews();
		yunli_cotent.addView(view);
		AbViewUtil.scaleContentView((ViewGroup) view);
	}
	
	
	
	/**
	 * 标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		yunli_title.setText(title);
	}

	/**
	 * 标题
	 */
	@Override
	public void setTitle(int titleId) {
		yunli_title.setText(titleId);
	}
	
	/**
	 * 左按钮点击-可重写
	 */
	public void onLeftClick(){
		//返回
		finish();
		
	}
	
}
