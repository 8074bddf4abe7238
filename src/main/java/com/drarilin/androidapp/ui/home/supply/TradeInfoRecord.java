/*
 * A deprecated screen that hosts a TradeInfoListFragment built without a role, so the fragment
 * loads the user's history and opens details in record mode. Its container is a FrameLayout made
 * in code and given the fragment_content id.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;

@Deprecated
public class TradeInfoRecord extends TitleBarActivity
{
	Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout rootView = new FrameLayout(this);
		ViewGroup.LayoutParams rootViewLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setId(R.id.fragment_content);
		rootView.setLayoutParams(rootViewLp);
		setContentView(rootView);
		
		// After recreation, the fragment manager has already restored the fragment into this
		// container. It is looked up here instead of being added a second time.
		if (savedInstanceState != null)
		{
			fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			return;
		}
		fragment = TradeInfoListFragment_.builder().build();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.fragment_content,fragment).show(fragment).commitAllowingStateLoss();
	}
	
}
