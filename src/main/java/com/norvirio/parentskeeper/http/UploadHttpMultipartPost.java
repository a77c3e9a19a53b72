/*
 * Uploads a file together with the current child's id as a multipart POST on a background thread
 * and returns the server reply to the context, which must implement the nested DoActivity
 * interface. onPreExecute measures the file in megabytes into size_double and shows it when a size
 * view is given. doInBackground builds the client through getNewHttpClient, posts the childid and
 * upload parts and publishes raw byte counts, which onProgressUpdate turns into a percent using
 * size_double. onPostExecute passes the reply, or null after any exception, to doworkActivity;
 * AsyncTask runs onPreExecute before doInBackground, so size_double is set before progress
 * arrives.
 */
package com.norvirio.parentskeeper.http;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FileSizeUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.io.File;
import java.math.BigDecimal;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;

import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class UploadHttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {
	private String path, url, result = "";
	private Context context;
	private DoActivity doActivity;
	private TextView text_pro;
	private long totalSize;
	private TextView text_size;
	private double size_double;
	private RelativeLayout rl_pro;
	private String size;

	private static final AllowAllHostnameVerifier HOSTNAME_VERIFIER = new AllowAllHostnameVerifier();
	private static X509TrustManager xtm = new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	};

	/**
	 * Short form with no views; onPreExecute and onProgressUpdate check their views for null, so
	 * with this form progress is only logged.
	 */
	public UploadHttpMultipartPost(Context context, String path, String url) {
		this.context = context;
		this.path = path;
		this.url = url;
		System.out.println("------------上传路径----------" + url);
		doActivity = (DoActivity) context;
	}

	public UploadHttpMultipartPost(Context context, String path, String url,
			TextView text_pro, TextView text_size, RelativeLayout rl_pro) {
		this.context = context;
		this.path = path;
		this.url = url;
		doActivity = (DoActivity) context;
		this.text_pro = text_pro;
		this.text_size = text_size;
		this.rl_pro = rl_pro;
		System.out.println("------------上传路径--url--------" + url);
		System.out.println("------------上传路径--path--------" + path);
	}

	@Override
	protected void onPreExecute() {
		// 3：以MB为单位
		size_double = FileSizeUtil.getFileOrFilesSize(path, 3);
		size = String.valueOf(size_double);
		if ("0.0M".equals(size)) {
			size = String.valueOf(size_double);
		}

		if (text_size != null) {
			text_size.setText(size + "M");
		}
		System.out.println("---------size-------------" + size + "M");
	}

	@Override
	protected String doInBackground(HttpResponse... arg0) {
		HttpClient httpClient = null;
		HttpContext httpContext = null;
		HttpPost httpPost;
		String serverResponse = null;
		HttpResponse response = null;
		try {
			// Assigned inside the try, which is why the finally block checks httpClient for null
			// before shutting it down.
			httpClient = getNewHttpClient();
			httpContext = new BasicHttpContext();
			httpPost = new HttpPost(url);

			UploadEntity multipartContent = new UploadEntity(
					new UploadEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Publishes the raw byte count, narrowed to int; the percent is worked
							// out later on the UI thread in onProgressUpdate.
							publishProgress((int) num);
						}
					});
			// Reads the child id stored under the child_childid key and sends it as the childid
			// text part, added ahead of the file part named upload.
			String child_id = FunctionUtil.readSPstr(context, "child_childid");
			System.out.println("================child_id============" + child_id);
			multipartContent.addPart("childid", new StringBody(child_id));
			multipartContent.addPart("upload", new FileBody(new File(path)));
			httpPost.setEntity(multipartContent);

			response = httpClient.execute(httpPost, httpContext);

			serverResponse = EntityUtils.toString(response.getEntity());
			System.out.println("---------serverResponse----------"
					+ serverResponse);
			// The reply is also kept in the result field, but the returned value is what reaches
			// onPostExecute.
			result = serverResponse;
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		System.out.println("---------onProgressUpdate()-----------");
		// size_double*1024：文件总大小（kb）
		// progress[0]/1024：已上传的（kb）
		if (text_pro == null) {
			// no progress view was given
		} else if ((progress[0] / 1024.0 / (size_double * 1024) * 100) >= 100.00) {
			// The percent is bytes sent / 1024 over size_double * 1024, both in KB, and any result
			// of 100 or more is held here at 99.99%; a zero size_double with bytes sent makes the
			// ratio infinite, which lands here too.
			text_pro.setText("99.99%");
		} else {
			// A 1 MB file with 524288 bytes sent gives 512 / 1024 * 100 = 50, shown as 50%.
			text_pro.setText(getDataTwoPoint(progress[0] / 1024.0
					/ (size_double * 1024) * 100)
					+ "%");
		}
		// 获取保留百分号
		System.out.println("----进度---"
				+ getDataTwoPoint(progress[0] / 1024.0
						/ (size_double * 1024) * 100) + "%");
	}

	/**
	 * Formats with at most two decimals and no trailing zeros, so 33.3333 becomes 33.33 and 50.0
	 * becomes 50.
	 */
	private String getDataTwoPoint(double data) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(data);
	}

	private String changePre(double pre) {
		BigDecimal bd = new BigDecimal(pre);
		bd = bd.setScale(4, 4);
		String result = bd.doubleValue() * 100 + "%";
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		doActivity.doworkActivity(result);
	}

	public interface DoActivity {
		public void doworkActivity(String s);
	}

	/**
	 * Builds an HttpClient with HTTP/1.1 and a UTF-8 content charset, plain sockets on port 80 and
	 * the default SSL socket factory with browser-compatible hostname checks on 443, all behind a
	 * ThreadSafeClientConnManager. If any step throws, it falls back to a DefaultHttpClient with
	 * default settings.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
}
