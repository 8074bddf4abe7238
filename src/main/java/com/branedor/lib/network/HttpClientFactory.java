/*
 * Keeps one process-wide holder for a single AndroidHttpClient stored under a fixed key in a
 * WeakHashMap. get() builds the holder lazily under the class lock, getHttpClient() creates the
 * client on first use, recreateHttpClient() swaps in a new client and closes the old one, and
 * close() closes the client and drops the holder, so the next get() starts fresh.
 */
package com.branedor.lib.network;

import java.util.WeakHashMap;

public class HttpClientFactory {
	private static HttpClientFactory mInstance;
	private static String ZXR_CLIENT = "zxr_client";

	private WeakHashMap<String, AndroidHttpClient> mHttpClientMap = new WeakHashMap<String, AndroidHttpClient>(1);

	private HttpClientFactory() {
	}

	public static synchronized HttpClientFactory get() {
		if (mInstance == null) {
			mInstance = new HttpClientFactory();
		}
		return mInstance;
	}

	public AndroidHttpClient getHttpClient() {
		AndroidHttpClient httpClient = mHttpClientMap.get(ZXR_CLIENT);
		if(httpClient == null) {
			httpClient = AndroidHttpClient.newInstance("");
			mHttpClientMap.put(ZXR_CLIENT, httpClient);
		}
		return httpClient;
	}

	public void recreateHttpClient(){
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("");
		// put returns the client it replaced, so the old one is closed only after the new one is
		// already stored.
		AndroidHttpClient oldClient = mHttpClientMap.put(ZXR_CLIENT, httpClient);
		if (oldClient != null) {
			oldClient.close();
		}
	}

	/**
	 * 更新http header
	 *
	 * @param headName
	 */
	public void updateMarketHeader(String headName, String gHeader) {
		AndroidHttpClient httpClient = mHttpClientMap.get(ZXR_CLIENT);
		if(httpClient != null) {
			// Only affects a client that already exists; when none has been created yet the value
			// is dropped, not kept for later.
			httpClient.getParams().setParameter(headName, gHeader);
		}
	}

	/**
	 * 断开网络连接
	 */
	public synchronized void close() {
		if (mHttpClientMap.containsKey(ZXR_CLIENT)) {
			AndroidHttpClient httpClient = mHttpClientMap.get(ZXR_CLIENT);
			if (httpClient != null) {
				httpClient.close();
			}
		}
		mHttpClientMap.clear();
		mInstance = null;
	}
}
