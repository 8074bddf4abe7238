/*
 * Receives host results: a tapped title-bar option, and a captured photo's path and bitmap.
 */
package com.branedor.app.wallet;

import android.graphics.Bitmap;

public interface IWalletCallback {

	/** titleBar Option 点击回调接口  */
	void titleBarOptionSelected(int optionId, String optionName);
	
	/** 拍照接口回调 */
	void onTakePhotoResult(String photoPath, Bitmap bitmap);
	
}
