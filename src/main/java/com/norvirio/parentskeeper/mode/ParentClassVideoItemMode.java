/*
 * Holds one content section: id, like and collection values, a se_type code, content, title,
 * tranlation and prefece text, a source URL, a cover image URL, and a list of
 * ParentClassConItemMode entries. Every scalar is a String kept as given. The list is stored and
 * returned by reference, so changes made through getListClassContext affect this object.
 */
package com.norvirio.parentskeeper.mode;

import java.util.ArrayList;

/**
 * 动态视频集合 根据课程id获得课程的[小节字段]和[内容主表字段]的多少个
 *
 */
public class ParentClassVideoItemMode {

	private String id;

	/**
	 * like and collection are text, so a count or flag held there must be parsed by the caller.
	 */
	private String like;

	private String collection;
	/** 内容类型 1=>图片 2=>音频 3=>视频  */
	private String se_type;

	private String se_content;

	private String se_title;

	private String se_tranlation;

	private String se_prefece;

	private String se_source_url;

	private String se_h_cover_img_url;

	/** 内容章节 价格等信息 总 对象 */
	private ArrayList<ParentClassConItemMode> listClassContext;

	public ParentClassVideoItemMode() {

	}

	/**
	 * Takes eleven arguments in declaration order, ending with the list. Ten are Strings, so a
	 * swapped pair compiles without warning.
	 */
	public ParentClassVideoItemMode(String id, String like, String collection,
			String se_type, String se_content, String se_title,
			String se_tranlation, String se_prefece, String se_source_url,
			String se_h_cover_img_url,
			ArrayList<ParentClassConItemMode> listClassContext) {
		super();
		this.id = id;
		this.like = like;
		this.collection = collection;
		this.se_type = se_type;
		this.se_content = se_content;
		this.se_title = se_title;
		this.se_tranlation = se_tranlation;
		this.se_prefece = se_prefece;
		this.se_source_url = se_source_url;
		this.se_h_cover_img_url = se_h_cover_img_url;
		this.listClassContext = listClassContext;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getSe_type() {
		return se_type;
	}

	public void setSe_type(String se_type) {
		this.se_type = se_type;
	}

	public String getSe_content() {
		return se_content;
	}

	public void setSe_content(String se_content) {
		this.se_content = se_content;
	}

	public String getSe_title() {
		return se_title;
	}

	public void setSe_title(String se_title) {
		this.se_title = se_title;
	}

	public String getSe_tranlation() {
		return se_tranlation;
	}

	public void setSe_tranlation(String se_tranlation) {
		this.se_tranlation = se_tranlation;
	}

	public String getSe_prefece() {
		return se_prefece;
	}

	public void setSe_prefece(String se_prefece) {
		this.se_prefece = se_prefece;
	}

	public String getSe_source_url() {
		return se_source_url;
	}

	public void setSe_source_url(String se_source_url) {
		this.se_source_url = se_source_url;
	}

	public String getSe_h_cover_img_url() {
		return se_h_cover_img_url;
	}

	public void setSe_h_cover_img_url(String se_h_cover_img_url) {
		this.se_h_cover_img_url = se_h_cover_img_url;
	}

	public ArrayList<ParentClassConItemMode> getListClassContext() {
		return listClassContext;
	}

	/**
	 * Keeps the caller's list object rather than a copy.
	 */
	public void setListClassContext(
			ArrayList<ParentClassConItemMode> listClassContext) {
		this.listClassContext = listClassContext;
	}

	/**
	 * Includes the list through ArrayList.toString, so each ParentClassConItemMode element is
	 * printed with its own toString, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "ParentClassVideoItemMode [id=" + id + ", like=" + like
				+ ", collection=" + collection + ", se_type=" + se_type
				+ ", se_content=" + se_content + ", se_title=" + se_title
				+ ", se_tranlation=" + se_tranlation + ", se_prefece="
				+ se_prefece + ", se_source_url=" + se_source_url
				+ ", se_h_cover_img_url=" + se_h_cover_img_url
				+ ", listClassContext=" + listClassContext + "]";
	}

}
