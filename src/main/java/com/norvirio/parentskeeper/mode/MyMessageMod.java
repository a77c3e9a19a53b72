/*
 * Holds one message as six strings. Id, parent id and child id can only be written. Child name,
 * text and time have getters and setters. Time stays as text and is not parsed.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 我的消息一项
 */
public class MyMessageMod {

	private String id;// 消息id
	private String pid;// 家长id
	private String cid;// 孩子id
	private String childname;// 孩子名字
	private String log_text;// 消息内容
	private String create_time;// 时间

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public String getLog_text() {
		return log_text;
	}

	public void setLog_text(String log_text) {
		this.log_text = log_text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
