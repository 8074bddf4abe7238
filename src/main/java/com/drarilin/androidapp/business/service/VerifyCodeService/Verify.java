/*
 * Checks a user-entered code against the remote verification-code service for a cellphone number
 * and code type, and stores the service's answer in the public result field.
 */
package com.drarilin.androidapp.business.service.VerifyCodeService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.VerifyCodeType;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.VerifyCodeService;

public class Verify extends InterfaceBase
{
	private String cellphone;
	private String verifyCode;
	private VerifyCodeType type;
	
	/**
	 * Starts false and changes only after the remote call returns, so a thrown exception leaves it
	 * false; read it only after the task has run.
	 */
	public boolean result;
	
	public Verify(Handler notifyHandler, String cellphone,String verifyCode, VerifyCodeType type)
	{
		super(notifyHandler);
		this.cellphone = cellphone;
		this.verifyCode = verifyCode;
		this.type = type;
	}
 
	@Override
	protected void ExecuteTask() throws Exception
	{
		VerifyCodeService verifyCodeService = 
				RemoteInstance.getRemoteServices(VerifyCodeService.class);
		result=verifyCodeService.verify(cellphone, verifyCode, type);
	}
}
