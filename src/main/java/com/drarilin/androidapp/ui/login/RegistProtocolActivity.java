/*
 * Shows the registration protocol by loading a fixed remote text page into a WebView, titled from
 * a string resource.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class RegistProtocolActivity extends BaseActivity {

	private WebView wvRegistProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_protocol_act);
		initView();
	}

	private void initView(){
		setTitle(getString(R.string.formtext_protocol_tit));
		wvRegistProtocol = (WebView) findViewById(R.id.wv_rigist_protocol);
		// The default encoding is set before loading, so text served without a charset is read as
		// UTF-8.
		wvRegistProtocol.getSettings().setDefaultTextEncodingName("utf-8");
		wvRegistProtocol.loadUrl("http://www.logiline.example/static/registration.txt");
	}
	
}
