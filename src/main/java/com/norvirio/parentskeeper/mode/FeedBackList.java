/*
 * Holds one feedback entry as strings: its id, the sender's phone, the feedback text, a parent
 * user id, the creation time and an image link id. Values pass in through the constructor or the
 * setters and come back unchanged. None are parsed, so the time stays in whatever text form it was
 * given.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 反馈信息
 * 
 */
public class FeedBackList {

	private String feed_id; // 反馈信息Id
	private String feed_phone; // 反馈用户的手机号
	private String feed_feedback_text; // 反馈的内容
	/**
	 * Only a stored id; nothing here looks up or checks the parent record it names.
	 */
	private String feed_f_id; // 父辈用户的id号
	private String feed_create_time; // 反馈的时间
	/**
	 * Holds only the linking id, not image data, so any images must be fetched separately by that
	 * id.
	 */
	private String feed_pid; // 图片关联的ID

	public FeedBackList() {
		super();
	}

	/**
	 * Arguments follow field order across six String parameters, so the compiler cannot catch two
	 * swapped values such as phone and text.
	 */
	public FeedBackList(String feed_id, String feed_phone,
			String feed_feedback_text, String feed_f_id,
			String feed_create_time, String feed_pid) {
		super();
		this.feed_id = feed_id;
		this.feed_phone = feed_phone;
		this.feed_feedback_text = feed_feedback_text;
		this.feed_f_id = feed_f_id;
		this.feed_create_time = feed_create_time;
		this.feed_pid = feed_pid;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getFeed_phone() {
		return feed_phone;
	}

	public void setFeed_phone(String feed_phone) {
		this.feed_phone = feed_phone;
	}

	public String getFeed_feedback_text() {
		return feed_feedback_text;
	}

	public void setFeed_feedback_text(String feed_feedback_text) {
		this.feed_feedback_text = feed_feedback_text;
	}

	public String getFeed_f_id() {
		return feed_f_id;
	}

	public void setFeed_f_id(String feed_f_id) {
		this.feed_f_id = feed_f_id;
	}

	public String getFeed_create_time() {
		return feed_create_time;
	}

	public void setFeed_create_time(String feed_create_time) {
		this.feed_create_time = feed_create_time;
	}

	public String getFeed_pid() {
		return feed_pid;
	}

	public void setFeed_pid(String feed_pid) {
		this.feed_pid = feed_pid;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order, with null shown as the text null.
		return "FeedBackList [feed_id=" + feed_id + ", feed_phone="
				+ feed_phone + ", feed_feedback_text=" + feed_feedback_text
				+ ", feed_f_id=" + feed_f_id + ", feed_create_time="
				+ feed_create_time + ", feed_pid=" + feed_pid + "]";
	}

}
