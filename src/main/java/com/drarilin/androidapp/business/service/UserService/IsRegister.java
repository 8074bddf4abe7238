/*
 * Checks through the remote UserService whether a phone number is already registered.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 判断用户是否注册
 */
public class IsRegister extends InterfaceBase {

	/**
	 * False until ExecuteTask assigns the service answer, which is the same value an unregistered
	 * number gives.
	 */
	public boolean result;

	private String phone;

	public IsRegister(Handler originHandler, String phone) {
		super(originHandler);
		this.phone = phone;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		result = service.isRegister(phone);

	}

}
