package com.drarilin.androidapp.rpc.callback;

/**
 * 网络打印回调
 */
public interface PrintCallback {
	
	/**
	 * 打印完成
	 */
	public void printFinish();

}
