package com.norvirio.parentskeeper.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 共用的 HttpClient：按系统属性（代理、javax.net.ssl.trustStore 等）建立，GET/POST 请求都经过它
 */
public class YFHttpClient {

	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClientBuilder.create().useSystemProperties().build();
		}
		return httpClient;
	}
}
