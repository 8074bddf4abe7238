/*
 * Builds a DefaultHttpClient on a pooling connection manager, so one instance can serve several
 * threads. It sends HTTP/1.1 with UTF-8 content, times out connect and read after 60 seconds, and
 * sets an optional User-Agent.
 */
package com.branedor.lib.network;

import org.apache.http.HttpVersion;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 多线程共用的HTTP客户端：连接池、超时和User-Agent已设好。
 */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {
	/** 连接与读取超时（毫秒） */
	public static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	/**
	 * Private, so instances come only from newInstance with these settings.
	 */
	private AndroidHttpClient(PoolingClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// Stale checking is off, which saves a check per request; a pooled connection the server
		// has already closed can then fail when used.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// A null or empty agent keeps the library's default User-Agent.
		if (userAgent != null && userAgent.length() > 0) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		return new AndroidHttpClient(new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault()), params);
	}
}
