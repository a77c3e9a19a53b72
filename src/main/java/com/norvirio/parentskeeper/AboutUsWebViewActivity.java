package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvirio.parentskeeper.http.Configs;

/**
 * 关于我们的网页。type：1 功能介绍，2 360手机卫士设置指南，3 腾讯手机管家设置指南，
 * "手机" 为某款手机的设置指南（phone_name 为标题，url 为地址）。
 */
public class AboutUsWebViewActivity extends Activity {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_webview);
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		open(getIntent().getStringExtra("type"));
	}

	/** 按 type 选网页 */
	protected void open(String type) {
		if ("2".equals(type)) {
			show("360手机卫士设置", Configs.APP_360_SAFE_URL);
		} else if ("3".equals(type)) {
			show("腾讯手机管家设置", Configs.APP_TENGXU_SAFE_URL);
		} else if ("手机".equals(type)) {
			show(getIntent().getStringExtra("phone_name"), getIntent().getStringExtra("url"));
		} else {
			show("功能介绍", Configs.APP_ABOUT_US_URL);
		}
	}

	protected void show(String title, String url) {
		((TextView) findViewById(R.id.text_title)).setText(title);
		System.out.println("=====AboutUsWebViewActivity====url======" + url);
		web.loadUrl(url);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
