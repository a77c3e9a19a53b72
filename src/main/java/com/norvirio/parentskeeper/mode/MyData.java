/*
 * Holds one saved or liked item as four strings. The class has setters only and no getters, so the
 * values it stores cannot be read back through it.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 我的收藏/点赞一项
 */
public class MyData {

	private String news;// 内容
	private String news_title;// 标题
	private String news_summary;// 摘要
	private String pic_url;// 图片地址

	public void setNews(String news) {
		this.news = news;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setNews_summary(String news_summary) {
		this.news_summary = news_summary;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
