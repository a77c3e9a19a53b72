/*
 * Mutable record of how one app was used: time span, last use, app name and icon, each stored as a
 * plain String. It is filled through the constructor or setters and read through getters, with no
 * parsing or validation.
 */
package com.norvirio.parentskeeper.mode;

/**
 * @function 应用使用的情况
 */
public class AppUseConditionData {
	private String user_timelength;// 使用时间段
	private String user_last_time;// 最近使用时间
	private String user_app_name;// 使用应用的名称
	private String user_app_icon;// 使用的应用的图标

	/**
	 * All fields stay null until set.
	 */
	public AppUseConditionData() {
		super();
	}

	/**
	 * Argument order is time span, last time, name, icon; because all are Strings, a swap compiles
	 * without error.
	 */
	public AppUseConditionData(String user_timelength, String user_last_time,
			String user_app_name, String user_app_icon) {
		super();
		this.user_timelength = user_timelength;
		this.user_last_time = user_last_time;
		this.user_app_name = user_app_name;
		this.user_app_icon = user_app_icon;
	}

	public String getUser_timelength() {
		return user_timelength;
	}

	public void setUser_timelength(String user_timelength) {
		this.user_timelength = user_timelength;
	}

	public String getUser_last_time() {
		return user_last_time;
	}

	public void setUser_last_time(String user_last_time) {
		this.user_last_time = user_last_time;
	}

	public String getUser_app_name() {
		return user_app_name;
	}

	public void setUser_app_name(String user_app_name) {
		this.user_app_name = user_app_name;
	}

	public String getUser_app_icon() {
		return user_app_icon;
	}

	public void setUser_app_icon(String user_app_icon) {
		this.user_app_icon = user_app_icon;
	}

	/**
	 * Lists all four fields, showing null ones as "null".
	 */
	@Override
	public String toString() {
		return "AppUseConditionData [user_timelength=" + user_timelength
				+ ", user_last_time=" + user_last_time + ", user_app_name="
				+ user_app_name + ", user_app_icon=" + user_app_icon + "]";
	}
}
