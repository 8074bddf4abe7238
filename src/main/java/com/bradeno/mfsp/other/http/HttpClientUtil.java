/*
 * Builds Apache HttpClient instances for the bank's HTTPS interface. getHttpClient loads a PKCS12
 * store: its private key serves as the client certificate, and its certificates are copied into a
 * separate store used to verify the server. getDefaultHttpClient uses the platform SSLContext when
 * no store is given. Both pass through client(), which sets 60-second connect and read timeouts
 * and installs TlsSocketFactory; that factory connects, handshakes and checks the host name
 * itself.
 */
package com.bradeno.mfsp.other.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 银行接口的 HTTPS 客户端：双向认证用的证书库(PKCS12)里有客户端的私钥和证书，也有所信任的银行证书
 */
public class HttpClientUtil {

	/**
	 * Milliseconds, used for both the connect timeout and the socket (read) timeout.
	 */
	private static final int TIMEOUT = 60000;

	/** 用证书库做双向认证的客户端 */
	public static HttpClient getHttpClient(InputStream keyStream, String password) throws Exception {
		if (keyStream == null) {
			throw new IllegalStateException("缺少银行证书");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try {
			// The stream is closed here whether or not loading succeeds, so callers cannot reuse
			// it.
			keyStore.load(keyStream, password.toCharArray());
		} finally {
			keyStream.close();
		}
		// An empty store of the platform default type. Only certificates found in the PKCS12 store
		// are added, so the server's certificate must be one of them or chain to one.
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		int n = 0;
		for (String alias : Collections.list(keyStore.aliases())) {
			Certificate[] chain = keyStore.getCertificateChain(alias);
			// An entry with no chain but with a certificate still adds that one certificate.
			if (chain == null && keyStore.getCertificate(alias) != null) {
				chain = new Certificate[] { keyStore.getCertificate(alias) };
			}
			if (chain != null) {
				for (Certificate cert : chain) {
					// Aliases bank0, bank1 and so on count across all chains, so no entry
					// overwrites another; two key entries with 2-certificate chains give bank0 to
					// bank3.
					trustStore.setCertificateEntry("bank" + n++, cert);
				}
			}
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// Uses the same password for the keys as for the store.
		keys.init(keyStore, password.toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(trustStore);
		SSLContext context = SSLContext.getInstance("TLS");
		// A null SecureRandom lets the provider pick its default source.
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return client(context);
	}

	/** 不带客户端证书的客户端（系统信任的证书），有证书库时同 getHttpClient */
	public static HttpClient getDefaultHttpClient(InputStream keyStream, String password) throws Exception {
		if (keyStream != null) {
			return getHttpClient(keyStream, password);
		}
		// No client certificate; the server is checked against the platform's default
		// certificates.
		return client(SSLContext.getDefault());
	}

	private static HttpClient client(SSLContext context) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		return HttpClients.custom().setSSLSocketFactory(new TlsSocketFactory(context.getSocketFactory()))
				.setDefaultRequestConfig(config).build();
	}

	/**
	 * https 连接：用证书库的 SSLContext 建 TLS 连接并握手。不用 SSLConnectionSocketFactory，因为它的静态初始化要用
	 * httpclient 4.4 以后的主机名校验类，而 Android 自带旧版的同名类，两者在一起时无法加载。
	 */
	private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
		private final SSLSocketFactory factory;

		TlsSocketFactory(SSLSocketFactory factory) {
			this.factory = factory;
		}

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// A plain, unconnected socket; TLS is layered on only after connectSocket has
			// connected it.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket plain = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				plain.bind(localAddress);
			}
			plain.connect(remoteAddress, connectTimeout);
			// Passes the requested host name rather than the resolved address, so the name check
			// below compares against what the caller asked for.
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// autoClose true: closing the SSL socket also closes the plain socket beneath it.
			SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
			// Handshakes explicitly so the session and peer certificate exist before the name
			// check.
			ssl.startHandshake();
			// Uses the platform default HostnameVerifier; on a mismatch the socket is closed and
			// the connection fails with SSLPeerUnverifiedException.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("主机名与证书不符: " + target);
			}
			return ssl;
		}
	}
}
