/*
 * Uploads one file from a local path to a URL as a multipart POST on a background thread, shows
 * the percentage sent in a TextView, and passes the server's reply text back to the context. The
 * context given to either constructor must implement the nested SingleDoActivity interface, since
 * both constructors cast it. The listener inside doInBackground reports bytes sent,
 * onProgressUpdate renders them, and onPostExecute hands over the result, which is null when any
 * step of the upload throws.
 */
package com.norvirio.parentskeeper.http;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class SingleUploadHttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {
	private String path, url;
	private Context context;
	private long totalSize;
	private TextView text_pro;
	/**
	 * This field holds the callback and shares its name with the nested interface; it is the
	 * context, cast at construction.
	 */
	private SingleDoActivity SingleDoActivity;
	private TextView text_size;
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

	public SingleUploadHttpMultipartPost(Context context, String path,
			String url, TextView text_pro, TextView text_size,
			RelativeLayout rl_pro) {
		this.context = context;
		this.path = path;
		this.url = url;
		this.text_pro = text_pro;
		SingleDoActivity = (SingleDoActivity) context;
		this.text_size = text_size;
		this.rl_pro = rl_pro;
	}

	/**
	 * Shorter form for callers without size or layout views; text_pro is still required because
	 * onProgressUpdate writes to it with no null check.
	 */
	public SingleUploadHttpMultipartPost(Context context, String path, String url,TextView text_pro) {
		this.context = context;
		this.path = path;
		this.url = url;
		this.text_pro = text_pro;
		SingleDoActivity = (SingleDoActivity) context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(HttpResponse... arg0) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		String serverResponse = null;
		HttpResponse response = null;
		X509TrustManager[] xtmArray = new X509TrustManager[] { xtm };
		try {
			UploadEntity multipartContent = new UploadEntity(
					new UploadEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// Turns bytes sent into a whole percent using totalSize; for example,
							// 512 of 2048 bytes gives 25.
							publishProgress((int) (((float) num / totalSize) * 100));
							System.out.println("======进度===="
									+ ((float) num / totalSize) * 100);
						}
					});

			multipartContent.addPart("file", new FileBody(new File(path)));
			// Must come after the file part is added, so the length includes it, and before
			// execute, because the listener divides by it during the transfer.
			totalSize = multipartContent.getContentLength();
			// Send it
			httpPost.setEntity(multipartContent);
			response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			// Runs on success and on failure, releasing the connections of the client that this
			// task created.
			httpClient.getConnectionManager().shutdown();
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		text_pro.setText("[" + progress[0] + "%]");
		System.out.println("----进度---" + progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		SingleDoActivity.doSingleWorkActivity(result);
	}

	public interface SingleDoActivity {
		public void doSingleWorkActivity(String s);
	}
}
