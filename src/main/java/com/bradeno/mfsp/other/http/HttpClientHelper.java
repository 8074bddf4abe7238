/*
 * Sends UTF-8 form-encoded POSTs and returns either the body as a string or the raw entity; any
 * non-200 status gives null and exceptions are rethrown unchanged. post, pay and
 * getAdMessageForService share one static client with a session cookie taken from
 * Constants.SESSID, while getServerStream, http_post and getFileStream build a client per call
 * through HttpClientUtil, passing in a keystore stream. pay captures the session that later post
 * and pay calls send, and paybank and payReqType add reqtype and route through http_post.
 */
package com.bradeno.mfsp.other.http;

import android.content.Context;

import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.util.FileMD5;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/*
 * 网络请求相关实现
 */
public class HttpClientHelper {
	/**
	 * Shared by post, pay and getAdMessageForService, so its cookie store and last-set parameters
	 * carry over from call to call.
	 */
	private static DefaultHttpClient httpclient = new DefaultHttpClient();
	private static final String TAG = "HttpsClient";
	/**
	 * Milliseconds, as HttpConnectionParams expects, so both the connect and the read limits are
	 * 60 seconds.
	 */
	private final static int timeoutConnection = 60000;
	private final static int timeoutSocket = 60000;

	/*
	 * 普通http connection
	 */
	public static String post(String actionUrl, Map<String, String> values)
			throws Exception {
		try {

			if (httpclient == null) {
				httpclient = new DefaultHttpClient();
			}

			// 连接超时
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// Replaces the client-wide parameters, so these timeouts also apply to later
			// getAdMessageForService calls, which set none of their own.
			httpclient.setParams(httpParameters);
			HttpPost httppost = new HttpPost(actionUrl);
			if (Constants.SESSID != null && !Constants.SESSID.equals("")) {
				httppost.setHeader("Cookie", "JSESSIONID=" + Constants.SESSID);
			}

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// A null map becomes an empty one so the defaults below can be added; a non-null map
			// passed in by the caller is modified in place.
			if (values == null) {
				values = new HashMap<String, String>();
			}
			// Values the caller already supplied are kept; only missing keys get defaults.
			if (!values.containsKey("keymd5")) {
				// 添加keymd5,明码方式
				String keyMD5 = "";
				try {
					// If FileMD5 throws, the exception is swallowed and keymd5 is sent as an empty
					// string; the cache stays unset, so the next call tries again.
					if (Constants.KeyMd5 != null
							&& !Constants.KeyMd5.equals("")
							&& !Constants.KeyMd5.equals("null")) {
						keyMD5 = Constants.KeyMd5;
					} else {
						keyMD5 = new FileMD5().getFileMD5(Constants.appPath,
								Constants.localinfo.getToken());
						// Cached only after a successful computation, so later requests skip the
						// file hashing.
						Constants.KeyMd5 = keyMD5;
					}
				} catch (Exception e) {

				}
				values.put("keymd5", keyMD5);
			}
			if (!values.containsKey("clientversion")) {
				values.put("clientversion", Constants.AppVersion);
			}
			if (!values.containsKey("clienttype")) {
				values.put("clienttype", "1");
			}
			// 对参数编码
			for (Map.Entry<String, String> entry : values.entrySet()) {
				parameters.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			httppost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = httpclient.execute(httppost);

			// Any other status falls through to the null return.
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (Constants.SESSID != null && !Constants.SESSID.equals("")) {
				}
				return EntityUtils.toString(rp.getEntity());
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}

	/**
	 * Works like post but adds no default form values, and after a 200 response it captures the
	 * session.
	 */
	public static String pay(String actionUrl, Map<String, String> values)
			throws Exception {
		try {

			if (httpclient == null) {
				httpclient = new DefaultHttpClient();
			}

			// 连接超时
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpclient.setParams(httpParameters);
			HttpPost httppost = new HttpPost(actionUrl);
			if (Constants.SESSID != null && !Constants.SESSID.equals("")) {
				httppost.setHeader("Cookie", "JSESSIONID=" + Constants.SESSID);
			}

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			if (values == null) {
				values = new HashMap<String, String>();
			}
			// 对参数编码
			for (Map.Entry<String, String> entry : values.entrySet()) {
				parameters.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			httppost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = httpclient.execute(httppost);

			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 登陆了使用到的sessid
				if (Constants.SESSID == null || Constants.SESSID.equals("")) {
					CookieStore mCookieStore = httpclient.getCookieStore();
					List<Cookie> cookies = mCookieStore.getCookies();
					if (cookies.size() > 0) {
						// Takes the first cookie in the shared store whatever its name and stores
						// its value as the session id.
						Cookie sessionInfo = cookies.get(0);
						Constants.SESSID = sessionInfo.getValue();
					}
				}
				return EntityUtils.toString(rp.getEntity());
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}

	/*
	 * 需要双向验证的https connection
	 */
	public static HttpEntity getServerStream(String actionUrl,
			Map<String, String> values, boolean isExtra, InputStream caStream)
			throws Exception {
		// Builds a fresh client for each call from caStream, so no session header and no shared
		// cookies are sent.
		try {

			// 加载证书,双向认证
			HttpClient httpclient = HttpClientUtil.getHttpClient(caStream,
					"YOUR_KEYSTORE_PASSWORD");
			HttpPost httppost = new HttpPost(actionUrl);

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			if (values == null) {
				values = new HashMap<String, String>();
			}
			// Unlike post and http_post, this overwrites any keymd5, clientversion or clienttype
			// the caller supplied, and a computed digest is not cached in Constants.KeyMd5.
			if (isExtra) {
				// 添加keymd5,明码方式
				String keyMD5 = "";
				try {
					if (Constants.KeyMd5 != null
							&& !Constants.KeyMd5.equals("")
							&& !Constants.KeyMd5.equals("null")) {
						keyMD5 = Constants.KeyMd5;
					} else {
						keyMD5 = new FileMD5().getFileMD5(Constants.appPath,
								Constants.localinfo.getToken());
					}
				} catch (Exception e) {

				}
				values.put("keymd5", keyMD5);
				values.put("clientversion", Constants.AppVersion);
				values.put("clienttype", "1");
			}

			// 对参数编码
			for (Map.Entry<String, String> entry : values.entrySet()) {
				parameters.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			httppost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = httpclient.execute(httppost);

			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Returns the entity without reading it, so the caller reads its content.
				return rp.getEntity();
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}

	/*
	 * 不带参数的https connection
	 */
	public static HttpEntity getFileStream(String actionUrl) throws Exception {
		try {

			// Uses HttpClientUtil's default client with no keystore stream, and posts an empty
			// form body.
			HttpClient httpclient = HttpClientUtil.getDefaultHttpClient(null,
					"YOUR_KEYSTORE_PASSWORD");
			HttpPost httppost = new HttpPost(actionUrl);

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();

			httppost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = httpclient.execute(httppost);

			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return rp.getEntity();
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}

	/*
	 * 需要双向验证的https connection
	 */
	public static String http_post(String actionUrl,
			Map<String, String> values, boolean isExtra, InputStream caStream)
			throws Exception {
		try {

			// 加载证书,双向认证
			HttpClient httpclient = HttpClientUtil.getHttpClient(caStream,
					"YOUR_KEYSTORE_PASSWORD");
			HttpPost httppost = new HttpPost(actionUrl);

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			if (values == null) {
				values = new HashMap<String, String>();
			}
			// Defaults are added only when isExtra is true, and only for missing keys; a computed
			// digest is cached just as in post.
			if (isExtra) {
				if (!values.containsKey("keymd5")) {
					// 添加keymd5,明码方式
					String keyMD5 = "";
					try {
						if (Constants.KeyMd5 != null
								&& !Constants.KeyMd5.equals("")
								&& !Constants.KeyMd5.equals("null")) {
							keyMD5 = Constants.KeyMd5;
						} else {
							keyMD5 = new FileMD5().getFileMD5(
									Constants.appPath,
									Constants.localinfo.getToken());
							Constants.KeyMd5 = keyMD5;
						}
					} catch (Exception e) {

					}
					values.put("keymd5", keyMD5);
				}
				if (!values.containsKey("clientversion")) {
					values.put("clientversion", Constants.AppVersion);
				}
				if (!values.containsKey("clienttype")) {
					values.put("clienttype", "1");
				}
			}

			// 对参数编码
			for (Map.Entry<String, String> entry : values.entrySet()) {
				parameters.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			httppost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = httpclient.execute(httppost);

			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(rp.getEntity());
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}

	/**
	 * values must be non-null, because reqtype is put into it before http_post's null guard; any
	 * reqtype value already present is overwritten.
	 */
	public static String paybank(int reqtype, Map<String, String> values,
			boolean isExtra, Context ctx) throws Exception {
		// Built from the current ClientURL on each call, unlike the URL constants that are fixed
		// at class load.
		String Url = "https://" + Constants.ClientURL
				+ "/mfspmobilejson/channalbussiness/merchanttransfar!counttobank.action";
		values.put("reqtype", String.valueOf(reqtype));

		// Uses the keystore stream from KeyStoreHelper for the client-authenticated connection in
		// http_post.
		String result = http_post(Url, values, isExtra,
				KeyStoreHelper.getKeyStore(ctx));

		return result;
	}

	/**
	 * The same as paybank but posts to the merchanttransfar.action endpoint; values must likewise
	 * be non-null.
	 */
	public static String payReqType(int reqtype, Map<String, String> values,
			boolean isExtra, Context ctx) throws Exception {
		String Url = "https://" + Constants.ClientURL
				+ "/mfspmobilejson/channalbussiness/merchanttransfar.action";
		values.put("reqtype", String.valueOf(reqtype));

		String result = http_post(Url, values, isExtra,
				KeyStoreHelper.getKeyStore(ctx));

		return result;
	}

	public static String getAdMessageForService(String actionUrl)
			throws Exception {
		try {

			if (httpclient == null) {
				httpclient = new DefaultHttpClient();
			}

			// Sends a bodiless POST on the shared client with no session header, using whatever
			// timeouts the last post or pay call set.
			HttpPost httppost = new HttpPost(actionUrl);
			HttpResponse rp = httpclient.execute(httppost);

			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(rp.getEntity());
			}
		} catch (Exception e) {
			throw e;
		}
		return null;

	}
}
