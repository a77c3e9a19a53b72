/*
 * Carries one course section: section and course ids, section type, cover link, title and three
 * flag fields, all held as strings. The constructor or the setters fill it, and the getters hand
 * the values back unchanged, with no parsing or checking.
 */
package com.norvirio.parentskeeper.mode;

/*
 * 用来接收课程章节数据信息
 */
public class CourseSectionData {
	private String id; // 课程章节编号
	private String co_id; // 课程编号
	private String se_type; // 课程章节类型
	private String se_cover_img_url; // 课程章节封面视频链接或者图片链接
	private String se_title; // 课程章节标题
	/**
	 * The free, learned and exercise flags are raw strings, so callers must compare them as text;
	 * after the no-arg constructor all three are null.
	 */
	private String se_free; // 是否免费
	private String read; // 是否学过
	private String has_css; // 是否有课后习题

	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public CourseSectionData() {
		super();
	}

	/**
	 * Arguments follow field order, and all eight are String, so a swapped pair still compiles and
	 * only shows up in the stored values.
	 */
	public CourseSectionData(String id, String co_id, String se_type,
			String se_cover_img_url, String se_title, String se_free,
			String read, String has_css) {
		super();
		this.id = id;
		this.co_id = co_id;
		this.se_type = se_type;
		this.se_cover_img_url = se_cover_img_url;
		this.se_title = se_title;
		this.se_free = se_free;
		this.read = read;
		this.has_css = has_css;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCo_id() {
		return co_id;
	}

	public void setCo_id(String co_id) {
		this.co_id = co_id;
	}

	public String getSe_type() {
		return se_type;
	}

	public void setSe_type(String se_type) {
		this.se_type = se_type;
	}

	public String getSe_cover_img_url() {
		return se_cover_img_url;
	}

	public void setSe_cover_img_url(String se_cover_img_url) {
		this.se_cover_img_url = se_cover_img_url;
	}

	public String getSe_title() {
		return se_title;
	}

	public void setSe_title(String se_title) {
		this.se_title = se_title;
	}

	public String getSe_free() {
		return se_free;
	}

	public void setSe_free(String se_free) {
		this.se_free = se_free;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getHas_css() {
		return has_css;
	}

	public void setHas_css(String has_css) {
		this.has_css = has_css;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with null fields shown as the text null.
		return "CourseSectionData [id=" + id + ", co_id=" + co_id
				+ ", se_type=" + se_type + ", se_cover_img_url="
				+ se_cover_img_url + ", se_title=" + se_title + ", se_free="
				+ se_free + ", read=" + read + ", has_css=" + has_css + "]";
	}

}
