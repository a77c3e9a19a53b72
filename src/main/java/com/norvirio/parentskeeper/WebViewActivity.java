/*
 * Base web screen. onCreate builds the WebView with JavaScript on and a plain WebViewClient so
 * links load inside it, then calls the overridable open, which by default shows the title and url
 * extras. Subclasses override open and call show. The back key walks the page history before
 * closing.
 */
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
 * 网页详情：显示传入的 url（发现页的文章），标题为传入的 title；启动页点广告图时不带 url。
 * 其他网页（关于我们、使用协议、家长课堂广告）在 open 里选自己的标题和地址。
 */
public class WebViewActivity extends BaseActivity {

	protected TextView text_title;
	protected WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		web = (WebView) findViewById(R.id.webView1);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		// Called last so that an overriding open can already use web and text_title.
		open();
	}

	protected void open() {
		String title = getIntent().getStringExtra("title");
		// A missing title becomes "详情", and a missing url leaves the page empty.
		show(title == null ? "详情" : title, getIntent().getStringExtra("url"));
	}

	protected void show(String title, String url) {
		text_title.setText(title);
		System.out.println("=====" + getClass().getSimpleName() + "====url======" + url);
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
		// Every subclass reports under this same fixed name.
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
		// Returns false for every key, including back after it has been handled here.
		return false;
	}
}
