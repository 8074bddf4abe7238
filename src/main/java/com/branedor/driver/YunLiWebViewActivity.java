/*
 * Generic web page host. It reads optional "title" and "url" extras, loads the URL into ZxrWebView
 * and registers itself as both the activity and web-view callback. It also runs a Baidu location
 * client whose latest fix is handed to the page through getCurLocation. Commands reach the page as
 * "javascript:" URLs: the back key calls htmlObj.goBack, refresh calls htmlObj.init and the right
 * title button runs its btnAction. Subclasses rely on zxrWebView and url being set once
 * super.onCreate returns.
 */
package com.branedor.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branedor.driver.callback.IWebView;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.utils.AbAppUtil;
import com.branedor.driver.view.ZxrWebView;

/**
 * 基础webview加载页
 */
public class YunLiWebViewActivity extends YunLiBaseActivity implements IWebViewAct, IWebView {

	private LocationClient mLocationClient;
	private BDLocation myLocation;
	private static final String TAG = YunLiWebViewActivity.class.getSimpleName();
	private FrameLayout fl_network_error; //无效网络
	ZxrWebView zxrWebView;

	protected String title;
	protected String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUI, since the web view and the error overlay are looked up in this
		// layout.
		setContentView(R.layout.yunli_webview_layout);

		initUI();
		initLocation();
	}

	private void initLocation(){
		mLocationClient = new LocationClient(getApplicationContext()); // 声明定位客户端
		mLocationClient.registerLocationListener(new MyLocationListener()); // 注册定位监听
		// 初始化定位的一些参数
		LocationClientOption 			option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度模式
		option.setCoorType("bd09ll"); // 设置坐标格式-百度加密
		option.setIsNeedAddress(true); // 需要地址
		option.setOpenGps(true); // 打开gps 精度高
		option.setIgnoreKillProcess(false);
		int span = 1000;
		// A span of 1000 ms asks for a new fix about every second until onDestroy stops the
		// client.
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
		mLocationClient.start(); // 开始定位
	}

	private void initUI(){

		zxrWebView = (ZxrWebView) findViewById(R.id.zxr_to_next_web_view);
		fl_network_error = (FrameLayout) findViewById(R.id.fl_network_error);

		fl_network_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error overlay hides it and reloads the current page; loadError shows
				// it again on the next failure.
				fl_network_error.setVisibility(View.GONE);
				zxrWebView.reload();
			}
		});

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		//标题可以不设置
		if(!TextUtils.isEmpty(title)){
			setTitle(title);
		}

		//url为具体链接
		if(!TextUtils.isEmpty(url)){
			zxrWebView.loadUrl(url);
		}

		zxrWebView.setIActivity(this);
		zxrWebView.setIWebView(this);

	}


	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Intent getNextIntent() {
		return new Intent(this, YunLiWebViewActivity.class);
	}


	@Override
	public String getDeviceInfo() {
		return  AbAppUtil.getDriverRequestInfo(this);
	}

	/*
	 * 跳转运单详情
	 */
	@Override
	public void intentCallDriverDetail(String id) {
		Intent intent = new Intent(this, YunLiOrderMapActivity.class);
		// Opens the route map screen for the given order id.
		intent.putExtra(ZxrConstant.Extra.ORDER_ID, id);
		startActivity(intent);
	}

	@Override
	public void titleBarRightBtn(final RightBtn rightBtn) {

		if (rightBtn != null) {
			yunli_title_right.setText(rightBtn.btnText);
			yunli_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zxrWebView.loadUrl("javascript:" + rightBtn.btnAction);
				}
			});
		}

	}

	@Override
	public BDLocation getCurLocation() {
		return myLocation;
	}

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Null callbacks are ignored, so getCurLocation keeps returning the last good fix,
				// or null before the first one arrives.
				myLocation = location;
			}
		}
	}

	@Override
	public void loadError() {
		fl_network_error.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the map screen, this page is refreshed for COMMON_CODE whatever result code the
		// child returned.
		if (requestCode == ZxrConstant.RequestCode.COMMON_CODE) {
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			// Stops the periodic location updates started in initLocation before the web view is
			// destroyed.
			mLocationClient.stop();
		}
		zxrWebView.destroy();
	}

	@Override
	public void onLeftClick() {

		// Setting RESULT_OK before finishing lets a caller that started this screen for
		// COMMON_CODE refresh its own page.
		setResult(RESULT_OK);
		super.onLeftClick();
	}

	/**
	 * super is not called, so the back key never finishes the activity by itself; only the page's
	 * goBack handling moves away.
	 */
	@Override
	public void onBackPressed() {
		//先让网页判断返回页面是哪个,由网页返回指定的页面
		zxrWebView.loadUrl("javascript:htmlObj.goBack()");
	}

	/**
	 * 回调刷新接口
	 */
	public void refresh(){
		zxrWebView.loadUrl("javascript:htmlObj.init()");
	}
}
