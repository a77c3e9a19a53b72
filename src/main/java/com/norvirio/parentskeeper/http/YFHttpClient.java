/*
 * Builds one shared Apache HttpClient the first time it is asked for, and returns that same
 * instance on every later call. Its pooling connection manager sends "http" through the plain
 * socket factory and "https" through the nested TLS factory. The TLS factory connects an ordinary
 * socket, then wraps it in a TLS socket made from the platform's default SSLContext and checks the
 * host name before any request bytes are sent. useSystemProperties lets proxy and similar settings
 * come from JVM system properties.
 */
package com.norvirio.parentskeeper.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 共用的 HttpClient，GET/POST 请求都经过它。
 * HTTPS 用平台默认的 TLS（信任 javax.net.ssl.trustStore 等系统设置，和 HTTPS_POST 分支一样），
 * 不用 HttpClient 自带的 SSLConnectionSocketFactory：Android 自带的旧 org.apache.http.conn.ssl 类会顶替它用到的类。
 */
public class YFHttpClient {

	private static HttpClient httpClient;

	/**
	 * The method is synchronized, so the null check and the assignment run under the class lock.
	 * Two threads calling it first at the same time cannot each build a client and a pool.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory> create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new TlsSocketFactory()).build());
			httpClient = HttpClientBuilder.create().useSystemProperties()
					.setConnectionManager(manager).build();
		}
		return httpClient;
	}

	/**
	 * Connection setup happens in two steps. createSocket hands back an unconnected socket, the
	 * connection manager passes it to connectSocket, and that method layers TLS on top once the
	 * TCP connection exists.
	 */
	private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpContext context) throws IOException {
			// A socket can only be bound before it connects, so binding comes first. A null local
			// address leaves the choice of local address and port to the system.
			if (localAddress != null) {
				socket.bind(localAddress);
			}
			socket.connect(remoteAddress, connectTimeout);
			// The name passed on comes from HttpHost rather than from the resolved address. The
			// certificate check in createLayeredSocket therefore compares against the name the
			// caller asked for, not an IP.
			return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port,
				HttpContext context) throws IOException {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// All three arguments are null, so the platform's default key managers, trust
				// managers and random source are used. No client certificate is offered.
				sslContext.init(null, null, null);
				// The final true is autoClose. Closing the TLS socket also closes the plain socket
				// underneath it.
				SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
						.createSocket(socket, target, port, true);
				// 证书须与主机名相符
				SSLParameters parameters = sslSocket.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				sslSocket.setSSLParameters(parameters);
				// The handshake is forced here, so a bad certificate or a host-name mismatch fails
				// the connect as an IOException instead of failing on the first write.
				sslSocket.startHandshake();
				return sslSocket;
			} catch (java.security.GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
	}
}
