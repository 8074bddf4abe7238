/*
 * Sends a role change for one user to the remote RoleService. The constructor keeps the acting
 * user id, the target user id and the role list, and ExecuteTask forwards them in that order.
 */
package com.drarilin.androidapp.business.service.RoleService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.RoleService;

import java.util.List;

public class ModifyUserRole extends InterfaceBase {
	private List<Long> roles;
	private long userid;
	private long actorid;

	public ModifyUserRole(Handler notify, long actorid, long userid,
			List<Long> roles) {
		super(notify);

		this.actorid = actorid;
		this.userid = userid;
		this.roles = roles;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		RoleService roleService = RemoteInstance
				.getRemoteServices(RoleService.class);
		// Nothing is returned, so any failure shows only as an exception thrown out of
		// ExecuteTask.
		roleService.modifyUserRole(this.actorid, this.userid, this.roles);
	}

}
