/*
 * Converts design-draft pixels to device pixels, and rescales view trees so that layouts written
 * for a 360dp-wide screen fit the real screen width. Both scale and factor take the shorter screen
 * side as the width, so portrait and landscape give the same result. scaleContentView walks the
 * tree depth first and rewrites the layout size, margins, padding and text size of every view in
 * place. Calling it twice on the same tree scales the tree twice.
 */
package com.branedor.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配。设计稿宽720像素（即360dp的屏幕）：scale把设计稿上的像素值换算为本机像素，
 * scaleView/scaleContentView把按360dp宽写成的布局按本机屏幕宽度等比缩放。
 */
public class AbViewUtil {
	/** 设计稿宽度（像素） */
	public static final float DESIGN_WIDTH = 720f;
	/** 布局书写时的屏幕宽度（dp） */
	public static final float DESIGN_WIDTH_DP = 360f;

	/** 设计稿像素值换算为本机像素 */
	public static int scale(Context context, float value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		// Example: on a 1080-pixel-wide screen, a 30-pixel design value becomes round(30 * 1080 /
		// 720) = 45.
		return Math.round(value * width / DESIGN_WIDTH);
	}

	/** dp换算为像素 */
	public static float dip2px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** 按设计稿像素设置文字大小 */
	public static void setTextSize(TextView textView, float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(textView.getContext(), size));
	}

	/** 本机屏幕宽度与布局书写宽度之比 */
	private static float factor(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: 1080 pixels at density 3.0 is 360dp, which gives factor 1.0. 1440 pixels at
		// density 3.0 is 480dp, which gives 480 / 360 ≈ 1.33.
		float widthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		return widthDp / DESIGN_WIDTH_DP;
	}

	/** 缩放整个布局：容器本身及其所有子View */
	public static void scaleContentView(ViewGroup contentView) {
		if (contentView == null) {
			return;
		}
		float f = factor(contentView.getContext());
		// A factor within 1% of 1 leaves the whole tree untouched.
		if (Math.abs(f - 1f) < 0.01f) {
			return;
		}
		scaleTree(contentView, f);
	}

	/** 缩放单个View（尺寸、边距、内边距、文字） */
	public static void scaleView(View view) {
		if (view == null) {
			return;
		}
		float f = factor(view.getContext());
		if (Math.abs(f - 1f) >= 0.01f) {
			scaleOne(view, f);
		}
	}

	/**
	 * Scales the parent before its children, recursing into every nested ViewGroup.
	 */
	private static void scaleTree(View view, float f) {
		scaleOne(view, f);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleTree(group.getChildAt(i), f);
			}
		}
	}

	private static int s(int px, float f) {
		// Only positive pixel values are scaled, and the result is at least 1, so a thin line
		// never drops to zero. Zero and negative values such as MATCH_PARENT (-1) and WRAP_CONTENT
		// (-2) pass through unchanged. Example: 3 px at factor 0.2 gives max(1, round(0.6)) = 1.
		return px > 0 ? Math.max(1, Math.round(px * f)) : px;
	}

	private static void scaleOne(View view, float f) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.width = s(lp.width, f);
			lp.height = s(lp.height, f);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(s(mlp.leftMargin, f), s(mlp.topMargin, f), s(mlp.rightMargin, f), s(mlp.bottomMargin, f));
			}
			// Setting the params again makes the view lay itself out with the changed sizes.
			view.setLayoutParams(lp);
		}
		view.setPadding(s(view.getPaddingLeft(), f), s(view.getPaddingTop(), f), s(view.getPaddingRight(), f),
				s(view.getPaddingBottom(), f));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// getTextSize already returns pixels, so the new size is set in PX units to avoid a
			// second density conversion.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
		}
	}
}
