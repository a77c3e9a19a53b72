/*
 * Replaces the fixed title with the page's own title once the page reports it; the client is set
 * before super.open, so the load that call starts is already observed.
 */
package com.norvirio.parentskeeper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 家长课堂广告详情：在网页中打开广告位的链接（extra "url"），标题栏显示网页的标题。
 */
public class WebViewParentZhiBoActivity extends WebViewActivity {

	@Override
	protected void open() {
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				text_title.setText(title);
			}
		});
		super.open();
	}
}
