/*
 * Fetches the permission modules held by one user from the remote UserRightService, using the id
 * given to the constructor.
 */
package com.drarilin.androidapp.business.service.UserRightService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserRightService;

import java.util.List;

/**
 * 查询用户拥有的权限模块
 */
public class QueryUserRightModoules extends InterfaceBase {
	/**
	 * Null until ExecuteTask has assigned the service's answer for userid.
	 */
	public List<com.branedor.xline.model.Module> moduleList;
	private long userid;
	public QueryUserRightModoules(Handler originHandler,long userid) {
		super(originHandler);
		this.userid = userid;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserRightService service = RemoteInstance
				.getRemoteServices(UserRightService.class);
		moduleList = service.queryUserRightModoules(userid);

	}

}
