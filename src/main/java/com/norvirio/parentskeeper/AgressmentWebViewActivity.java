/*
 * Opens the agreement page, either straight from the url extra or, when that extra is absent, by
 * asking the server for the address and loading it when the response arrives.
 */
package com.norvirio.parentskeeper;

import android.widget.Toast;

import com.norvirio.parentskeeper.http.YFHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用协议：显示传入的 url；没有传入时先向服务器取协议地址
 */
public class AgressmentWebViewActivity extends WebViewActivity {

	@Override
	protected void open() {
		String url = getIntent().getStringExtra("url");
		show("使用协议", url);
		// show has already set the title and skipped loading for a null url, so the page stays
		// blank until requestDidSuccess loads the fetched address.
		if (url == null) {
			YFHttpRequest httpRequest = initRequestTransit("business/messagelog/agreement", false);
			httpRequest.setRequestMethod("HTTPS_POST");
			httpRequest.asyncStart();
		}
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		System.out.println("====requestDidSuccess====result========" + result);
		try {
			JSONObject json = new JSONObject(result);
			String url = json.getJSONObject("data").getString("url");
			// A missing data object or url field throws before this check and ends at the failure
			// toast, the same as a non-200 code or an empty url.
			if ("200".equals(json.getString("returnCode")) && !"".equals(url)) {
				web.loadUrl(url);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "打开协议书失败，请重试", Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		Toast.makeText(this, "打开协议书失败，请重试", Toast.LENGTH_LONG).show();
	}
}
