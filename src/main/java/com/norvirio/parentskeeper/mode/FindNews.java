/*
 * Holds one news item as six strings. Id can only be written, while title, source, image address,
 * link and update time can be read and written. The update time stays as text and is not parsed
 * into a date.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 发现页资讯一项
 */
public class FindNews {

	private String id;// 资讯id
	private String title;// 标题
	private String source;// 来源
	private String images;// 图片地址
	private String link;// 链接地址
	private String updateTime;// 更新时间

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
