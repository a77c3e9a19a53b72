/*
 * Type is kept as a string, so callers compare it against the text "1" or "2", not against
 * numbers.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 课程介绍的一段：type 1 文字，2 图片；context 为文字或图片地址
 */
public class ParentClassConItemMode {

	private String type;// 1 文字 2 图片
	private String context;// 文字内容或图片地址

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
