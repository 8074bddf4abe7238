/*
 * Base fragment for pages of the main screen that gates RPC calls and activity starts behind role
 * checks. Each request is passed to RoleManager with the activity and the concrete class name, and
 * is dropped without notice when refused. Pages receive the shared title bar through setTitleBar
 * and must implement onSelected.
 */
package com.branedor.lib.ui.main;

import android.content.Intent;

import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcOperation;

public abstract class MainChildFragment extends BaseFragment {
    protected MainTitleBar titleBar;

	public abstract void onSelected();

    public void setTitleBar(MainTitleBar titleBar) {
        this.titleBar = titleBar;
    }

	/**
	 * True only when the fragment is attached and its parent fragment is a MainPageInterface that
	 * reports focus. A page hosted directly by the activity gets false.
	 */
	protected boolean isParentFocused() {
		return isAdded() && (getParentFragment() != null) && (getParentFragment() instanceof MainPageInterface) &&
				((MainPageInterface)getParentFragment()).isFocused();
	}
	

	@Override
	public void executeOperation(RpcOperation<?> operation) {
		if (RoleManager.allowApiQuest(getActivity(), this.getClass().getName())) {
			super.executeOperation(operation);
		}
	}

	/**
	 * Unlike the override above, this builds the request itself with the progress display turned
	 * off and passes isCancle to setProgressCancelAble.
	 */
	protected void executeOperation(RpcOperation<?> operation,boolean isCancle){
		if (RoleManager.allowApiQuest(getActivity(), this.getClass().getName())) {
			getRpcTaskManager().enableProgress(false).addOperation(operation)
					.setProgressCancelAble(isCancle).execute();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(RoleManager.allowAccess(getActivity(), intent)){
			super.startActivityForResult(intent, requestCode);
		}
	}
}
