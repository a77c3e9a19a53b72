/*
 * Stores one track record as strings: an id, the place, the arrival time, the stay length and the
 * time the entry was logged. The constructor or the setters fill it, and the getters return the
 * same text. Nothing parses the times or the length.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 轨迹记录
 */
public class LoveTrail {

	private String id;
	private String love_poi;// 地址
	private String love_time;// 到达时间
	/**
	 * Not tied to love_time or love_log_time; no end time or other value is derived from these
	 * fields here.
	 */
	private String love_time_length;// 停留时间
	private String love_log_time;// 新增时间

	public LoveTrail() {
		super();
	}

	/**
	 * Arguments follow field order, and all five are String, so two swapped time values compile
	 * unnoticed.
	 */
	public LoveTrail(String id, String love_poi, String love_time,
			String love_time_length, String love_log_time) {
		super();
		this.id = id;
		this.love_poi = love_poi;
		this.love_time = love_time;
		this.love_time_length = love_time_length;
		this.love_log_time = love_log_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLove_poi() {
		return love_poi;
	}

	public void setLove_poi(String love_poi) {
		this.love_poi = love_poi;
	}

	public String getLove_time() {
		return love_time;
	}

	public void setLove_time(String love_time) {
		this.love_time = love_time;
	}

	public String getLove_time_length() {
		return love_time_length;
	}

	public void setLove_time_length(String love_time_length) {
		this.love_time_length = love_time_length;
	}

	public String getLove_log_time() {
		return love_log_time;
	}

	public void setLove_log_time(String love_log_time) {
		this.love_log_time = love_log_time;
	}

	@Override
	public String toString() {
		// Prints the five fields in declaration order, with null shown as the text null.
		return "LoveTrail [id=" + id + ", love_poi=" + love_poi
				+ ", love_time=" + love_time + ", love_time_length="
				+ love_time_length + ", love_log_time=" + love_log_time + "]";
	}

}
