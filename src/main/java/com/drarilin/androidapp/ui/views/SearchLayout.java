/*
 * Lays out a centred search label with a leading icon and, when tapped, slides the host Activity's
 * whole window up. The three constructors chain to the last one, which builds the label and makes
 * the layout its own click listener.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class SearchLayout extends LinearLayout implements View.OnClickListener {

	public SearchLayout(Context context) {
		this(context, null);
	}
	
	public SearchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initUi();
	}

	private void initUi() {
		Context context = getContext();
		
		setGravity(Gravity.CENTER);
		
		TextView tv = new TextView(context);
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setCompoundDrawablePadding(10);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_main_search, 0, 0, 0);
		tv.setText(R.string.btntext_search);
		
		setOnClickListener(this);
		
		addView(tv);
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		// Only an Activity exposes a window to move; in any other context the tap does nothing.
		if(context instanceof Activity){
			int location[] = new int[2];
			v.getLocationInWindow(location);
			
			Activity act = (Activity) context;
			View view = act.getWindow().getDecorView();
			// Animates the decor view up by the tapped view's y position in the window, e.g. a
			// view at y 300 moves everything up 300 pixels so that it reaches the window's top.
			view.animate().translationY(-location[1]);
		}
		
	}

}
