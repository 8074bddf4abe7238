/*
 * Verification code purposes: registration, password recovery and device rebinding.
 */
package com.branedor.xline.enums;

public enum VerifyCodeType {
	/**
	 * 注册
	 */
	Registry,
	/**
	 * 找回密码
	 */
	UserFindPassword,
	/**
	 * 换绑设备
	 */
	UserChangeDevice
}
