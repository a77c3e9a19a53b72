/*
 * Holds one list item as nine String fields, with an all-arguments constructor, matching getters
 * and setters, and a toString that prints every field. Unlike ChildrenData, ChildsData and
 * ClocksData, it does not implement Serializable, so Java object serialization rejects it with
 * NotSerializableException. Nothing here parses star, anonymous or create_time, so callers
 * interpret that text themselves.
 */
package com.norvirio.parentskeeper.mode;

public class ClassListItemPLData {
	private String _id;
	private String se_id;
	private String pu_id;
	private String content;
	private String star;
	private String anonymous;
	private String create_time;
	private String pu_nick_name;
	private String pu_photo;

	public ClassListItemPLData() {
		super();
	}

	/**
	 * Stores each argument as given, in field order. With nine String parameters, swapped
	 * arguments still compile.
	 */
	public ClassListItemPLData(String _id, String se_id, String pu_id,
			String content, String star, String anonymous, String create_time,
			String pu_nick_name, String pu_photo) {
		super();
		this._id = _id;
		this.se_id = se_id;
		this.pu_id = pu_id;
		this.content = content;
		this.star = star;
		this.anonymous = anonymous;
		this.create_time = create_time;
		this.pu_nick_name = pu_nick_name;
		this.pu_photo = pu_photo;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getSe_id() {
		return se_id;
	}

	public void setSe_id(String se_id) {
		this.se_id = se_id;
	}

	public String getPu_id() {
		return pu_id;
	}

	public void setPu_id(String pu_id) {
		this.pu_id = pu_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPu_nick_name() {
		return pu_nick_name;
	}

	public void setPu_nick_name(String pu_nick_name) {
		this.pu_nick_name = pu_nick_name;
	}

	public String getPu_photo() {
		return pu_photo;
	}

	public void setPu_photo(String pu_photo) {
		this.pu_photo = pu_photo;
	}

	@Override
	public String toString() {
		// Concatenation prints any null field as the text null.
		return "ClassListItemPLData [_id=" + _id + ", se_id=" + se_id
				+ ", pu_id=" + pu_id + ", content=" + content + ", star="
				+ star + ", anonymous=" + anonymous + ", create_time="
				+ create_time + ", pu_nick_name=" + pu_nick_name + ", pu_photo="
				+ pu_photo + "]";
	}
	
	

}
