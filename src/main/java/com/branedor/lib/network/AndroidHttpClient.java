package com.branedor.lib.network;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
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

	private AndroidHttpClient(PoolingClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		if (userAgent != null && userAgent.length() > 0) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
		return new AndroidHttpClient(new PoolingClientConnectionManager(registry), params);
	}
}
