/*
 * Creates a child user under a parent account through the remote UserService. The parent's id, the
 * password and the ChildUser are sent together in one call.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 添加子用户
 */
public class AddChildUser extends InterfaceBase {
	/**
	 * Id returned by the service for the new child; it reads 0 until ExecuteTask has completed.
	 */
	public long childUserId;
	private long userId;
	private String password;
	private ChildUser childUser;
	public AddChildUser(Handler originHandler,long userId,String password,ChildUser childUser) {
		super(originHandler);
		this.userId=userId;
		this.password = password;
		this.childUser = childUser;

	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		childUserId = service.addChildUser(userId, password, childUser);

	}

}
