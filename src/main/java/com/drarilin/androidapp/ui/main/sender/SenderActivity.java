/*
 * Hosts a web page in a WebView with JavaScript and DOM storage enabled, sending the application
 * token and a client type header with the first load. The page reaches the app through SenderJs,
 * which reads startAddress, filled from the intent in onCreate, and can end the screen with a
 * chosen address. Back first walks the page's own history and only then leaves the screen.
 */
package com.drarilin.androidapp.ui.main.sender;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.sender.base.SenderTitleBarActivity;
import com.branedor.app.ZxrApp;
import com.branedor.lib.network.citydistribution.CityDistributionApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 好配送的网页（发货、货单管理、常用地址、帮助）：intent_url 为完整地址，或同城配送服务下的路径；
 * intent_title 为标题；response.intent.data 带入发货地址（Address）。
 * 网页通过 jsAppObj 取发货地址，选定常用地址后以 response.data.value 返回给调用的页面。
 */
public class SenderActivity extends SenderTitleBarActivity {

	/** 货单管理 */
	public static final String ORDERMANAGER = "/sender/order/manage";
	/** 整车发货 */
	public static final String SENDER_INDEX = "/sender/real/car/full";
	/** 按箱发货 */
	public static final String SENDER_PART_INDEX = "/sender/real/car/part";
	/** 常用地址管理 */
	public static final String ADDRESS_MANAGE = "/user/address/info.html";
	/** 帮助与说明 */
	public static final String ADDRESS_HELP = "/more/help";
	/** 待确认的回单 */
	public static final String ABOUT_WAIT_OK_ORDER_MANAGER = "/sender/order/receipt/manage";

	WebView webView;
	private Address startAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sender_web);
		webView = (WebView) findViewById(R.id.webView);
		String title = getIntent().getStringExtra("intent_title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		// Null when the extra is absent; the script then receives an empty string instead of JSON.
		startAddress = (Address) getIntent().getSerializableExtra(SelectAdrMapActivity.RESPONSE_DATE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new SenderJs(), "jsAppObj");

		// These headers go with this first loadUrl only; pages the user navigates to afterwards do
		// not get them from here.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", ((ZxrApp) getApplication()).getCpToken());
		headers.put("clientType", "1");
		webView.loadUrl(getPageUrl(getIntent().getStringExtra("intent_url")), headers);
	}

	/**
	 * 以“/”开头的路径接在同城配送服务地址之后
	 */
	static String getPageUrl(String url) {
		// For example "/more/help" becomes the service base URL followed by "/more/help"; full
		// addresses and null pass through unchanged.
		if (url != null && url.startsWith("/")) {
			return CityDistributionApi.getApiBaseUrl() + url;
		}
		return url;
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed before the base teardown so the WebView's resources go with the activity.
		webView.destroy();
		super.onDestroy();
	}

	class SenderJs {

		/**
		 * 带入的发货地址（json），没有时为空
		 */
		@JavascriptInterface
		public String getStartAddress() {
			return startAddress == null ? "" : JSON.toJSONString(startAddress);
		}

		/**
		 * 网页选定的常用地址返回给打开本页的页面
		 */
		@JavascriptInterface
		public void selectAddress(String json) {
			// An empty string sets no result, so the caller gets the default canceled result when
			// the page finishes.
			Address address = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Address.class);
			if (address != null) {
				setResult(RESULT_OK, new Intent().putExtra("response.data.value", address));
			}
			finish();
		}
	}
}
