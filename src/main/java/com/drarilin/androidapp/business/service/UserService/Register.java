/*
 * Registers a new account by sending a UserRegister to the remote UserService. The User it returns
 * is kept in the public user field.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 注册
 * 
 * 注册用户
 */
public class Register extends InterfaceBase {
	/**
	 * Null until ExecuteTask finishes; if the call throws, it is never assigned.
	 */
	public User user;
	private UserRegister register;

	public Register(Handler originHandler, UserRegister register) {
		super(originHandler);
		this.register = register;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		user = service.register(register);

	}

}
