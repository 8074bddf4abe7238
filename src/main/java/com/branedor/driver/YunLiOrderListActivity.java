/*
 * Order list page that, after the parent setup, loads the myOrder.html page from the configured
 * web host, replacing any page opened from a "url" extra.
 */
package com.branedor.driver;

import android.os.Bundle;

import com.branedor.driver.domain.ZxrConstant;

/**
 * 订单列表页
 */
public class YunLiOrderListActivity extends YunLiWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zxrWebView.loadUrl(ZxrConstant.getWebHost() + "/statics/mapsupport/driver/myOrder.html");
	}
}
