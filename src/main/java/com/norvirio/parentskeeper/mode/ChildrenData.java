/*
 * Holds one child record as a flat, mutable bean made of twenty-two String fields, a primitive
 * boolean selection flag and one nested ClocksData. Values go in through the all-arguments
 * constructor or the setters and come out through the matching getters. Nothing is parsed, checked
 * or derived, so every value, including those named as ages or times, stays as text that callers
 * must convert and range-check themselves. Because the nested field is a ClocksData, which is also
 * Serializable, serializing an instance writes that clock along with it whenever it is non-null.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * Java serialization walks every non-transient field, and String and ClocksData are both
 * serializable. A new field of a non-serializable type would make writeObject throw
 * NotSerializableException whenever that field is non-null.
 */
public class ChildrenData implements Serializable{
	private String childs_nick_name;
	private String childs_photo;
	private String childs_age;
	private String childs_sex;
	private String childs_status;
	/**
	 * The begin, status and end values for today are three independent strings, and no code here
	 * keeps them consistent. Setting one leaves the other two as they were.
	 */
	private String childs_today_ban_begin;
	private String childs_today_ban_status;
	private String childs_today_ban_end;
	private String childs_eye_enable;
	private String childs_eye_up_time;
	private String childs_eye_down_time;
	private String childs_id;
	private String childs_token;
	private String childs_Offlinetype;
	private String childs_phone_type;
	private String mainpage_time;
	private String childs_gname;
	private String percentage;
	private String exponential;
	private String valimsg_num;
	private String screenlock;
	/**
	 * Primitive, so unlike every other field it can never be null, and it starts as false.
	 */
	private boolean isChoose;
	/**
	 * Stays null unless it is passed to the constructor or to setChilds_child_clock, and toString
	 * then prints it as null.
	 */
	private ClocksData childs_child_clock;
	private String childs_healthAnalyze;
	/**
	 * Leaves every reference field null and isChoose false, so each getter returns null on a fresh
	 * instance until its setter is called.
	 */
	public ChildrenData() {
		super();
	}
	/**
	 * Copies each argument into the field of the same name, with no null or format checks.
	 * isChoose is not among the parameters, so a constructed instance starts with isChoose false,
	 * and only setChoose changes it.
	 */
	public ChildrenData(String childs_nick_name, String childs_photo,
			String childs_age, String childs_sex, String childs_status,
			String childs_today_ban_begin, String childs_today_ban_status,
			String childs_today_ban_end, String childs_eye_enable,
			String childs_eye_up_time, String childs_eye_down_time,
			String childs_id, String childs_token, String childs_Offlinetype,
			String childs_phone_type, String mainpage_time,
			String childs_gname, String percentage, String exponential,
			String valimsg_num, String screenlock,
			ClocksData childs_child_clock, String childs_healthAnalyze) {
		super();
		this.childs_nick_name = childs_nick_name;
		this.childs_photo = childs_photo;
		this.childs_age = childs_age;
		this.childs_sex = childs_sex;
		this.childs_status = childs_status;
		this.childs_today_ban_begin = childs_today_ban_begin;
		this.childs_today_ban_status = childs_today_ban_status;
		this.childs_today_ban_end = childs_today_ban_end;
		this.childs_eye_enable = childs_eye_enable;
		this.childs_eye_up_time = childs_eye_up_time;
		this.childs_eye_down_time = childs_eye_down_time;
		this.childs_id = childs_id;
		this.childs_token = childs_token;
		this.childs_Offlinetype = childs_Offlinetype;
		this.childs_phone_type = childs_phone_type;
		this.mainpage_time = mainpage_time;
		this.childs_gname = childs_gname;
		this.percentage = percentage;
		this.exponential = exponential;
		this.valimsg_num = valimsg_num;
		this.screenlock = screenlock;
		this.isChoose = isChoose;
		// Only the reference is stored, so later changes made through the caller's ClocksData
		// object show up in this record too.
		this.childs_child_clock = childs_child_clock;
		this.childs_healthAnalyze = childs_healthAnalyze;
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
	public String getChilds_today_ban_status() {
		return childs_today_ban_status;
	}
	public void setChilds_today_ban_status(String childs_today_ban_status) {
		this.childs_today_ban_status = childs_today_ban_status;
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
	public String getChilds_token() {
		return childs_token;
	}
	public void setChilds_token(String childs_token) {
		this.childs_token = childs_token;
	}
	public String getChilds_Offlinetype() {
		return childs_Offlinetype;
	}
	public void setChilds_Offlinetype(String childs_Offlinetype) {
		this.childs_Offlinetype = childs_Offlinetype;
	}
	public String getChilds_phone_type() {
		return childs_phone_type;
	}
	public void setChilds_phone_type(String childs_phone_type) {
		this.childs_phone_type = childs_phone_type;
	}
	public String getMainpage_time() {
		return mainpage_time;
	}
	public void setMainpage_time(String mainpage_time) {
		this.mainpage_time = mainpage_time;
	}
	public String getChilds_gname() {
		return childs_gname;
	}
	public void setChilds_gname(String childs_gname) {
		this.childs_gname = childs_gname;
	}
	public String getPercentage() {
		return percentage;
	}
	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}
	public String getExponential() {
		return exponential;
	}
	public void setExponential(String exponential) {
		this.exponential = exponential;
	}
	public String getValimsg_num() {
		return valimsg_num;
	}
	public void setValimsg_num(String valimsg_num) {
		this.valimsg_num = valimsg_num;
	}
	public String getScreenlock() {
		return screenlock;
	}
	public void setScreenlock(String screenlock) {
		this.screenlock = screenlock;
	}
	/**
	 * Follows the JavaBeans boolean pattern, so bean introspection sees a property named choose,
	 * read by isChoose and written by setChoose.
	 */
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	/**
	 * Returns the stored reference itself, so edits to the returned clock also change this
	 * record's clock.
	 */
	public ClocksData getChilds_child_clock() {
		return childs_child_clock;
	}
	public void setChilds_child_clock(ClocksData childs_child_clock) {
		this.childs_child_clock = childs_child_clock;
	}
	public String getChilds_healthAnalyze() {
		return childs_healthAnalyze;
	}
	public void setChilds_healthAnalyze(String childs_healthAnalyze) {
		this.childs_healthAnalyze = childs_healthAnalyze;
	}
	@Override
	public String toString() {
		// Built by string concatenation, so null fields appear as the text null and the nested
		// clock is rendered through ClocksData.toString. Every field of the class is included.
		return "ChildsData [childs_nick_name=" + childs_nick_name
				+ ", childs_photo=" + childs_photo + ", childs_age="
				+ childs_age + ", childs_sex=" + childs_sex
				+ ", childs_status=" + childs_status
				+ ", childs_today_ban_begin=" + childs_today_ban_begin
				+ ", childs_today_ban_status=" + childs_today_ban_status
				+ ", childs_today_ban_end=" + childs_today_ban_end
				+ ", childs_eye_enable=" + childs_eye_enable
				+ ", childs_eye_up_time=" + childs_eye_up_time
				+ ", childs_eye_down_time=" + childs_eye_down_time
				+ ", childs_id=" + childs_id + ", childs_token=" + childs_token
				+ ", childs_Offlinetype=" + childs_Offlinetype
				+ ", childs_phone_type=" + childs_phone_type
				+ ", mainpage_time=" + mainpage_time + ", childs_gname="
				+ childs_gname + ", percentage=" + percentage
				+ ", exponential=" + exponential + ", valimsg_num="+ valimsg_num + ", isChoose=" + isChoose
				+ ", screenlock=" + screenlock + ", childs_child_clock="
				+ childs_child_clock + ", childs_healthAnalyze="
				+ childs_healthAnalyze + "]";
	}
	
	
	
	
}
