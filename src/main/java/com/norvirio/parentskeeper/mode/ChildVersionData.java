/*
 * Serializable holder for a child record: nickname, id, token and version, all kept as Strings.
 * Values are set by constructor or setters and returned by getters unchanged.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or renaming
 * fields changes it and breaks reading data serialized earlier.
 */
public class ChildVersionData implements Serializable{
	private String childs_nick_name;
	private String childs_id;
	private String childs_token;
	private String childs_version;
	
	public ChildVersionData() {
		super();
	}

	/**
	 * All parameters are Strings; keep the order nickname, id, token, version.
	 */
	public ChildVersionData(String childs_nick_name, String childs_id,
			String childs_token, String childs_version) {
		super();
		this.childs_nick_name = childs_nick_name;
		this.childs_id = childs_id;
		this.childs_token = childs_token;
		this.childs_version = childs_version;
	}

	public String getChilds_nick_name() {
		return childs_nick_name;
	}

	public void setChilds_nick_name(String childs_nick_name) {
		this.childs_nick_name = childs_nick_name;
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getChilds_token() {
		return childs_token;
	}

	public void setChilds_token(String childs_token) {
		this.childs_token = childs_token;
	}

	public String getChilds_version() {
		return childs_version;
	}

	public void setChilds_version(String childs_version) {
		this.childs_version = childs_version;
	}

	/**
	 * Prints all four fields, including the token.
	 */
	@Override
	public String toString() {
		return "ChildVersionData [childs_nick_name=" + childs_nick_name
				+ ", childs_id=" + childs_id + ", childs_token=" + childs_token
				+ ", childs_version=" + childs_version + "]";
	}
}
