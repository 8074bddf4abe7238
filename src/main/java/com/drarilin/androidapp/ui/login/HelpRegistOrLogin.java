/*
 * Shows the registration and login help page, with the help_tit title, by loading a fixed remote
 * URL into the help_contents WebView.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class HelpRegistOrLogin extends BaseActivity {
	private WebView wvHelpContent;// 内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_regist_or_login);
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.help_tit));
		wvHelpContent = (WebView) findViewById(R.id.help_contents);
		wvHelpContent.loadUrl("http://www.freight-help.example/static/howto.html");
	}

}
