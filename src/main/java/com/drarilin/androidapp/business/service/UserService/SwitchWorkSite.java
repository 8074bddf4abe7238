/*
 * Moves a user to another work site through the remote UserService. siteId is public, so the
 * caller can read which site was requested once the task reports back.
 */
package com.drarilin.androidapp.business.service.UserService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

/**
 * 切换员工工作站点
 */
public class SwitchWorkSite extends InterfaceBase {

	private long userId;
	public long siteId;

	public SwitchWorkSite(Handler originHandler, long userId, long siteId) {
		super(originHandler);
		this.userId = userId;
		this.siteId = siteId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserService service = RemoteInstance
				.getRemoteServices(UserService.class);
		// Exceptions from the switch are printed here and then passed on from ExecuteTask.
		try {
			service.switchWorkSite(userId, siteId);
		} catch (Exception e) {
			e.printStackTrace();
			// Without this rethrow the failure would be swallowed and ExecuteTask would return
			// normally.
			throw e;
		}

	}

}
