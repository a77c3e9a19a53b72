/*
 * Mirrors a reply made of a return code, a description and a list of time-grouped message batches;
 * every field is public and nothing here fills or checks it.
 */
package com.norvirio.parentskeeper.mode;

import java.util.List;

public class MyMessageInfo {

	public List<Data> data;
	public String     desc;
	public int        returnCode;
	/**
	 * Data and Messages are inner, not static, classes, so creating one needs an enclosing
	 * MyMessageInfo instance.
	 */
	public class Data {
		public List<Messages> messages;
		public String         time;
	}
	public class Messages{
		/** 推送记录编号  */
		public String id;
        /** 收件人id   */
        public String acid;
        /** 消息查看id  */
        public String lid;
        /**type 1为系统消息，2为会话消息  */
        public int    type;
        /** 制造消息的时间  */
        public String create_time;
        /** 消息内容  */
        public String log_text;
        /** 外键编号  */
        public String pid;
        
        public String     showTime;
	}
}
