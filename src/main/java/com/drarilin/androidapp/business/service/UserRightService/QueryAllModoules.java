/*
 * Fetches the full list of permission modules from the remote UserRightService. It takes no input
 * beyond the handler given to InterfaceBase. The result is stored in moduleList when ExecuteTask
 * runs.
 */
package com.drarilin.androidapp.business.service.UserRightService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserRightService;

import java.util.List;

/**
 * 查询所有的系统权限模块
 */
public class QueryAllModoules extends InterfaceBase {
	public List<com.branedor.xline.model.Module> moduleList;

	public QueryAllModoules(Handler originHandler) {
		super(originHandler);
	}

	@Override
	protected void ExecuteTask() throws Exception {
		UserRightService service = RemoteInstance
				.getRemoteServices(UserRightService.class);
		moduleList = service.queryAllModoules();

	}

}
