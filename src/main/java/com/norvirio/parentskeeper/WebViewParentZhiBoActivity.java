package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * 家长课堂广告详情：在网页中打开广告位的链接（extra "url"），标题栏显示网页的标题。
 */
public class WebViewParentZhiBoActivity extends BaseActivity {
	private TextView text_title;
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_parent_zhibo);
		text_title = (TextView) findViewById(R.id.text_title);
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				text_title.setText(title);
			}
		});
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			goBack();
			break;
		}
	}

	/** 网页有上一页时先回到上一页 */
	private void goBack() {
		if (web.canGoBack()) {
			web.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, Consts.UMENG_PARENTSCLASS_ADVERTISING_DETAILS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, Consts.UMENG_PARENTSCLASS_ADVERTISING_DETAILS);
	}

	@Override
	protected void onDestroy() {
		web.destroy();
		super.onDestroy();
	}
}
