/*
 * Shows the oil-card web page and lets its script take and upload a photo. OilJsObj gives the page
 * a signed Base64 user and device payload, and it starts the photo flow through exec("takePhoto",
 * [uploadUrl, extra]). That call stores the URL and extra in picUploadPath and param, and it posts
 * TAKE_PHOTO to MyHandler. uploadImage posts a file as multipart data to picUploadPath on a worker
 * thread. It then sends UPLOAD_PHOTO back, and the main thread hands the Base64 response and extra
 * to h5Oil.getImageInfo in the page. Because uploadImage reads picUploadPath, exec must have
 * stored it first.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.html5.domain.Oil;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.app.pay.Base64;
import com.branedor.lib.util.MD5;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加油卡
 * */
public class OilCardActivity extends BaseWebViewActivity {

	/**
	 * Message codes for MyHandler: UPLOAD_PHOTO comes from the upload thread, while SET_TITLE and
	 * TAKE_PHOTO come from OilJsObj.exec.
	 */
	public static final int UPLOAD_PHOTO = 1;
	public static final int SET_TITLE = 2;
	public static final int TAKE_PHOTO = 3;
	public static final String TAG = "OilCardActivity";
	/**
	 * Bundle keys for handler messages; PARAM_1 is also the key that keeps param across
	 * instance-state saves.
	 */
	public static final String PARAM_1 = "param1";
	public static final String PARAM_2 = "param2";
	/**
	 * Set only by exec("takePhoto") with exactly two params; while it is null, new URL in
	 * uploadImage throws, and the catch closes the dialog.
	 */
	private String picUploadPath;
	/**
	 * The page's extra value; it is echoed back Base64-encoded after the upload and survives
	 * recreation via onSaveInstanceState.
	 */
	private String param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes the whole activity at once, whatever web history there is.
		getTitleBar().addRightText("关闭").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected String getJsInterfaceDescribe() {
		return "oil";
	}

	@Override
	protected Object getJsInterface() {
		return new OilJsObj();
	}

	protected String getUserId_2() {
		return String.valueOf(UserCache.getUserId());
	}

	@Override
	public void openBrowser(String url) {
		// LOAD_NO_CACHE makes each load fetch fresh content; the new client replaces any
		// WebViewClient set earlier.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
		
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		super.openBrowser(url);
	}


	@Override
	protected void uploadImage(final String filePath) {
		showProgressDlg("请稍后", "上传图片中...");
		new Thread(new Runnable() {
			public void run() {
				// Multipart framing: each part opens with "--*****" plus CRLF, and the body ends
				// with "--*****--".
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";
				int bufferSize = 1024;
				// Keeps the text after the last '/', so "/sdcard/a/b.jpg" gives "b.jpg"; with no
				// slash, -1 + 1 = 0 keeps the whole path.
				String newName = filePath.substring(filePath
						.lastIndexOf("/") + 1);
				HttpURLConnection con = null;
				DataOutputStream ds = null;
				FileInputStream fStream = null;
				InputStream is = null;
				try {
					URL url = new URL(picUploadPath);
					con = (HttpURLConnection) url
							.openConnection();

					/* 允许Input、Output，不使用Cache */
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);

					/* 设置传送的method=POST */
					con.setRequestMethod("POST");

					/* setRequestProperty */
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;" + "boundary=" + boundary);

					/* 设置DataOutputStream */
					ds = new DataOutputStream(
							con.getOutputStream());
					ds.writeBytes(twoHyphens + boundary + end);
					// One part named "files"; the blank line written next ends the part headers.
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"files\";filename=\"" + newName + "\""
							+ end);
					ds.writeBytes(end);

					/* 取得文件的FileInputStream */
					fStream = new FileInputStream(filePath);

					/* 设置每次写入1024bytes */
					byte[] buffer = new byte[bufferSize];
					int length = -1;

					/* 从文件读取数据至缓冲区 */
					while ((length = fStream.read(buffer)) != -1) {
						/* 将资料写入DataOutputStream中 */
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

					/* close file stream */
					fStream.close();
					ds.flush();

					/* 取得Response内容 */
					is = con.getInputStream();
					int ch;
					StringBuffer b = new StringBuffer();
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}

					String content = b.toString();
					Log.i(TAG, "上传文件得到路径:" + content);
					String param1;
					String param2;
					// Sends a message if either value is non-empty; content is never null, and a
					// null param becomes "" before encoding.
					if (!TextUtils.isEmpty(content)
							|| !TextUtils.isEmpty(param)) {
						param1 = Base64.encode(content.getBytes());
						param2 = Base64.encode((param != null ? param : "").getBytes());
						Message message = MyHandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString(PARAM_1, param1);
						bundle.putString(PARAM_2, param2);
						message.setData(bundle);
						message.what = OilCardActivity.UPLOAD_PHOTO;// 标志是哪个线程传数据
						MyHandler.sendMessage(message);
					}
					ds.close();
					is.close();
					con.disconnect();

				} catch (Exception e) {
					// On failure, only the progress dialog is closed; the page gets no callback.
					e.printStackTrace();
					MyHandler.post(new Runnable() {
						public void run() {
							closeProgressDlg();
						}
					});
				} finally {
					// Runs on both paths; closeQuietly swallows IOException, so cleanup never
					// replaces the original error.
					closeQuietly(fStream);
					closeQuietly(ds);
					closeQuietly(is);
					if (con != null) {
						con.disconnect();
					}
				}

			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
	Handler MyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// getData returns an empty Bundle when none was set, so the TAKE_PHOTO message from
			// exec still reaches the switch.
			if (bundle != null) {
				String param1;
				String param2;
				int what = msg.what;
				switch (what) {
				case SET_TITLE:
					param1 = bundle.getString(PARAM_1);
					setTitle(param1);
					break;
				case UPLOAD_PHOTO:
					param1 = bundle.getString(PARAM_1);
					param2 = bundle.getString(PARAM_2);
					Log.i(TAG, "上传文件路径：" + "参数1:" + param1 + ",参数2:"
							+ param2);
					// 调用Js进行图片的显示
					webView.loadUrl("javascript:h5Oil.getImageInfo('" + param1
							+ "','" + param2 + "')");
					closeProgressDlg();// 关闭进度条
					break;
				case TAKE_PHOTO:
					// Starts the camera with TAKE_PHOTO as the request code.
					takePhoto(TAKE_PHOTO);
					break;
				}
			}

		}

	};

	/**
	 * WebView calls these methods on its own background thread; UI work is passed to MyHandler,
	 * except finish and the toast in errorParse.
	 */
	class OilJsObj {

		@JavascriptInterface
		public String getMobileApp() {
			Log.i(TAG, "getMobileApp");
			// Stays "" if any step throws, so the page receives an empty string.
			String base64Str = "";
			try {
				String phone = UserCache.getUserPhone();
				Oil oil = new Oil();
				oil.setTokenId(SafetyCertificationConfig.getInstance().getUserToken());
				oil.setUserId(getUserId_2());
				oil.setUserName(UserCache.getUserName());
				oil.setMobileNo(phone);
				// userPwd is the MD5 of the phone number.
				oil.setUserPwd(MD5.generateMD5(phone));
				oil.setSystemVersion(String.valueOf(Build.VERSION.RELEASE));
				oil.setAppVersion("v8.4.1");
				oil.setMobileMode(Build.MODEL);
				// A fixed sign value goes in first so the MD5 covers JSON that contains it. That
				// digest then replaces the sign, and the object is serialized again and
				// Base64-encoded.
				oil.setSign("YOUR_OIL_SIGN_KEY");
				oil.setClientId(App.getInstance().getDeviceId_2());
				oil.setBackUrl("errorParse");
				String oilJson = JSON.toJSONString(oil);
				String md5OilJson = MD5.generateMD5(oilJson);
				oil.setSign(md5OilJson);
				base64Str = Base64.encode(JSON.toJSONString(oil).getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return base64Str;
		}

		/***
		 * 加油卡解析错误，关闭加油卡界面
		 */
		@JavascriptInterface
		public void errorParse() {
			Log.i(TAG, "errorParse");
			finish();
			App.showToast("内部错误，请稍后重试!");
		}

		/**
		 * params[0] = 上传路径 params[1] = 上传时附带的参数
		 */
		@JavascriptInterface
		public void exec(final String method, final String[] params) {
			Log.i(TAG, "method :" + method + ",params :" + params);
			if (!TextUtils.isEmpty(method)) {
				// TAKE_PHOTO is posted for any non-null params. The upload target changes only
				// when there are exactly two, so other lengths reuse the earlier path.
				if ("takePhoto".equals(method) && params != null) {
					Message message = MyHandler.obtainMessage();
					message.what = OilCardActivity.TAKE_PHOTO;
					MyHandler.sendMessage(message);
					if (params.length == 2) {
						picUploadPath = params[0];
						param = params[1];
						Log.i(TAG, "上传图片第一个参数:" + picUploadPath + ",第二个参数:"
								+ param);
					}
				} else if ("setTitle".equals(method) && params != null
						&& params.length == 1) {
					Message message = MyHandler.obtainMessage();
					message.what = OilCardActivity.SET_TITLE;
					Bundle bundle = new Bundle();
					bundle.putString(PARAM_1, params[0]);
					message.setData(bundle);
					MyHandler.sendMessage(message);
				}
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps only param, stored under the PARAM_1 key.
		outState.putString(PARAM_1, param);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		param = savedInstanceState.getString(PARAM_1);
	}
}
