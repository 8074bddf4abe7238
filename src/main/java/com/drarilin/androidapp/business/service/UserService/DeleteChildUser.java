/*
 * Removes one child account of a user through the remote UserService. No value comes back, so
 * success is shown only by ExecuteTask finishing without an exception.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 删除子账号
 * 
 * 删除当前用户下的子账号
 */
public class DeleteChildUser extends InterfaceBase {

	private long userId;

	/**
	 * Returns the parent id passed to the constructor; the child id has no getter.
	 */
	public long getUserId() {
		return userId;
	}
	private long childuserId;

	public DeleteChildUser(Handler originHandler, long userId,
			long childuserId) {
		super(originHandler);
		this.userId = userId;
		this.childuserId = childuserId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		service.deleteChildUser(userId, childuserId);

	}
}
