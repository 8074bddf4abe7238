/*
 * Shared base for the two transfer-out screens. It sets up a title-less layout with a return
 * button, sends one bank request on a background thread, and routes the reply back to the UI
 * thread through a Handler. A reply with rescode "00" reaches the subclass's onReply with the
 * caller's what; any other reply, or an exception, shows retMsg as a toast. setView must run
 * before request, because it creates the handler.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bradeno.mfsp.other.http.HttpClientHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 掌钱账户转出的两屏（TransfertoBankActivity 转到银行卡，TransfertoGripayActivity 支付商户订单）共用：
 * 无标题的布局和返回键，在后台向银行发请求并提示应答，结果以 resultCode 5 和 "action"（成功/失败）返回
 */
public abstract class TransferBaseActivity extends BaseActivity implements Handler.Callback {
	protected final Activity act = this;
	private Handler handler;
	/**
	 * Written on the worker thread before the message is sent and read in handleMessage; holds the
	 * reply's resdesc or the network-busy text.
	 */
	private String retMsg = "";

	/** 银行应答 rescode "00" 时调用，what 为发请求时所给 */
	protected abstract void onReply(int what, JSONObject jo);

	protected void setView(String layout, String title) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler(this);
		setView(MResource.getIdByName(getApplication(), "layout", layout));
		SetTitle(title);
		setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"), "", 0, "");
	}

	protected View view(String id) {
		return findViewById(MResource.getIdByName(getApplication(), "id", id));
	}

	/** 在后台向银行发 reqtype 请求（payBank 时走 paybank，否则 payReqType），应答交给 handleMessage */
	protected void request(final int reqtype, final HashMap<String, String> values, final boolean payBank, final int what) {
		new Thread() {
			@Override
			public void run() {
				// Starts as what -1, the failure path, and is replaced only on rescode "00". A
				// caller's what must therefore be non-negative to reach onReply.
				Message msg = handler.obtainMessage(-1);
				try {
					JSONObject jo = new JSONObject(payBank ? HttpClientHelper.paybank(reqtype, values, true, act)
							: HttpClientHelper.payReqType(reqtype, values, true, act));
					retMsg = jo.optString("resdesc");
					if ("00".equals(jo.getString("rescode"))) {
						msg = handler.obtainMessage(what, jo);
					}
				} catch (Exception e) {
					// A missing rescode, JSON that does not parse and network failures all end
					// here and show this text.
					retMsg = "网络繁忙，请稍后再试！";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Negative what means failure; the toast shows resdesc or the network text.
		if (msg.what < 0) {
			Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
		} else {
			onReply(msg.what, (JSONObject) msg.obj);
		}
		return true;
	}

	/** 提示 tip，以“成功”返回 */
	protected void succeed(String tip) {
		Toast.makeText(act, tip, Toast.LENGTH_SHORT).show();
		back("成功");
	}

	private void back(String action) {
		Intent data = new Intent();
		data.putExtra("action", action);
		// resultCode 5 goes back for both outcomes, so callers tell success from failure only by
		// the "action" extra.
		setResult(5, data);
		finish();
	}

	@Override
	protected void HandleTitleBarEvent(int buttonId) {
		// Button 0 is the return button set up in setView; leaving that way reports "失败".
		if (buttonId == 0) {
			back("失败");
		}
	}
}
