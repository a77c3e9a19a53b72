/*
 * Mutable entry for one app in a white list: id, icon, name and package name as Strings, plus
 * three boolean flags. Values go in through the seven-argument constructor or setters and come out
 * through getters; boolean getters use the is prefix. Nothing is validated or derived.
 */
package com.norvirio.parentskeeper.mode;

public class AppWhiteList {
	private String app_id;// app id
	private String app_icon;
	private String app_name;
	// 包名
	private String app_bag_name;
	/**
	 * These three booleans default to false when the no-argument constructor is used.
	 */
	private boolean app_open_type;
	private boolean app_open_type_choose;
	private boolean app_is_open;

	/**
	 * Leaves the String fields null and all three flags false.
	 */
	public AppWhiteList() {
		super();
	}
	
	/**
	 * The four Strings come first, then the three booleans; because both groups share a type,
	 * misordering within a group compiles silently.
	 */
	public AppWhiteList(String app_id, String app_icon, String app_name,
			String app_bag_name, boolean app_open_type,
			boolean app_open_type_choose, boolean app_is_open) {
		super();
		this.app_id = app_id;
		this.app_icon = app_icon;
		this.app_name = app_name;
		this.app_bag_name = app_bag_name;
		this.app_open_type = app_open_type;
		this.app_open_type_choose = app_open_type_choose;
		this.app_is_open = app_is_open;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_bag_name() {
		return app_bag_name;
	}

	public void setApp_bag_name(String app_bag_name) {
		this.app_bag_name = app_bag_name;
	}

	public boolean isApp_open_type() {
		return app_open_type;
	}

	public void setApp_open_type(boolean app_open_type) {
		this.app_open_type = app_open_type;
	}

	public boolean isApp_open_type_choose() {
		return app_open_type_choose;
	}

	public void setApp_open_type_choose(boolean app_open_type_choose) {
		this.app_open_type_choose = app_open_type_choose;
	}

	public boolean isApp_is_open() {
		return app_is_open;
	}

	public void setApp_is_open(boolean app_is_open) {
		this.app_is_open = app_is_open;
	}

	/**
	 * Includes every field, so output length grows with the icon and name text.
	 */
	@Override
	public String toString() {
		return "AppWhiteList [app_id=" + app_id + ", app_icon=" + app_icon
				+ ", app_name=" + app_name + ", app_bag_name=" + app_bag_name
				+ ", app_open_type=" + app_open_type
				+ ", app_open_type_choose=" + app_open_type_choose
				+ ", app_is_open=" + app_is_open + "]";
	}
}
