/*
 * Holds one education app entry as twelve String fields. Size, download count, score and publish
 * time stay as text, with no number or date parsing. Only name, icon, description, link, size and
 * publish time have getters. Id, developers, download count, score, theme and type can be set but
 * not read back, so a screen can only show the first group.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 精品教育应用一项
 */
public class EducationAPP {

	private String id;// 应用id
	private String name;// 名称
	private String icon;// 图标地址
	private String descr;// 简介
	private String link;// 下载地址
	private String size;// 大小
	private String publishTime;// 发布时间
	private String developers;// 开发者
	private String downNum;// 下载次数
	private String score;// 评分
	private String theme;// 主题
	private String type;// 类型

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setType(String type) {
		this.type = type;
	}
}
