/*
 * Base for child fragments on the main page: keeps the title bar its host passes in, and runs each
 * RPC request and activity launch through a RoleManager check first, quietly dropping the call
 * when the check fails.
 */
package com.drarilin.androidapp.ui.base;

import android.content.Intent;

import com.drarilin.androidapp.app.RoleManager;
import com.branedor.lib.rpc.RpcOperation;

public abstract class MainChildFragment extends BaseFragment {

    protected MainTitleBar titleBar;

    public void setTitleBar(MainTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * 切换当前fragment时作处理用
     */
    abstract public void onSelected();

    @Override
    public void executeOperation(RpcOperation<?> operation) {
        // 角色权限检查,无权限则不发起rpc请求
        if (RoleManager.allowApiQuest(getActivity(), getClass().getName())) {
            super.executeOperation(operation);
        }
    }

    protected void executeOperation(RpcOperation<?> operation, boolean isCancle) {
        // 角色权限检查,无权限则不发起rpc请求
        if (RoleManager.allowApiQuest(getActivity(), getClass().getName())) {
            // Builds the task itself instead of calling the parent, with the progress indicator
            // off and cancellability taken from isCancle.
            getRpcTaskManager().enableProgress(false).addOperation(operation).setProgressCancelAble(isCancle).execute();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // 角色权限检查,无权限则不跳转页
        if(RoleManager.allowAccess(getActivity(), intent)){
            super.startActivityForResult(intent, requestCode);
        }; 
    }
}
