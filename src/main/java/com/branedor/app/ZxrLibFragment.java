/*
 * Base fragment for library screens. Subclasses supply a layout id and a title; the base inflates
 * the layout and copies the title onto the host activity, both on attach and on view creation.
 * Helpers swap fragments into the R.id.layNotice container with a back-stack entry. finish either
 * pops the back stack or closes the activity when there is nothing to return to.
 */
package com.branedor.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcFragment;

public abstract class ZxrLibFragment extends RpcFragment {

    private static final String TAG = "ZxrLibFragment";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		Activity act = getActivity();
		if (act != null)
			act.setTitle(getTitle());
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.setTitle(getTitle());
	}

	public abstract int getLayoutId();

	public abstract String getTitle();

    public Long getUserId() {
        // Returns -1 when no user detail is cached, as ZxrApp.getZxrUserId does.
        return ZxrApp.getInstance().getZxrUserId();
    }

    protected void finish(){
    	FragmentManager fragmentManager = getFragmentManager();
    	if(fragmentManager!=null){
    		Log.e(TAG, "BackStackEntryCount:"+getFragmentManager().getBackStackEntryCount());
        	// With one entry or none, popping would leave no earlier fragment to go back to, so
        	// the activity is closed instead. With three entries, the top one is popped and the
        	// previous fragment comes back.
        	if (fragmentManager.getBackStackEntryCount() <= 1) {
                getActivity().finish();
            } else {
            	fragmentManager.popBackStack();
            }
    	}
    }

    protected void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void setResult(int result) {
        Activity act = getActivity();
        if (act != null) {
            act.setResult(result);
        }
    }
    
    public void showFragment(String tag, Fragment fragment){
    	showFragment(tag, fragment, true);
    }
	
    protected void showFragment(String tag, Fragment fragment, boolean addBackStack) {
        if (fragment != null) {
        	// Without a tag, the fragment's simple class name is used both as its tag and as the
        	// back-stack name.
        	if(TextUtils.isEmpty(tag)){
        		tag = fragment.getClass().getSimpleName();
        	}
            FragmentTransaction fg = getFragmentManager().beginTransaction();
            fg.replace(R.id.layNotice, fragment,  tag);
            fg.addToBackStack(tag);
            // Allowing state loss lets this commit run after the activity has saved its state, but
            // such a transaction can be lost when the activity is restored.
            fg.commitAllowingStateLoss();
        }
    }

}
