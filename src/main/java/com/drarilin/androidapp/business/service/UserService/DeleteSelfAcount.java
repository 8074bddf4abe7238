/*
 * Deletes the user's own account through the remote UserService, sending the stored id and
 * password. Nothing is returned, and any failure comes out as an exception from ExecuteTask.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 删除当前账号
 */
public class DeleteSelfAcount extends InterfaceBase {
	private long userid;
	private String pwd;
	public DeleteSelfAcount(Handler originHandler,long userid,String pwd) {
		super(originHandler);
		this.userid = userid;
		this.pwd = pwd;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		service.deleteSelfAcount(userid, pwd);

	}

}
