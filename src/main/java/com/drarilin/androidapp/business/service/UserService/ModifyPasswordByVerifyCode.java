/*
 * Resets a password through the remote UserService with a phone number and an SMS verification
 * code instead of the old password. Nothing is returned.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 修改账号密码
 * 
 * 通过短信校验码修改账号密码
 */
public class ModifyPasswordByVerifyCode extends InterfaceBase {
	private String phoneNum;
	private String verifycod;
	private String newpwd;
	
	
	/**
	 * The three String parameters are phone, code and new password, in the order the service call
	 * passes them on.
	 */
	public ModifyPasswordByVerifyCode(Handler originHandler,String phoneNum,String verifycod,String newpwd) {
		super(originHandler);
		this.phoneNum = phoneNum;
		this.verifycod = verifycod;
		this.newpwd = newpwd;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		service.modifyPasswordByVerifyCode(phoneNum, verifycod, newpwd);

	}

}
