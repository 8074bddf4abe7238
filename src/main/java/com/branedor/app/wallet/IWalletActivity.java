/*
 * Operations a host activity supplies to the wallet screens: Intents for cargo and freeze details,
 * role-based navigation, title-bar options and photo capture.
 */
package com.branedor.app.wallet;

import android.content.Intent;

public interface IWalletActivity {

	/** 跳转到货运详情 */
	Intent cargoDetailIntent(String cargoNo, Long cargoId);
	
	/** 跳转到冻结详情 */
	Intent freezeDetailIntent();


	/** 根据角色跳转界面 */
	void jumpToActivityByRole(String role);
	
	/** 显示右上角 Option */
	void showOption(int optionId, String[] optionNames, IWalletCallback callback);
	
	/** 清除右上角 Option */
	void cleanOption();
	
	/** 拍照接口 */
	void takePhoto(IWalletCallback callback);
	
}
