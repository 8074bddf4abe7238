/*
 * Asks the remote verification-code service to send a code of the given type to a cellphone
 * number, using the values captured by the constructor as the call's arguments.
 */
package com.drarilin.androidapp.business.service.VerifyCodeService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.VerifyCodeType;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.VerifyCodeService;

public class Send extends InterfaceBase
{
	private String cellphone;
	private VerifyCodeType type;
	
	public Send(Handler notifyHandler, 
			String cellphone, VerifyCodeType type)
	{
		super(notifyHandler);
		this.cellphone = cellphone;
		this.type = type;
	}
 
	@Override
	protected void ExecuteTask() throws Exception
	{
		VerifyCodeService verifyCodeService = 
				RemoteInstance.getRemoteServices(VerifyCodeService.class);
		// Any failure in the service lookup or in the remote call propagates out of the method
		// uncaught, and nothing is stored.
		verifyCodeService.send(cellphone, type);
	}
}
