/*
 * Loads the user's list of bill subjects from the server into result.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

import java.util.List;

/**
 * 编辑显示和排序
 * @package com.drarilin.androidapp.business.service.BillService
 * @fileName QueryModifiedSubject.java
 */
public class QueryModifiedSubject extends InterfaceBase {

	private long userId;

	public List<BillSubject> result;

	public QueryModifiedSubject(Handler notifyHandler,long userId){
		super(notifyHandler);
		
		this.userId = userId;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// The list is whatever the server returns; no null or empty check is made here.
		result = billService.queryModifiedSubject( userId);

	}

}
