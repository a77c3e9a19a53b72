package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.AnimationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用协议：显示传入的 url；没有传入时先向服务器取协议地址
 */
public class AgressmentWebViewActivity extends BaseActivity {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agressment_webview);
		((TextView) findViewById(R.id.text_title)).setText("使用协议");
		web = (WebView) findViewById(R.id.webView1);
		web.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			YFHttpRequest httpRequest = initRequestTransit("business/messagelog/agreement", false);
			httpRequest.setRequestMethod("HTTPS_POST");
			httpRequest.asyncStart();
		} else {
			web.loadUrl(url);
		}
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		System.out.println("====requestDidSuccess====result========" + result);
		try {
			JSONObject json = new JSONObject(result);
			String url = json.getJSONObject("data").getString("url");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
