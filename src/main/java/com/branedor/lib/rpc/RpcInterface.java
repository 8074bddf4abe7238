/*
 * Callbacks a host screen supplies for RPC progress, error messages, logout and verification.
 */
package com.branedor.lib.rpc;

public interface RpcInterface {

	void showProgress(CharSequence title, CharSequence message, boolean cancelable);

	void hideProgress();

	boolean showRpcMsg(String errCode, String errMsg);

	void doUserLogout();

	void onUserVerifyApproved();

}
