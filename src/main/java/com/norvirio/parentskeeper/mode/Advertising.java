/*
 * Holds one advertisement entry as four strings. Id and title can only be written, while the image
 * and link addresses can be both written and read. A field that is never set stays null.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 家长课堂广告位一项（ads 数组）
 */
public class Advertising {

	private String id;// 广告id
	private String ad_title;// 标题
	private String ad_img_url;// 图片地址
	private String ad_link_url;// 链接地址

	public void setId(String id) {
		this.id = id;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getAd_img_url() {
		return ad_img_url;
	}

	public void setAd_img_url(String ad_img_url) {
		this.ad_img_url = ad_img_url;
	}

	public String getAd_link_url() {
		return ad_link_url;
	}

	public void setAd_link_url(String ad_link_url) {
		this.ad_link_url = ad_link_url;
	}
}
