/*
 * A small red dot view that overlays the top-right corner of another view. The constructor styles
 * it as an oval and leaves it hidden until show(). When given a target, attach wraps that target
 * in a new FrameLayout so the dot can sit on top of it.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点角标：挂在目标控件的右上角，show()显示，hide()隐藏。
 * 目标控件在其父布局中的位置由一个FrameLayout接替，目标与角标都放进这个FrameLayout。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		// 8 dp converted to pixels for the dot's minimum size; on a screen of density 2 this gives
		// 16 px.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		setBackgroundDrawable(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinWidth(size);
		setMinHeight(size);
		setVisibility(View.GONE);
		if (target != null) {
			attach(target, size);
		}
	}

	private void attach(View target, int size) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target that is not yet in a layout is left alone and the badge stays unattached, so
		// show() has no visible effect.
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		// Removal comes first because a view can have only one parent. After removal the container
		// takes the target's old index and layout params, so the surrounding layout is unchanged.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
