/*
 * Offers the same page contract as ZxrMainPageFragment, but is built directly on RpcFragment
 * instead of ViewStubFragment. Focus reporting, badge updates and RPC gating behave the same way,
 * with requests run only if RoleManager.allowApiQuest passes and with progress disabled. Launches
 * are checked differently: startActivity needs RoleManager.allowAccess and then
 * UserRuleManager.IsAllow, which also receives the fragment's resources, while
 * startActivityForResult checks only allowAccess.
 */
package com.drarilin.androidapp.ui.base;

import android.content.Intent;
import android.content.res.Resources;

import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.rpc.RpcOperation;

public abstract class ZxrMainPageFragment2 extends RpcFragment implements MainPageInterface {

	protected MainTitleBar titleBar;
	protected int curPageIdx;
	
	@Override
	public void setTitleBar(MainTitleBar titleBar) {
		this.titleBar = titleBar;
	}
	
	@Override
	public void setPageIdx(int pageIdx){
		curPageIdx=pageIdx;
	}
	
	@Override
	public boolean isFocused() {
		// Detached fragments and hosts other than ZxrMainActivity report unfocused before any cast
		// is attempted.
		if(!isAdded() || !(getActivity() instanceof ZxrMainActivity)) {
			return false;
		}
		ZxrMainActivity activity = (ZxrMainActivity) getActivity();
		if (getParentFragment() != null){
		     return getParentFragment().equals(activity.getFocusedFragment());
		}
		return equals(activity.getFocusedFragment());
	}

	@Override
	public void updateRedPointVisible(boolean visible,int index) {
		// The index is forwarded unchanged; the activity ignores 0 and anything past its last tab.
		if (isAdded()&&getActivity() instanceof ZxrMainActivity) {
			ZxrMainActivity activity = (ZxrMainActivity) getActivity();
			activity.setBottomTabRedPointVisible(visible,index);
		}
	}
	
	/**
	 * 进行网络请求
	 */
	protected void executeOperation(RpcOperation<?> operation) {
		if (RoleManager.allowApiQuest(getActivity(),getClass().getName())) {
			getRpcTaskManager().enableProgress(false).addOperation(operation).execute();
		}
	}
	
	/**
	 * 进行网络请求
	 * @param isCancle  dialog可否cancel
	 */
	protected void executeOperation(RpcOperation<?> operation, boolean isCancle) {
		if (RoleManager.allowApiQuest(getActivity(),getClass().getName())) {
			getRpcTaskManager().enableProgress(false)
					.addOperation(operation).setProgressCancelAble(isCancle).execute();

		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		if(RoleManager.allowAccess(getActivity(),intent)){
			// Resources are read only after allowAccess passes and are handed to UserRuleManager
			// alongside the intent.
			Resources res= this.getResources();
			if(UserRuleManager.getInstance().IsAllow(getActivity(), intent, res)){
				super.startActivity(intent);
			}
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent,int  requestCode) {
		if(RoleManager.allowAccess(getActivity(),intent)){
			super.startActivityForResult(intent, requestCode);
		}
	}
}
