/*
 * Wraps an existing view, cast to a ViewGroup, and passes visibility, lookup, child insertion,
 * resources, context and activity launching through to it. Subclasses use the protected root field
 * to find their own child views. Every method acts on the one root given to the constructor.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup的代理
 */
public abstract class ViewGroupProxy {

	protected final ViewGroup rootView;

	public ViewGroupProxy(View view) {
		// The cast throws ClassCastException at construction if the view passed in is not a
		// ViewGroup, so later calls can rely on a ViewGroup root.
		this.rootView = (ViewGroup) view;
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public final ViewGroup getRootView() {
		return rootView;
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public void addView(int layoutId) {
		// The layout is inflated against the root with attachToRoot set to false. The root's
		// layout params therefore apply to the new view, and addView then attaches it exactly
		// once.
		rootView.addView(getLayoutInflater().inflate(layoutId, rootView, false));
	}

	public void addView(View v) {
		rootView.addView(v);
	}

	public void addView(View v, android.view.ViewGroup.LayoutParams params) {
		rootView.addView(v, params);
	}

	protected Resources getResources() {
		return rootView.getResources();
	}

	public Context getContext() {
		return rootView.getContext();
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(rootView.getContext());
	}

	public void startActivity(Intent intent) {
		getContext().startActivity(intent);
	}

}
