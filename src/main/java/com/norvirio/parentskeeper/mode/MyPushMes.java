/*
 * Holds one push message as six strings. Every field except id can be read back. Type stays a
 * string, so callers compare it as text. Parent, activity and message ids are kept as strings too.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 推送消息一项（business/messagelog/findmessage）
 */
public class MyPushMes {

	private String id;// 消息id
	private String pid;// 家长id
	private String acid;// 活动id
	private String type;// 消息类型
	private String log_text;// 消息内容
	private String create_time;// 时间

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
