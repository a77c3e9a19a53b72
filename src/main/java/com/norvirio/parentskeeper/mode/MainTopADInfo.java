/*
 * Holds one carousel entry as two nullable strings. MainTopCycleViewPager hands it to the click
 * listener.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 首页顶部轮播图的一项：图片地址和说明文字
 */
public class MainTopADInfo {

	private String url;// 图片地址
	private String content;// 说明文字

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
