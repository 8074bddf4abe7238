// Stand-in for AppMsg: a coloured message strip shown at the top of a screen (or of a given container), taken away after its duration.
package com.devspark.appmsg;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppMsg {
	public static final int LENGTH_SHORT = 3000;
	public static final int LENGTH_LONG = 5000;
	/** Stays until cancelled. */
	public static final int LENGTH_STICKY = -1;
	public static final Style STYLE_INFO = new Style(LENGTH_SHORT, 0);

	private static final List<AppMsg> showing = new ArrayList<AppMsg>();

	private final Activity activity;
	private final View view;
	private final int duration;
	private int priority;
	private ViewGroup parent;

	private AppMsg(Activity activity, View view, int duration) {
		this.activity = activity;
		this.view = view;
		this.duration = duration;
	}

	public static AppMsg makeText(Activity context, CharSequence text, Style style) {
		TextView tv = new TextView(context);
		tv.setId(android.R.id.message);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		tv.setBackgroundColor(style.color(context));
		return new AppMsg(context, tv, style.duration);
	}

	/** The message in the given layout: its text goes into the view with id android.R.id.message. */
	public static AppMsg makeText(Activity context, CharSequence text, Style style, int layoutId) {
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		if (tv != null)
			tv.setText(text);
		v.setBackgroundColor(style.color(context));
		return new AppMsg(context, v, style.duration);
	}

	public static void cancelAll(Activity activity) {
		synchronized (showing) {
			for (AppMsg m : new ArrayList<AppMsg>(showing))
				if (m.activity == activity)
					m.cancel();
		}
	}

	public View getView() {
		return view;
	}

	/** Messages of higher priority show above those of lower. */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	/** Where the message shows; null means the top of the screen's content. */
	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	public boolean isShowing() {
		return view.getParent() != null;
	}

	public void show() {
		ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
		if (target == null || isShowing())
			return;
		int index = 0;
		synchronized (showing) {
			for (AppMsg m : showing)
				if (m.view.getParent() == target && m.priority >= priority)
					index = Math.max(index, target.indexOfChild(m.view) + 1);
			showing.add(this);
		}
		if (target instanceof FrameLayout) // over the content, at its top
			target.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		else
			target.addView(view, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (duration > 0)
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					cancel();
				}
			}, duration);
	}

	public void cancel() {
		synchronized (showing) {
			showing.remove(this);
		}
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
	}

	public static class Style {
		private final int duration;
		private final int background;

		/** duration in ms (or LENGTH_STICKY); background a colour resource, 0 for the info colour. */
		public Style(int duration, int background) {
			this.duration = duration;
			this.background = background;
		}

		int color(Activity context) {
			if (background != 0) {
				try {
					return context.getResources().getColor(background);
				} catch (RuntimeException e) {
					// a missing colour falls back to the info colour
				}
			}
			return Color.rgb(0x66, 0x99, 0x00);
		}
	}
}
