/*
 * Declares sending verification codes to a phone number and checking a submitted code against a
 * phone and a VerifyCodeType.
 */
package com.branedor.xline.service;

import com.branedor.xline.enums.VerifyCodeType;
import com.branedor.xline.exception.VerifyCodeException;

public interface VerifyCodeService {

	public void sendVerifyCode(long operaterId, String phone, String vericode);
	
	/**
	 * Only this send variant declares the checked VerifyCodeException, so callers must handle it.
	 */
	public void send(String phone, VerifyCodeType type)throws VerifyCodeException;

	public boolean verify(String phone, String verifyCode, VerifyCodeType verifyCodeType);
}
