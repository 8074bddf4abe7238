/*
 * Declares one initialiser taking a keystore path, its password and an alias; its throws clause
 * includes Exception, so callers must handle every checked exception.
 */
package com.branedor.xline.service;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface SafetyCertificationConfigService {

	/**
	 *
	 * 安全认证配置
	 */
	public void initSafetyCertification(String keystorePath, String keystorePassword, String alias) throws NoSuchAlgorithmException,
			IOException, Exception;
}
