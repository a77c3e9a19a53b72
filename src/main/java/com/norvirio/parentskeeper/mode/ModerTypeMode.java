/*
 * Holds three text values, an id, a title and an icon URL, set through the constructor or setters
 * and read back as stored.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 模块对象
 *
 */
public class ModerTypeMode {

	private String id;
	private String cs_title;
	private String cs_icon_url;
	
	public ModerTypeMode(){
		
	}
	
	public ModerTypeMode(String id, String cs_title, String cs_icon_url) {
		super();
		this.id = id;
		this.cs_title = cs_title;
		this.cs_icon_url = cs_icon_url;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCs_title() {
		return cs_title;
	}
	public void setCs_title(String cs_title) {
		this.cs_title = cs_title;
	}
	public String getCs_icon_url() {
		return cs_icon_url;
	}
	public void setCs_icon_url(String cs_icon_url) {
		this.cs_icon_url = cs_icon_url;
	}
	@Override
	public String toString() {
		// For example, new ModerTypeMode("1", "A", null) prints ModerTypeMode [id=1, cs_title=A,
		// cs_icon_url=null].
		return "ModerTypeMode [id=" + id + ", cs_title=" + cs_title
				+ ", cs_icon_url=" + cs_icon_url + "]";
	}
	
}
