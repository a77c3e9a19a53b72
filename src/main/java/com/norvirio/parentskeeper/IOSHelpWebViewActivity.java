/*
 * Ignores the type extra and always opens the installation-steps address from Configs under a
 * fixed title.
 */
package com.norvirio.parentskeeper;

import com.norvirio.parentskeeper.http.Configs;

/**
 * 苹果设备的安装步骤网页（孩子帮助页的"同步方案安装步骤"）
 */
public class IOSHelpWebViewActivity extends AboutUsWebViewActivity {

	@Override
	protected void open() {
		show("安装步骤", Configs.APP_IOSHELP_URL);
	}
}
