/*
 * Declares one operation that stores a single driver sign-up record.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.DriverSignUp;

public interface DriverSignUpService {
	/**
	 * 添加报名记录
	 * @param driverSignUp
	 */
	public void insertDriverSignUp(DriverSignUp driverSignUp);
}
