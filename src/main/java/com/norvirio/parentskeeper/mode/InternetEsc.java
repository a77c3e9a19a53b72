/*
 * Flattens three groups into one record. The first is the parent account, the second is the child
 * with today's block window and eye mode settings, and the third is a block clock with a name,
 * begin and end times, one enabled flag per weekday and a creation time. All 28 fields are String
 * and are set either through the 28-argument constructor or one setter at a time. Each getter
 * returns the stored text as is, and no method links the groups or checks a value, so any
 * consistency between them rests with the caller.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 手机上网禁用
 * 
 */
public class InternetEsc {

	/** 父辈列表 */
	private String parents_id; // string 父辈ID
	/**
	 * Parent group fields are independent of each other: setting one never touches the others, and
	 * none is derived from another.
	 */
	private String parents_nick_name; // string 父辈名称
	private String parents_phone; // string 父辈手机号
	private String parents_password; // string 父辈密码
	private String parents_photo; // string 父辈头像
	/** 子辈列表 */
	private String childs_nick_name; // string 子辈名称
	private String childs_photo; // string 子辈头像
	private String childs_age; // string 子辈年龄
	private String childs_sex; // string 子辈性别
	/**
	 * Held as free text; the class defines no allowed set of status values and does not check what
	 * it receives.
	 */
	private String childs_status; // 子辈工作状态
	/**
	 * Begin and end are separate strings. Nothing checks that both are set or that begin comes
	 * before end, so whatever pair of texts is given is stored exactly as is.
	 */
	private String childs_today_ban_begin; // string 子辈今天禁用开始时间
	private String childs_today_ban_end; // string 子辈今天禁用结束时间
	/**
	 * The eye mode flag and its two times are kept apart, so turning the flag off through its
	 * setter leaves both times stored and still returned by their getters.
	 */
	private String childs_eye_enable; // string 子辈护眼模式;
	private String childs_eye_up_time; // string 子辈护眼模式-上课开始时间;
	private String childs_eye_down_time; // string 子辈护眼模式-休息开始时间;
	/**
	 * Holds the child id for the child group. clock_child_id below is a separate field, and
	 * setting one never updates the other, so the two can disagree.
	 */
	private String childs_id; // 子辈ID
	/** 禁用时间 */
	private String clock_child_id; // 子辈ID
	/**
	 * Clock group fields hold one block schedule for a child. Nothing here ties the schedule to
	 * childs_id or to today's ban begin and end.
	 */
	private String clock_clock_name; // string 闹钟名称
	private String clock_begintime; // string 开始时间
	private String clock_endtime; // string 结束时间
	/**
	 * One enabled flag per weekday, each its own string with no combined mask, so reading a whole
	 * week takes all seven getters.
	 */
	private String clock_mon; // 周一启用状态
	private String clock_tues; // 周二启用状态
	private String clock_wed; // 周三启用状态
	private String clock_thur; // 周四启用状态
	private String clock_fri; // 周五启用状态
	private String clock_sat; // 周六启用状态
	private String clock_sun; // 周日启用状态
	/**
	 * Stored as text only; no ordering or comparison against the begin and end times is done here.
	 */
	private String clock_create_time; // string 闹钟创建时间

	/**
	 * Parameters follow field order exactly: 5 parent values, then 11 child values ending with
	 * childs_id, then 12 clock values ending with the creation time. Because all 28 are String, an
	 * argument shifted by one position still compiles and silently fills every later field with
	 * its neighbour's value.
	 */
	public InternetEsc(String parents_id, String parents_nick_name,
			String parents_phone, String parents_password,
			String parents_photo, String childs_nick_name,
			String childs_photo, String childs_age, String childs_sex,
			String childs_status, String childs_today_ban_begin,
			String childs_today_ban_end, String childs_eye_enable,
			String childs_eye_up_time, String childs_eye_down_time,
			String childs_id, String clock_child_id, String clock_clock_name,
			String clock_begintime, String clock_endtime, String clock_mon,
			String clock_tues, String clock_wed, String clock_thur,
			String clock_fri, String clock_sat, String clock_sun,
			String clock_create_time) {
		super();
		this.parents_id = parents_id;
		this.parents_nick_name = parents_nick_name;
		this.parents_phone = parents_phone;
		this.parents_password = parents_password;
		this.parents_photo = parents_photo;
		this.childs_nick_name = childs_nick_name;
		this.childs_photo = childs_photo;
		this.childs_age = childs_age;
		this.childs_sex = childs_sex;
		this.childs_status = childs_status;
		this.childs_today_ban_begin = childs_today_ban_begin;
		this.childs_today_ban_end = childs_today_ban_end;
		this.childs_eye_enable = childs_eye_enable;
		this.childs_eye_up_time = childs_eye_up_time;
		this.childs_eye_down_time = childs_eye_down_time;
		this.childs_id = childs_id;
		this.clock_child_id = clock_child_id;
		this.clock_clock_name = clock_clock_name;
		this.clock_begintime = clock_begintime;
		this.clock_endtime = clock_endtime;
		this.clock_mon = clock_mon;
		this.clock_tues = clock_tues;
		this.clock_wed = clock_wed;
		this.clock_thur = clock_thur;
		this.clock_fri = clock_fri;
		this.clock_sat = clock_sat;
		this.clock_sun = clock_sun;
		this.clock_create_time = clock_create_time;
	}

	/**
	 * Leaves all 28 fields null, for callers that fill only the fields they need through the
	 * setters.
	 */
	public InternetEsc() {
		super();
	}

	/**
	 * The getters and setters below are plain pass-throughs in field order, with no trimming, null
	 * check or conversion.
	 */
	public String getParents_id() {
		return parents_id;
	}

	public void setParents_id(String parents_id) {
		this.parents_id = parents_id;
	}

	public String getParents_nick_name() {
		return parents_nick_name;
	}

	public void setParents_nick_name(String parents_nick_name) {
		this.parents_nick_name = parents_nick_name;
	}

	public String getParents_phone() {
		return parents_phone;
	}

	public void setParents_phone(String parents_phone) {
		this.parents_phone = parents_phone;
	}

	public String getParents_password() {
		return parents_password;
	}

	public void setParents_password(String parents_password) {
		this.parents_password = parents_password;
	}

	public String getParents_photo() {
		return parents_photo;
	}

	public void setParents_photo(String parents_photo) {
		this.parents_photo = parents_photo;
	}

	public String getChilds_nick_name() {
		return childs_nick_name;
	}

	public void setChilds_nick_name(String childs_nick_name) {
		this.childs_nick_name = childs_nick_name;
	}

	public String getChilds_photo() {
		return childs_photo;
	}

	public void setChilds_photo(String childs_photo) {
		this.childs_photo = childs_photo;
	}

	public String getChilds_age() {
		return childs_age;
	}

	public void setChilds_age(String childs_age) {
		this.childs_age = childs_age;
	}

	public String getChilds_sex() {
		return childs_sex;
	}

	public void setChilds_sex(String childs_sex) {
		this.childs_sex = childs_sex;
	}

	public String getChilds_status() {
		return childs_status;
	}

	public void setChilds_status(String childs_status) {
		this.childs_status = childs_status;
	}

	public String getChilds_today_ban_begin() {
		return childs_today_ban_begin;
	}

	public void setChilds_today_ban_begin(String childs_today_ban_begin) {
		this.childs_today_ban_begin = childs_today_ban_begin;
	}

	public String getChilds_today_ban_end() {
		return childs_today_ban_end;
	}

	public void setChilds_today_ban_end(String childs_today_ban_end) {
		this.childs_today_ban_end = childs_today_ban_end;
	}

	public String getChilds_eye_enable() {
		return childs_eye_enable;
	}

	public void setChilds_eye_enable(String childs_eye_enable) {
		this.childs_eye_enable = childs_eye_enable;
	}

	public String getChilds_eye_up_time() {
		return childs_eye_up_time;
	}

	public void setChilds_eye_up_time(String childs_eye_up_time) {
		this.childs_eye_up_time = childs_eye_up_time;
	}

	public String getChilds_eye_down_time() {
		return childs_eye_down_time;
	}

	public void setChilds_eye_down_time(String childs_eye_down_time) {
		this.childs_eye_down_time = childs_eye_down_time;
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getClock_child_id() {
		return clock_child_id;
	}

	/**
	 * Changing the clock's child id here does not change childs_id, and setChilds_id likewise
	 * leaves this field alone.
	 */
	public void setClock_child_id(String clock_child_id) {
		this.clock_child_id = clock_child_id;
	}

	public String getClock_clock_name() {
		return clock_clock_name;
	}

	public void setClock_clock_name(String clock_clock_name) {
		this.clock_clock_name = clock_clock_name;
	}

	public String getClock_begintime() {
		return clock_begintime;
	}

	public void setClock_begintime(String clock_begintime) {
		this.clock_begintime = clock_begintime;
	}

	public String getClock_endtime() {
		return clock_endtime;
	}

	public void setClock_endtime(String clock_endtime) {
		this.clock_endtime = clock_endtime;
	}

	/**
	 * Each weekday getter returns only its own flag, which stays null after the no-arg constructor
	 * until its setter is called.
	 */
	public String getClock_mon() {
		return clock_mon;
	}

	public void setClock_mon(String clock_mon) {
		this.clock_mon = clock_mon;
	}

	public String getClock_tues() {
		return clock_tues;
	}

	public void setClock_tues(String clock_tues) {
		this.clock_tues = clock_tues;
	}

	public String getClock_wed() {
		return clock_wed;
	}

	public void setClock_wed(String clock_wed) {
		this.clock_wed = clock_wed;
	}

	public String getClock_thur() {
		return clock_thur;
	}

	public void setClock_thur(String clock_thur) {
		this.clock_thur = clock_thur;
	}

	public String getClock_fri() {
		return clock_fri;
	}

	public void setClock_fri(String clock_fri) {
		this.clock_fri = clock_fri;
	}

	public String getClock_sat() {
		return clock_sat;
	}

	public void setClock_sat(String clock_sat) {
		this.clock_sat = clock_sat;
	}

	public String getClock_sun() {
		return clock_sun;
	}

	public void setClock_sun(String clock_sun) {
		this.clock_sun = clock_sun;
	}

	public String getClock_create_time() {
		return clock_create_time;
	}

	public void setClock_create_time(String clock_create_time) {
		this.clock_create_time = clock_create_time;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, one group after another, with null fields shown
		// as the text null.
		return "InternetEsc [parents_id=" + parents_id
				+ ", parents_nick_name=" + parents_nick_name
				+ ", parents_phone=" + parents_phone + ", parents_password="
				+ parents_password + ", parents_photo=" + parents_photo
				+ ", childs_nick_name=" + childs_nick_name + ", childs_photo="
				+ childs_photo + ", childs_age=" + childs_age + ", childs_sex="
				+ childs_sex + ", childs_status=" + childs_status
				+ ", childs_today_ban_begin=" + childs_today_ban_begin
				+ ", childs_today_ban_end=" + childs_today_ban_end
				+ ", childs_eye_enable=" + childs_eye_enable
				+ ", childs_eye_up_time=" + childs_eye_up_time
				+ ", childs_eye_down_time=" + childs_eye_down_time
				+ ", childs_id=" + childs_id + ", clock_child_id="
				+ clock_child_id + ", clock_clock_name=" + clock_clock_name
				+ ", clock_begintime=" + clock_begintime + ", clock_endtime="
				+ clock_endtime + ", clock_mon=" + clock_mon + ", clock_tues="
				+ clock_tues + ", clock_wed=" + clock_wed + ", clock_thur="
				+ clock_thur + ", clock_fri=" + clock_fri + ", clock_sat="
				+ clock_sat + ", clock_sun=" + clock_sun
				+ ", clock_create_time=" + clock_create_time + "]";
	}

}
