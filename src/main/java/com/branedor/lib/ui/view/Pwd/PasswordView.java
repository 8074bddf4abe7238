/*
 * Package-private contract for a password input view: it covers showing or hiding the password,
 * choosing its input type, setting, reading and clearing its content, and registering a change
 * listener whose type is nested in GridPasswordView.
 */
package com.branedor.lib.ui.view.Pwd;

interface PasswordView {
	void togglePasswordVisibility();

	void setPasswordVisibility(boolean visible);

	void setPasswordType(PasswordType type);

	void setPassword(String password);
	
	String getPassWord();

	void clearPassword();

	void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
