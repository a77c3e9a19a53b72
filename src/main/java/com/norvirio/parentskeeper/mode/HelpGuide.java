/*
 * Holds one help guide entry: an id, a type value and a help page URL, all strings that the
 * getters return unchanged.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 帮助指南
 * 
 */
public class HelpGuide {

	private String id; // 数据ID
	private String phone_type;// 类型
	private String guide_url;// H5帮助页面URL

	/**
	 * Takes values in field order; the no-arg constructor below leaves all three fields null
	 * instead.
	 */
	public HelpGuide(String id, String phone_type, String guide_url) {
		super();
		this.id = id;
		this.phone_type = phone_type;
		this.guide_url = guide_url;
	}

	public HelpGuide() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone_type() {
		return phone_type;
	}

	public void setPhone_type(String phone_type) {
		this.phone_type = phone_type;
	}

	public String getGuide_url() {
		return guide_url;
	}

	public void setGuide_url(String guide_url) {
		this.guide_url = guide_url;
	}

	@Override
	public String toString() {
		return "HelpGuide [id=" + id + ", phone_type=" + phone_type
				+ ", guide_url=" + guide_url + "]";
	}

}
