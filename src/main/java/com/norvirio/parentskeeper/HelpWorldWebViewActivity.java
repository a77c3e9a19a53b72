/*
 * Ignores the type extra and always opens the usage-help address from Configs under a fixed title.
 */
package com.norvirio.parentskeeper;

import com.norvirio.parentskeeper.http.Configs;

/**
 * 使用说明网页（孩子帮助页的"使用帮助"）
 */
public class HelpWorldWebViewActivity extends AboutUsWebViewActivity {

	@Override
	protected void open() {
		show("使用帮助", Configs.APP_HELPWORLD_URL);
	}
}
