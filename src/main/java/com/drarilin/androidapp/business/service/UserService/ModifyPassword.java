/*
 * Changes a user's password through the remote UserService, sending the user id with the old and
 * the new password in that order.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 修改当前账号密码
 */
public class ModifyPassword extends InterfaceBase {
	private long userid;
	private String oldPassword;
	private String newPassword;
	
	
	/**
	 * Parameters are oldpwd then newpwd. Both are String, so swapping them at a call site would
	 * still compile.
	 */
	public ModifyPassword(Handler originHandler,long userid,String oldpwd,String newpwd) {
		super(originHandler);
		this.userid = userid;
		this.oldPassword = oldpwd;
		this.newPassword = newpwd;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		service.modifyPassword(userid, oldPassword, newPassword);

	}

}
