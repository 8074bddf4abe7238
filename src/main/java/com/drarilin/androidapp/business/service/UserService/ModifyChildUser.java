/*
 * Updates a child user under the given parent id by handing the ChildUser object to the remote
 * UserService. No value is returned, so finishing without an exception is the only sign of
 * success.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 修改子账号
 */
public class ModifyChildUser extends InterfaceBase {
	private long userId;
	private String password;
	private ChildUser childuser;
	public ModifyChildUser(Handler originHandler,long userId,String password, ChildUser childuser) {
		super(originHandler);
		this.userId=userId;
		this.password = password;
		this.childuser = childuser;

	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		service.modifyChildUser(userId, childuser);

	}

}
