/*
 * Wraps an existing view group so that a helper class can show or hide it, look up and add child
 * views, and reach its resources, inflater and context. Subclasses get the root through the
 * protected final rootView field.
 */
package com.branedor.driver.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupProxy {
	
	protected final ViewGroup rootView;
	
	public ViewGroupProxy(View rootView) {
		// The cast throws ClassCastException if the view passed in is not a ViewGroup.
		this.rootView = (ViewGroup)rootView;
	}
	
	public void hide(){
		rootView.setVisibility(View.GONE);
	}
	public void show(){
		rootView.setVisibility(View.VISIBLE);
	}
	public final ViewGroup getRootView() {
		return rootView;
	}
	public View findViewById(int resId){
		return rootView.findViewById(resId);
	}
	public void addView(int resId){
		// The parent is passed so the layout params are generated, but attachToRoot is false, so
		// the view is added exactly once, by addView.
		rootView.addView(getLayoutInflater().inflate(resId, rootView, false));
	}
	public void addView(View view){
		rootView.addView(view);
	}
	public void addView(View view, ViewGroup.LayoutParams params){
		rootView.addView(view, params);
	}
	
	protected Resources getResources(){
		return rootView.getResources();
	}
	public Context getContext(){
		return rootView.getContext();
	}
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(rootView.getContext());
	}
	
	public void startActivity(Intent intent)
	{
		// If the root view's context is not an Activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
		getContext().startActivity(intent);
	}
}
