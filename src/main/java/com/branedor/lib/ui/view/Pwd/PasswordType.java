/*
 * Names the input types a password field can be switched between.
 */
package com.branedor.lib.ui.view.Pwd;

/**
 * 密码框的输入法类型
 */
public enum PasswordType {
	NUMBER,TEXT,TEXTVISIBLE,TEXTWEB
	
}
