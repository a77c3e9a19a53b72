package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * 网页详情：显示传入的 url（发现页的文章），标题为传入的 title；启动页点广告图时不带 url
 */
public class WebViewActivity extends BaseActivity {

	private TextView text_title;
	private WebView web;
	private String url = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initView();
	}

	private void initView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(title == null ? "详情" : title);
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		System.out.println("=====WebViewActivity====url======" + url);
		if (url != null) {
			web.loadUrl(url);
		}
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
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "WebViewActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "WebViewActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (web.canGoBack()) {
				web.goBack();
			} else {
				finish();
				AnimationUtil.animationCSXL(this);
			}
		}
		return false;
	}
}
