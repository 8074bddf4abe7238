/*
 * Base for main-screen pages built on ViewStubFragment: it stores the title bar and pager index
 * handed out by ZxrMainActivity.addPage, reports focus and badge changes back to that activity,
 * and gates RPC calls and activity launches. A nested fragment counts as focused when its parent
 * is the activity's current page. Requests run only if RoleManager.allowApiQuest passes for the
 * concrete class name, with progress display disabled. Launches need the fragment to be added and
 * UserRuleManager to allow the intent; otherwise they are dropped without notice.
 */
package com.drarilin.androidapp.ui.base;

import android.content.Intent;

import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.app.chat.utils.UserRuleManager;
import com.branedor.lib.rpc.RpcOperation;
import com.branedor.lib.ui.ViewStubFragment;

public abstract class ZxrMainPageFragment extends ViewStubFragment  implements MainPageInterface {

	public MainTitleBar titleBar;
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
		// Returns false when detached or hosted by another activity, so the cast below only
		// happens on a ZxrMainActivity.
		if(isAdded()&&getActivity() instanceof ZxrMainActivity){
            ZxrMainActivity activity = (ZxrMainActivity) getActivity();
            if (getParentFragment() != null){
                 return getParentFragment().equals(activity.getFocusedFragment());
            }
            return equals(activity.getFocusedFragment());
         }
		else{
			return false;
		}
	}

	@Override
	public void updateRedPointVisible(boolean visible,int index) {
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
			getRpcTaskManager().enableProgress(false)
					.addOperation(operation).execute();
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
		if(isAdded() &&  UserRuleManager.getInstance().isAllow(getActivity(), intent)) {
			super.startActivity(intent);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent,int  requestCode) {
		if(isAdded() && UserRuleManager.getInstance().isAllow(getActivity(), intent)) {
			super.startActivityForResult(intent, requestCode);
		}
	}
}
