/*
 * Takes the same input as QuerySiteUser, a user id plus a nullable site id. It calls the service's
 * querySiteUserIncludeSelf method instead, and stores the ChildUser list that method returns.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

import java.util.List;

/**
 * 查询站点员工包含自己
 */
public class QuerySiteUserIncludeSelf extends InterfaceBase {

	/**
	 * Null until ExecuteTask stores the list the service returns.
	 */
	public List<ChildUser> childUserList;

	private long userId;
	private Long siteId;

	public QuerySiteUserIncludeSelf(Handler originHandler, long userId, Long siteId) {
		super(originHandler);
		this.userId = userId;
		this.siteId = siteId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		childUserList = service.querySiteUserIncludeSelf(userId, siteId);

	}

}
