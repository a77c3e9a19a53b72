/*
 * A plain holder for one activity entry's four strings, each with a getter and a setter. No value
 * is checked or converted, and every field stays null until its setter runs, so readers must be
 * ready for null.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 首页活动一项（HttpJsonParseManager.getActivityItemList 解析）
 */
public class ActivityItemMode {

	private String id;// 活动id
	private String activity_img;// 活动图片地址
	private String activity_content;// 活动内容（链接）
	private String activity_magess;// 活动说明

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivity_img() {
		return activity_img;
	}

	public void setActivity_img(String activity_img) {
		this.activity_img = activity_img;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public void setActivity_content(String activity_content) {
		this.activity_content = activity_content;
	}

	public String getActivity_magess() {
		return activity_magess;
	}

	public void setActivity_magess(String activity_magess) {
		this.activity_magess = activity_magess;
	}
}
