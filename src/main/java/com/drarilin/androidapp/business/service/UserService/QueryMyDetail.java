/*
 * Loads the UserDetail for one user id from the remote UserService and leaves it in the public
 * user field.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 通过用户ID查用户的详细信息
 */
public class QueryMyDetail extends InterfaceBase {
	/**
	 * Null until ExecuteTask has assigned the service result.
	 */
	public UserDetail user;
	private long userId;

	public QueryMyDetail(Handler originHandler, long userId) {
		super(originHandler);
		this.userId = userId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		user = service.queryMyDetail(userId);

	}

}
