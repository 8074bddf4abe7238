/*
 * Logs a user in through the remote UserService. ExecuteTask builds a Device numbered by
 * UIUtil.getDeviceId from the stored Context and attaches it to the Login. It then sends the Login
 * and keeps the returned UserDetail.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.content.Context;
import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.xline.model.Device;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 用户登陆
 */
public class UserLogin extends InterfaceBase {
	public UserDetail user;
	private Login login;
	private Context context;
	public UserLogin(Handler originHandler,Login login,Context context) {
		super(originHandler);
		this.context = context;
		this.login = login;
		
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		Device device = new Device();
		device.setNumber(UIUtil.getDeviceId(context));
		// This sets the device on the caller's own Login object, so the caller sees the change
		// after the task runs.
		login.setDevice(device);
		user = service.login(login);

	}

}
