/*
 * Asks the remote UserService whether a password matches the given user id, and stores the answer
 * in result.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 判断当前用户密码是否正确
 */
public class CheckPassword extends InterfaceBase {

	/**
	 * Defaults to false, so a read before ExecuteTask succeeds cannot be told apart from a
	 * rejected password.
	 */
	public boolean result;

	private long userId;
	private String password;

	public CheckPassword(Handler originHandler, long userId, String password) {
		super(originHandler);
		this.userId = userId;
		this.password = password;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		result = service.checkPassword(userId, password);

	}

}
