/*
 * Adds nothing to HttpRequest; each of its three constructors passes its arguments straight to the
 * matching superclass constructor.
 */
package com.norvirio.parentskeeper.http;

public class YFHttpRequest extends HttpRequest {

	public YFHttpRequest(String method, APIType type) {
		super(method, type);
	}
	
	public YFHttpRequest(String method) {
		super(method);
	}
	
	public YFHttpRequest(String url, String method) {
		super(url, method);
	}

}
