/*
 * Holds one clock entry: ids, a name, begin and end times, one String per weekday, a creation time
 * and a state, all stored as text. It is filled through the all-arguments constructor or the
 * setters and read back through the getters, with no parsing or validation. ChildrenData and
 * ChildsData each hold one ClocksData, so it is serialized along with them, and it implements
 * Serializable with a fixed serialVersionUID.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

public class ClocksData implements Serializable{
	/**
	 * A fixed value keeps previously serialized ClocksData readable after compatible changes to
	 * the class. Changing this number makes deserializing older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4629342337145535486L;
	private String clock_child_id;//孩子id
	private String clock_id;//闹钟id
	private String clock_clock_name;//闹钟名字
	private String clock_begintime;//闹钟开始时间
	private String clock_endtime;//闹钟结束时间
	/**
	 * Each weekday from Monday to Sunday is its own String field. Nothing here constrains their
	 * values, so what each value means rests entirely with the code that sets and reads them.
	 */
	private String clock_mon;//星期一
	private String clock_tues;
	private String clock_wed;
	private String clock_thur;
	private String clock_fri;
	private String clock_sat;
	private String clock_sun;//星期天
	private String clock_create_time;//创建时间
	/**
	 * No allowed set of values is enforced here, so any String, including null, is accepted.
	 */
	private String clock_state;
	/**
	 * Leaves all fourteen instance fields null until the setters are called.
	 */
	public ClocksData() {
	}
	/**
	 * Assigns the fourteen arguments in field declaration order, with no null or format checks.
	 * Swapping two of the String arguments still compiles.
	 */
	public ClocksData(String clock_child_id, String clock_id,
			String clock_clock_name, String clock_begintime,
			String clock_endtime, String clock_mon, String clock_tues,
			String clock_wed, String clock_thur, String clock_fri,
			String clock_sat, String clock_sun, String clock_create_time,
			String clock_state) {
		this.clock_child_id = clock_child_id;
		this.clock_id = clock_id;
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
		this.clock_state = clock_state;
	}
	public String getClock_child_id() {
		return clock_child_id;
	}
	public void setClock_child_id(String clock_child_id) {
		this.clock_child_id = clock_child_id;
	}
	public String getClock_id() {
		return clock_id;
	}
	public void setClock_id(String clock_id) {
		this.clock_id = clock_id;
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
	public String getClock_state() {
		return clock_state;
	}
	public void setClock_state(String clock_state) {
		this.clock_state = clock_state;
	}
	/**
	 * Static accessor for the fixed serialVersionUID. Calling it does not affect serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Prints every instance field but not serialVersionUID. ChildrenData and ChildsData embed
		// this text in their own toString output.
		return "ClocksData [clock_child_id=" + clock_child_id + ", clock_id="
				+ clock_id + ", clock_clock_name=" + clock_clock_name
				+ ", clock_begintime=" + clock_begintime + ", clock_endtime="
				+ clock_endtime + ", clock_mon=" + clock_mon + ", clock_tues="
				+ clock_tues + ", clock_wed=" + clock_wed + ", clock_thur="
				+ clock_thur + ", clock_fri=" + clock_fri + ", clock_sat="
				+ clock_sat + ", clock_sun=" + clock_sun
				+ ", clock_create_time=" + clock_create_time + ", clock_state="
				+ clock_state + "]";
	}
	
	
}
