/*
 * Help web page that treats the introduction index page, built from the environment's HTML domain,
 * as its home. The title-bar left button passes to the base behaviour on that page; elsewhere it
 * calls openBrowser with the index URL and clears the WebView history. The back key steps back
 * through WebView history away from the index and finishes the activity on it.
 */
package com.drarilin.androidapp.ui.base;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarilin.androidapp.app.UrlManager;

public class HelpWebViewActivity extends BaseWebViewActivity {
	class myWebViewClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			setTitle(view.getTitle());
		}
	}

	@Override
	public void onTitleLeftClick(View v) {
		String url = UrlManager.getEnvironment().getHtmlDomain() + "/statics/introduct/index.html";
		if (url.equals(webView.getOriginalUrl())) {
			super.onTitleLeftClick(v);
		} else {
			openBrowser(url);
			webView.clearHistory();
		}
	}

	@Override
	public void initUI() {
		super.initUI();

		// Pages bypass the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		String title = getIntent().getStringExtra("title");
		// Without a title extra, each page's own title is shown through the chrome client.
		if (TextUtils.isEmpty(title)) {
			webView.setWebChromeClient(new myWebViewClient());
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back is only handled here while the WebView has history; otherwise false
					// lets the key take its default path.
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						StringBuilder builder = new StringBuilder();
						builder.append(UrlManager.getEnvironment().getHtmlDomain())
								.append("/statics/introduct/index.html");
						if (!builder.toString().equals(webView.getOriginalUrl())) {
							webView.goBack();
							return true;
						} else {
							// On the index page back finishes the activity, and the false below
							// still lets the key reach the default handling.
							finish();
						}
					}
				}
				return false;
			}
		});
	}
}
