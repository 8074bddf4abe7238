/*
 * Base fragment that binds an RPC task manager to its host activity for progress and error
 * display. It cancels the manager's tasks on detach unless told not to, and reports page start and
 * end to analytics around resume and pause. It keeps the view given to onViewCreated so
 * findViewById works until onDestroyView. It also inflates with screen scaling and lets
 * startActivityForResult through only when a permission check passes.
 */
package com.branedor.lib.rpc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.branedor.app.ZxrApp;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.PopHintUtil;
import com.branedor.lib.xml.RpcUserPermitManager;
import com.branedor.lib.xml.UmengEventManager;

public abstract class RpcFragment extends Fragment {

	private static final String TAG = "RpcFragment";

	protected Context mContext;

	/**
	 * Each fragment owns its own manager, in parallel multi-task mode until setRpcTaskMode
	 * replaces it.
	 */
	private RpcTaskManager rpcTaskManager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK);

	private boolean cancelRpcTaskWhenDetach = true;

	private View contentView;

	public RpcFragment() {
		super();
	}

	public RpcTaskManager getRpcTaskManager() {
		return rpcTaskManager;
	}

	/**
	 * Tasks of the old manager are cancelled before it is dropped, and the new instance starts
	 * with default toast and progress settings; it is bound to the host only if one is attached
	 * now, otherwise binding is left to onAttach.
	 */
	public RpcTaskManager setRpcTaskMode(int mode) {
		if (rpcTaskManager != null) {
			rpcTaskManager.cancelAll();
		}
		rpcTaskManager = RpcTaskManager.getInstance(mode);
		if (getActivity() != null && getActivity() instanceof RpcInterface) {
			rpcTaskManager.setRpcTaskInterface((RpcInterface) getActivity());
		}
		return rpcTaskManager;
	}

	public void setCancelRpcTaskWhenDetach(boolean cancelRpcTaskWhenDetach) {
		this.cancelRpcTaskWhenDetach = cancelRpcTaskWhenDetach;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null && activity instanceof RpcActivity) {
			rpcTaskManager.setRpcTaskInterface((RpcActivity) activity);
		}
		mContext = activity;

		// 友盟事件
		UmengEventManager.getIntance().onUmengEvent(activity, getClass().getName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the flag cleared, running tasks keep going after the fragment leaves its activity.
		if (cancelRpcTaskWhenDetach && rpcTaskManager != null) {
			rpcTaskManager.cancelAll();
		}
		mContext = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已登录用户显示当前fragment对应的提示
		String fragmentName = getClass().getPackage().getName() + "." + getClass().getSimpleName();
		Log.d(TAG, "当前的fragment :" + fragmentName + "-------");
		Long userId = ZxrApp.getInstance().getZxrUserId();
		// The hint needs a logged-in user, meaning a non-null id above zero, and an RpcActivity
		// host.
		if (userId != null && userId > 0 && getActivity() instanceof RpcActivity) {
			PopHintUtil.showPopHint(((RpcActivity)getActivity()), fragmentName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same class name, so analytics page start and
		// end match.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept so findViewById can search it; onDestroyView clears it, after which lookups return
		// null.
		contentView = view;
	}

    public View setScalContentView(LayoutInflater inflater,
                                                ViewGroup container,  int layoutResID) {
        // With attachToRoot false, container only supplies layout parameters and the returned view
        // is not added to it.
        View view = inflater.inflate(layoutResID, container,false);
        if (view instanceof ViewGroup) {
            AbViewUtil.scaleContentView((ViewGroup) view);
		}else{
            AbViewUtil.scaleView(view);
        }
        return view;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
	}

	public View getContentView() {
		return contentView;
	}

	public View findViewById(int id) {
		if (contentView != null) {
			return contentView.findViewById(id);
		}
		return null;
	}

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When the check fails the intent is dropped without error, so no result will reach
        // onActivityResult.
        boolean userPermit = RpcUserPermitManager.getInstance().isComponetIntentPermitted(getActivity(), intent);
        if(userPermit){
            super.startActivityForResult(intent, requestCode);
        }
    }
}
