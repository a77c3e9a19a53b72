/*
 * Runs one HTTP or HTTPS request on its own thread and reports its start, success or failure to an
 * HttpEventListener through a single static Handler. A constructor builds url from a root plus the
 * method name and a trailing '?', parameters are collected in params, and asyncStart turns them
 * into a query string before calling start(). run() picks a branch from requestMethod: GET and
 * POST use the HttpClient taken in init, while HTTPS_GET, HTTPS_POST, HTTPS_POST_PIC and GETS open
 * an HttpURLConnection. Each instance serves a single request, since a Thread can only be started
 * once.
 */
package com.norvirio.parentskeeper.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvirio.parentskeeper.util.FunctionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用线程进行http请求
 * 
 */
public class HttpRequest extends Thread {

	/**
	 * Bundle key for the response body, set only in success messages.
	 */
	private static final String RESPONSE_OBJ = "responseObj";

	/**
	 * Bundle key for the method name, set in every message so the listener can tell requests
	 * apart.
	 */
	private static final String KEY_METHOD = "method";

	private APIType apiType;


	public APIType getApiType() {
		return apiType;
	}

	public void setApiType(APIType apiType) {
		this.apiType = apiType;
	}

	/**
	 * http对像
	 */
	private HttpClient httpClient;
	/**
	 * 请求的接口名
	 */
	private String method;

	/**
	 * When true, run() logs the address and parameters, and successful bodies are pretty-printed
	 * as JSON.
	 */
	private boolean showLog;

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	/**
	 * 请求地址，默认为 ： Configs.HTTP_ROOT_KEEPER
	 */
	private String url = Configs.HTTP_ROOT_KEEPER;

	// HTTPS POST请求的访问地址
	private String https_post_url = "";

	// POST请求的访问地址
	private String http_post_url = "";

	// 请求方式，默认为post
	private String requestMethod = "post";

	/**
	 * Message codes that handleMessage switches on; any other value is ignored.
	 */
	private static final int REQUEST_FAIL = 0;
	private static final int REQUEST_START = 1;
	private static final int REQUEST_SUCCESS = 2;

	public interface HttpEventListener {

		public void requestDidStart(String method);

		/**
		 * Http请求完成，并作验证成功，返回正确的请求结果时
		 * 
		 * @param resultStr
		 */
		public void requestDidSuccess(String method, String resultStr);

		/**
		 * Failures always arrive with a null resultStr, because handlerRequestFail puts no body in
		 * the bundle.
		 */
		void requestDidFailed(String method, String resultStr);
	}

	/** 请求提交参数 */
	protected List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

	private HttpEventListener httpEventListener;

	/**
	 * Static, so every instance posts to this one Handler, which delivers on the looper it was
	 * bound to when the class was initialized. The listener travels in msg.obj, so each message
	 * reaches the listener that was set when it was built.
	 */
	private static final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			HttpEventListener event = (HttpEventListener) msg.obj;
			// A request with no listener still sends its messages, and they are dropped here.
			if (null != event) {
				Bundle bundle = msg.getData();
				String method = (String) bundle.get(KEY_METHOD);
				switch (msg.what) {
				case REQUEST_FAIL:
					event.requestDidFailed(method, null);
					break;
				case REQUEST_START:
					event.requestDidStart(method);
					break;
				case REQUEST_SUCCESS:
					String resultStr = (String) bundle.get(RESPONSE_OBJ);
					event.requestDidSuccess(method, resultStr);
					break;
				default:
					break;
				}
			}
		}
	};

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public List<BasicNameValuePair> getParams() {
		return params;
	}

	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}

	public HttpEventListener getHttpEventListener() {
		return httpEventListener;
	}

	public void setHttpEventListener(HttpEventListener httpEventListener) {
		this.httpEventListener = httpEventListener;
	}

	/**
	 * 取消请求
	 */
	public void cancelRequest() {
		// Needs httpClient from init, so it only works after a constructor that takes a method.
		// Shutting down the connection manager affects the GET and POST branches only; the
		// HttpsURLConnection and GETS branches do not use httpClient.
		ClientConnectionManager manager = httpClient.getConnectionManager();
		manager.shutdown();
	}

	/**
	 * Leaves method and httpClient null and url at the default root. The GET and POST branches and
	 * cancelRequest depend on them.
	 */
	public HttpRequest() {

	}

	public HttpRequest(String method) {
		init(method);
	}

	public HttpRequest(String method, APIType apiType) {
		this.apiType = apiType;
		// Resets url to the default root before init appends the method name.
		this.url = Configs.HTTP_ROOT_KEEPER;
		init(method);
	}

	public HttpRequest(String url, String method) {
		this.url = url;
		init(method);
	}

	/**
	 * Appends the method name and '?' to url, so a root R with method "login" becomes "Rlogin?". A
	 * null or empty method leaves url unchanged and adds no '?'.
	 */
	private void init(String method) {
		this.method = method;
		StringBuffer sb = new StringBuffer(this.url);
		if (null != method && method.length() > 0) {
			sb.append(method);
			sb.append("?");
		}
		this.url = sb.toString();
		httpClient = YFHttpClient.getHttpClient();
	}

	/**
	 * Add参数
	 */
	public void addPostValue(String key, String val) {
		// Duplicates are kept, and parameters are sent in the order they were added.
		BasicNameValuePair nvp = new BasicNameValuePair(key, val);
		this.params.add(nvp);
	}

	/**
	 * Add参数
	 */
	public void addPostValue(String key, int val) {
		// The int is stored as its decimal text, so 7 becomes "7".
		BasicNameValuePair nvp = new BasicNameValuePair(key, String.valueOf(val));
		this.params.add(nvp);
	}

	/**
	 * 集合添加到params中
	 * 
	 * @param ps
	 */
	public void addValuePairs(LinkedList<BasicNameValuePair> ps) {
		// Appends all pairs in ps to params in their order, keeping any already added.
		this.params.addAll(ps);
	}

	/**
	 * Returns null for a null value, which the caller then concatenates as the text "null". The
	 * UTF-8 encoding turns a space into '+', so "a b" becomes "a+b".
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 执行异步请求
	 */
	public void asyncStart() {
		System.out.println("-----------开始异步请求-------------");
		// Builds "a=1&b=2" from params with values URL-encoded as UTF-8 and names as they are. It
		// is appended to url for every request method, but the POST variants send to the stripped
		// addresses instead.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i == params.size() - 1) {
				sb.append(params.get(i).getName() + "="
						+ encodeValue(params.get(i).getValue()));
			} else {
				sb.append(params.get(i).getName() + "="
						+ encodeValue(params.get(i).getValue()) + "&");
			}

		}
		// Strips the '?' added by init, so "Rlogin?" becomes "Rlogin", because these branches send
		// their parameters in the body. replace removes every '?' in url, not just the last one.
		if (requestMethod.equalsIgnoreCase("HTTPS_POST")
				|| requestMethod.equalsIgnoreCase("HTTPS_POST_PIC")) {
			https_post_url = url.replace("?", "");
		}
		// http_post_url is filled only here, so requestMethod must be set to POST before
		// asyncStart, or the POST branch posts to an empty address.
		if (requestMethod.equalsIgnoreCase("POST")) {
			http_post_url = url.replace("?", "");
		}
		// url now carries the query string, for example "Rlogin?a=1&b=x+y", which the GET,
		// HTTPS_GET and GETS branches use.
		url = url + sb;
		System.out.println("访问链接 ====url===: " + url);

		// Runs run() on this thread; calling asyncStart a second time throws, because a thread
		// cannot be started twice.
		HttpRequest.this.start();
	}

	@Override
	public void run() {
		// 开始请求

		Message request_start_msg = new Message();
		// The start message is queued before any result message on the same Handler from the same
		// thread, so requestDidStart always runs before the success or failure callback.
		Bundle bundle = new Bundle();

		request_start_msg.what = REQUEST_START;
		request_start_msg.obj = this.httpEventListener;
		bundle.putString(KEY_METHOD, method);
		request_start_msg.setData(bundle);
		handler.sendMessage(request_start_msg);

		if (showLog)
			printLog();

		// Get 访问http请求
		if (requestMethod.equalsIgnoreCase("GET")) {
			System.out.println("====================GET===url===-----------" + url);
			HttpGet get = new HttpGet(this.url);
			try {
				HttpResponse httpResponse = httpClient.execute(get);
				handlerResponse(httpResponse);
			} catch (ClientProtocolException e) {
				handlerRequestFail();
				e.printStackTrace();
			} catch (IOException e) {
				handlerRequestFail();
				e.printStackTrace();
			}
			// https get请求方式
		} else if (requestMethod.equalsIgnoreCase("HTTPS_GET")) {
			System.out.println("-----------HTTPS_GET-------------");
			try {
				URL urlss = new URL(url);
				SSLContext sslctxt = javax.net.ssl.SSLContext.getInstance("TLS");
				// Null key and trust managers make the context use the platform defaults.
				sslctxt.init(null, null, new SecureRandom());
				javax.net.ssl.HttpsURLConnection conn = (HttpsURLConnection) urlss
						.openConnection();
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setSSLSocketFactory(sslctxt.getSocketFactory());
				conn.connect();
				// 读取内容
				int respCode = conn.getResponseCode();
				System.out.println("ResponseCode========" + respCode);

				// 请求失败
				if (!(HttpURLConnection.HTTP_OK == respCode || "200"
						.equals(respCode))) {
					handlerRequestFail();

				} else {
					InputStream inputstr = conn.getInputStream();
					String result;
					try {
						// 读取内容
						BufferedReader buffread = new BufferedReader(
								new InputStreamReader(inputstr, "UTF-8"));
						StringBuilder testhtml = new StringBuilder("");
						String outputstr = buffread.readLine();
						// readLine drops the line breaks, so a multi-line body reaches the
						// listener joined into one line.
						while (outputstr != null) {
							testhtml.append(outputstr);
							outputstr = buffread.readLine();
						}
						result = testhtml.toString();
					} finally {
						inputstr.close();
						conn.disconnect();
					}
					handlerResponse(result);
				}
				conn.disconnect();
			} catch (Exception e) {
				handlerRequestFail();
				e.printStackTrace();
			}
			// https Post请求方式
		}else if (requestMethod.equalsIgnoreCase("HTTPS_POST")) {
			System.out.println("------------------HTTPS_POST----------------");
			try {
				StringBuilder entityBuilder = new StringBuilder("");
				if (params != null && !params.isEmpty()) {
					for (int i = 0; i < params.size(); i++) {
						entityBuilder.append(params.get(i).getName()).append(
								'=');
						entityBuilder.append(URLEncoder.encode(params.get(i)
								.getValue(), "UTF-8"));
						entityBuilder.append('&');
					}
					entityBuilder.deleteCharAt(entityBuilder.length() - 1);
				}
				byte[] entity = entityBuilder.toString().getBytes();
				HttpsURLConnection conn = (HttpsURLConnection) new URL(https_post_url)
						.openConnection();
				if (conn instanceof HttpsURLConnection) {
					SSLContext context = SSLContext.getInstance("TLS");
					// An empty KeyManager array sends no client certificate, and a null trust
					// manager uses the default trust store.
					context.init(new KeyManager[0], null, new SecureRandom());
					SSLSocketFactory socketFactory = context.getSocketFactory();
					conn.setSSLSocketFactory(socketFactory);
				}
				// Only the connect time is limited, to 5000 ms; reading the response has no
				// timeout set here.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=utf-8");
				conn.setRequestProperty("Content-Length",
						String.valueOf(entity.length));
				OutputStream outStream = null;
				InputStream inputstr = null;
				String result;
				try {
					outStream = conn.getOutputStream();
					outStream.write(entity);
					outStream.flush();
					outStream.close();
					// For status codes of 400 and above, getInputStream throws IOException. The
					// catch below then reports a failure.
					inputstr = conn.getInputStream();
					// 读取内容
					BufferedReader buffread = new BufferedReader(new InputStreamReader(inputstr, "UTF-8"));
					StringBuilder testhtml = new StringBuilder("");
					String outputstr = buffread.readLine();
					while (outputstr != null) {
						testhtml.append(outputstr);
						outputstr = buffread.readLine();
					}
					result = testhtml.toString();
				} finally {
					if (outStream != null) {
						outStream.close();
					}
					if (inputstr != null) {
						inputstr.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				handlerResponse(result);
			} catch (Exception e) {
				handlerRequestFail();
				Log.e("Error", "IOException:" + e.getMessage());
			}
		// https Post请求方式
		}else if (requestMethod.equalsIgnoreCase("HTTPS_POST_PIC")) {
			System.out.println("------------------HTTPS_POST----------------");
			try {
				StringBuilder entityBuilder = new StringBuilder("");
				if (params != null && !params.isEmpty()) {
					for (int i = 0; i < params.size(); i++) {
						entityBuilder.append(params.get(i).getName()).append(
								'=');
						entityBuilder.append(URLEncoder.encode(params.get(i)
								.getValue(), "UTF-8"));
						entityBuilder.append('&');
					}
					entityBuilder.deleteCharAt(entityBuilder.length() - 1);
				}
				byte[] entity = entityBuilder.toString().getBytes();
				HttpsURLConnection conn = (HttpsURLConnection) new URL(https_post_url)
						.openConnection();
				if (conn instanceof HttpsURLConnection) {
					SSLContext context = SSLContext.getInstance("TLS");
					context.init(new KeyManager[0], null, new SecureRandom());
					SSLSocketFactory socketFactory = context.getSocketFactory();
					conn.setSSLSocketFactory(socketFactory);
				}
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length",
						String.valueOf(entity.length));

				OutputStream outStream = null;
				InputStream inputstr = null;
				String result;
				try {
					outStream = conn.getOutputStream();

					outStream.write(entity);
					outStream.flush();
					outStream.close();
					inputstr = conn.getInputStream();
					// 读取内容
					BufferedReader buffread = new BufferedReader(
							new InputStreamReader(inputstr, "UTF-8"));
					StringBuilder testhtml = new StringBuilder("");
					String outputstr = buffread.readLine();
					while (outputstr != null) {
						testhtml.append(outputstr);
						outputstr = buffread.readLine();
					}

					result = testhtml.toString();
				} finally {
					if (outStream != null) {
						outStream.close();
					}
					if (inputstr != null) {
						inputstr.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				handlerResponse(result);
			} catch (Exception e) {
				handlerRequestFail();
				Log.e("Error", "IOException:" + e.getMessage());

			}
			// POST 访问http请求
		} else if (requestMethod.equalsIgnoreCase("POST")) {
			System.out.println("====================POST==http_post_url====-----------" + http_post_url);
			HttpPost post = new HttpPost(http_post_url);
			post.addHeader("content-type", "application/x-www-form-urlencoded");
			try {

				// UrlEncodedFormEntity encodes both names and values as UTF-8, unlike the query
				// string, where names are left as they are.
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse httpResponse = httpClient.execute(post);
				handlerResponse(httpResponse);
			} catch (UnsupportedEncodingException e) {
				handlerRequestFail();
				Log.e("Error", "UnsupportedEncodingException:" + e.getMessage());
			} catch (ClientProtocolException e) {
				handlerRequestFail();
				Log.e("Error", "ClientProtocolException:" + e.getMessage());
			} catch (IOException e) {
				handlerRequestFail();
				Log.e("Error", "IOException:" + e.getMessage());
			}
		} else if (requestMethod.equalsIgnoreCase("GETS")) {
			HttpURLConnection conn = null;
			System.out.println("=========GETS===url========" + url);
			try {
				URL urlsc = new URL(url);
				conn = (HttpURLConnection) urlsc.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type",
						"text/xml; charset=UTF-8");
				int code = conn.getResponseCode();
				if (code == 200) {
					InputStream inputstr = conn.getInputStream();
					String result = toString(inputstr);
					inputstr.close();
					handlerResponse(result);
				} else {
					handlerRequestFail();
				}
			} catch (IOException e) {
				handlerRequestFail();
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 将请求结果流转化为字符串
	 * 
	 * @param input
	 * @return
	 */
	private String toString(InputStream input) {
		// Stays null if reading fails, and the caller then reports a success with a null body.
		String content = null;
		try {
			InputStreamReader ir = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(ir);
			StringBuilder sbuff = new StringBuilder();
			String temp;
			while (br != null) {
				temp = br.readLine();
				if (temp == null) {
					break;
				}
				// Each line is followed by the system line separator, so the text ends with one
				// even if the stream did not.
				sbuff.append(temp).append(
						System.getProperty("line.separator")); // 换行
			}
			content = sbuff.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	private void handlerResponse(HttpResponse response) {

		// On a failure status the entity is consumed so its content is drained before the failure
		// is reported.
		if (!isHttpSuccessExecuted(response)) {
			System.out.println("===========flase============");
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (IOException e) {
				Log.e("Error", "IOException:" + e.getMessage());
			}
			handlerRequestFail();
			return;
		}
		String result;// 返回的数据
		try {
			result = EntityUtils.toString(response.getEntity());
			Message request_success_msg = new Message();
			Bundle bundle = new Bundle();

			bundle.putString(KEY_METHOD, method);
			bundle.putString(RESPONSE_OBJ, result);

			// For method "server_info", only the first Set-Cookie header is read. "_xsrf=abc;
			// Path=/" is cut at ';' to "_xsrf=abc", and the part after the first '=' ("abc") is
			// passed to FunctionUtil.writeSPstr under the key "_xsrf". This happens before the
			// success message is sent. A cookie with no '=' is skipped.
			if (method.equalsIgnoreCase("server_info")) {
				Header headers[] = response.getAllHeaders();
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					if (header.getName().equalsIgnoreCase("Set-Cookie")) {
						System.out.println("______2222____header.getValue()____"
								+ header.getValue());
						String xsrf = header.getValue().split(";")[0];
						String s[] = xsrf.split("=");
						if (s.length > 1) {
							String _xsrf = xsrf.split("=")[1];
							FunctionUtil.writeSPstr("_xsrf", _xsrf);
							System.err.println(_xsrf);
						} 
						break;
					}
				}
			}
			request_success_msg.what = REQUEST_SUCCESS;
			request_success_msg.obj = this.httpEventListener;
			request_success_msg.setData(bundle);
			handler.sendMessage(request_success_msg);

			// Pretty-printing happens after the message is queued, so it never delays delivery to
			// the listener.
			if (showLog)
				formatOutput(result);
		} catch (ParseException e) {
			handlerRequestFail();
			Log.e("Error", "ParseException:" + e.getMessage());
		} catch (IOException e) {
			handlerRequestFail();
			Log.e("Error", "IOException:" + e.getMessage());
		}
	}

	/**
	 * Does no status check, so callers must call it only after they have decided the request
	 * succeeded.
	 */
	private void handlerResponse(String resultStr) {
		String result;// 返回的数据
		try {
			result = resultStr;
			Message request_success_msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString(KEY_METHOD, method);
			bundle.putString(RESPONSE_OBJ, result);
			request_success_msg.what = REQUEST_SUCCESS;
			request_success_msg.obj = this.httpEventListener;
			request_success_msg.setData(bundle);
			handler.sendMessage(request_success_msg);
			if (showLog)
				formatOutput(result);
		} catch (ParseException e) {
			handlerRequestFail();
			Log.e("Error", "ParseException:" + e.getMessage());
		}
	}

	/**
	 * 请求失败信息
	 */
	private void handlerRequestFail() {
		// The bundle holds only the method name, so requestDidFailed receives null as resultStr.
		Message request_success_msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_METHOD, method);
		request_success_msg.what = REQUEST_FAIL;
		request_success_msg.obj = this.httpEventListener;
		request_success_msg.setData(bundle);
		handler.sendMessage(request_success_msg);
	}

	/**
	 * 格式化json结果输出
	 * 
	 * @param json
	 */
	private void formatOutput(String json) {
		// Bodies that are not a JSON object, such as arrays or plain text, are silently not
		// printed.
		try {
			JSONObject obj = new JSONObject(json);
			System.err.println(obj.toString(4));
		} catch (JSONException e) {
			return;
		}
	}

	/**
	 * 判断请求是否成功执行
	 * 
	 * @param response
	 * @return
	 */
	public static boolean isHttpSuccessExecuted(final HttpResponse response) {
		int statusCode;
		statusCode = response.getStatusLine().getStatusCode();
		// Accepts 200 to 399 inclusive, so 302 counts as success and 404 as failure.
		return (statusCode > 199 && statusCode < 400);
	}

	/**
	 * print HTTP Request parameters
	 */
	private void printLog() {
		// Writes url followed by the raw, unencoded name=value pairs, joined by '&', to the debug
		// log.
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair nvp = params.get(i);
			sb.append(nvp.getName());
			sb.append("=");
			sb.append(nvp.getValue());

			if (i < params.size() - 1)
				sb.append("&");
		}
		Log.d("HTTP:", sb.toString());
	}

}
