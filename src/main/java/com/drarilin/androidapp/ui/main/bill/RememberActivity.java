/*
 * Hosts an accounting web page in a WebView and bridges it to native code. By default it loads a
 * fixed page under the environment's HTML domain. Once the first page load has finished, the
 * filter condition from the intent is handed to the page's JavaScript, and only once. The JS
 * object lets the page open a native date-range picker, which sends the chosen period back, and
 * close the activity with an optional OK result. Every string spliced into a javascript: URL first
 * passes through toJsString.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.html5.js.JSAppObj;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RememberActivity extends BaseWebViewActivity {
	public static final int REQUEST_CODE = 17;
	public static final String EXTRA_CONDITION="extra_condition";
	private  String condition;
	private static final String TAG="RememberActivity";

	/**
	 * Guards the one-time handoff of the condition, so later page loads do not apply it again.
	 */
	private boolean isExtraExecute=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		condition=getIntent().getStringExtra(EXTRA_CONDITION);
	}


	@Override
	public void openBrowser(String uri) {
		// A null or empty uri falls back to the default page.
		super.openBrowser(TextUtils.isEmpty(uri) ?
				UrlManager.getEnvironment().getHtmlDomain() +
				"/statics/mobile/build/Home/View/accountBook/remember/remember.html" : uri);
	}

	@Override
	public void webViewPageFinish() {
		if(!TextUtils.isEmpty(condition)&&!isExtraExecute) {
			Log.i(TAG, "webViewPageFinish: " + condition);
			webView.loadUrl("javascript:htmlObj.filter('" + toJsString(condition) + "')");
			isExtraExecute=true;
		}
	}



	class RememberJs extends JSAppObj {

		public RememberJs(Context context) {
			super(context);
		}

		@JavascriptInterface
		public void timeCondition(final String tag, long start, long end) {
			final Calendar startTime = Calendar.getInstance(Locale.CANADA);
			startTime.setTime(new Date(start));
			final Calendar endTime = Calendar.getInstance(Locale.CANADA);
			endTime.setTime(new Date(end));
			RememberActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			final PopupPeriodSetWindow popupPeriodSetWindow
					= new PopupPeriodSetWindow(RememberActivity.this, startTime, endTime);
			popupPeriodSetWindow.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
				@Override
				public void onPeriodSet(final Date startDate, final Date endDate) {
					RememberActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							popupPeriodSetWindow.dismiss();
							// The JSON is built by hand with tag as the mark and both dates in
							// epoch milliseconds; toJsString then escapes the whole string for the
							// single-quoted JS argument.
							String data = "{\"mark\":\"" + tag +
									"\",\"startTime\":" + startDate.getTime() +
									",\"endTime\":" + endDate.getTime() + "}";
							RememberActivity.this.webView.loadUrl("javascript:sendData('" + toJsString(data) + "')");
						}
					});
				}
			});
			// The last argument is true only when the page's tag is exactly "startTime".
			popupPeriodSetWindow.showAtLocation(RememberActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, "startTime".equals(tag));
				}
			});
		}

		@JavascriptInterface
		public void finish(final boolean isRefresh) {
			RememberActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRefresh) {
						// RESULT_OK is set only when the page asks for a refresh; otherwise the
						// result is left unchanged.
						RememberActivity.this.setResult(RESULT_OK);
					}
					RememberActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected Object getJsInterface() {
		return new RememberJs(this);
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK return with request code 17 the page is told to re-initialise.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// 重新初始化页面
			webView.loadUrl("javascript:htmlObj.init()");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_handlyRecord_entry");
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}
	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
