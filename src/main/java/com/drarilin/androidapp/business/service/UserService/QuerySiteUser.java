/*
 * Lists the staff of a site for a user through the remote UserService, and stores the ChildUser
 * list the call returns.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

import java.util.List;

/**
 * 查询站点员工
 */
public class QuerySiteUser extends InterfaceBase {

	public List<ChildUser> childUserList;

	private long userId;
	/**
	 * A boxed Long, so the caller may pass null and it reaches the service call unchanged. userId
	 * is a plain long and cannot be null.
	 */
	private Long siteId;

	public QuerySiteUser(Handler originHandler, long userId, Long siteId) {
		super(originHandler);
		this.userId = userId;
		this.siteId = siteId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		childUserList = service.querySiteUser(userId, siteId);

	}

}
