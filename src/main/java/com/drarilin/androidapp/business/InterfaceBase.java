/*
 * Runs one remote call off the main thread and reports back through an Android Handler. A subclass
 * puts the call in ExecuteTask; a thread calls run(), which fills in the shared RPC user token if
 * it is empty, runs the task, and records success or a failure reason and key. It then posts a
 * Message whose what is cmdType and whose obj is this task. The receiver reads isOperationSuccess,
 * GetFailReason, getFailKey and the subclass's public result fields.
 */
package com.drarilin.androidapp.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.garvolio.openx.client.model.RpcException;

@Deprecated
public abstract class InterfaceBase implements Runnable {

	private static final String TAG = "InterfaceBase";

	/**
	 * Sent as Message.what so the receiving Handler can tell which kind of task finished.
	 */
	protected int cmdType = 10000;

	protected boolean finalResult_ = false;

	protected int httpResultCode_;

	/**
	 * Replaced on every failure that reaches the notify step, so this default text is what remains
	 * after a success.
	 */
	protected String failReason_ = "亲，您的网络不太给力喔，请稍后重试";

	/**
	 * Holds the RpcException code after such a failure; stays empty otherwise, and may become null
	 * if the code is null.
	 */
	protected String failKey = "";

	public Handler notifyHandler;

	public InterfaceBase(Handler notifyHandler) {
		this.notifyHandler = notifyHandler;
	}

	/**
	 * obj carries the task itself, so the receiver casts it to the concrete class to read its
	 * results; with a null handler nothing is sent.
	 */
	protected void UpNotify() {
		if (notifyHandler != null) {
			Message msg = notifyHandler.obtainMessage();
			msg.what = cmdType;
			msg.obj = this;
			notifyHandler.sendMessage(msg);
		}
	}

	protected abstract void ExecuteTask() throws Exception; // 要调用的主过程 由子类实现

	@Override
	public void run() {
		try {
			Log.i(TAG, "the web service is start --> " + this);
			// Copies the app token into the client config before the first call, but only when the
			// config has none, so an existing token is not overwritten.
			if (TextUtils.isEmpty(SafetyCertificationConfig.getInstance().getUserToken()))
			{
				SafetyCertificationConfig.getInstance().setUserToken(App.getInstance().getToken());
			}
			ExecuteTask();
			// Reached only when ExecuteTask returns without throwing.
			finalResult_ = true;
		} catch (Exception e) {
			if (e instanceof RpcException) {
				// If reading the code throws, the trace is printed and the normal failure path
				// below still runs.
				try {
					failKey = ((RpcException) e).getCode();
					if (failKey != null && failKey.equals("SYSTEM_MUST_LOGIN")) {
						Log.e(TAG, "SYSTEM_MUST_LOGIN " + App.getInstance());
						// Both login codes return before UpNotify, so no message is posted and
						// finalResult_ stays false.
						return;
					} else if (failKey != null && failKey.equals("USER_LOGIN_OTHER_DEVICE"))  {
					    return;
					} 
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				finalResult_ = false;
				failReason_ = "抱歉," + ((RpcException) e).getErrorMsg();
			} else {
				finalResult_ = false;
				// getMessage may be null, so GetFailReason can return null for non-RPC failures.
				failReason_ = e.getMessage();
			}
			e.printStackTrace();
		}
		Log.i(TAG, "the resule of this web service is --> " + finalResult_);
		UpNotify();
	}

	// 设置接收Handler
	public void setHandler(Handler notifyHandler) {
		// The field is read only when UpNotify runs, so a handler set before the task ends still
		// gets the message.
		this.notifyHandler = notifyHandler;
	}

	// 返回结果
	public boolean isOperationSuccess() {
		return finalResult_;
	}

	public String GetFailReason() {
		return failReason_;
	}

	public String getFailKey() {
		return failKey;
	}
}
