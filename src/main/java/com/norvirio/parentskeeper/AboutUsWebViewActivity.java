/*
 * Picks a page title and URL from the "type" extra and passes them to WebViewActivity.show. Values
 * "2" and "3" open fixed guide addresses from Configs, and "手机" takes the title and address from
 * the phone_name and url extras. Anything else, null included, opens the feature introduction.
 */
package com.norvirio.parentskeeper;

import com.norvirio.parentskeeper.http.Configs;

/**
 * 关于我们的网页。type：1 功能介绍，2 360手机卫士设置指南，3 腾讯手机管家设置指南，
 * "手机" 为某款手机的设置指南（phone_name 为标题，url 为地址）。
 */
public class AboutUsWebViewActivity extends WebViewActivity {

	/** 按 type 选网页 */
	@Override
	protected void open() {
		String type = getIntent().getStringExtra("type");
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
}
