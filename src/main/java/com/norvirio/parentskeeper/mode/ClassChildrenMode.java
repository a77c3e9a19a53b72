/*
 * Holds one child who can receive a shared course: three strings and a selection flag. The flag
 * starts as false and is changed only through setChoose, so a list of these can track which
 * children are ticked.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 课程可分享给的孩子（children 数组）
 */
public class ClassChildrenMode {

	private String co_id;// isShare 的值
	private String id;// 孩子id
	private String nick_name;// 孩子昵称
	private boolean isChoose;// 是否选中

	public String getCo_id() {
		return co_id;
	}

	public void setCo_id(String co_id) {
		this.co_id = co_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}
