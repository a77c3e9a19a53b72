/*
 * Holds one course item with text fields for its id, aim, introduction, title, name, cover image,
 * per-platform prices and sale flags, has_css and its dates, a share flag and a subscriber count.
 * It also holds two lists, one of ClassChildrenMode and one of ParentClassConItemMode entries. The
 * lists are stored by reference, so the getters hand back the very ArrayList passed in, and any
 * add or remove through them changes this object. Fields are set by the eighteen-argument
 * constructor or by setters.
 */
package com.norvirio.parentskeeper.mode;

import java.util.ArrayList;

/** <初中的Item对象>  */
public class ParentClassChCulItemMode {
	
	private String co_id;
	
	private String co_aim ;
	
	private String co_introduce ;
	
	private String has_css ;
	
	private String css_begin_datetime ;
	
	private String css_end_datetime ;
	
	private String co_share_child ;
	
	/**
	 * Null when the empty constructor was used and no setter followed, so callers iterating it
	 * should check first.
	 */
	private ArrayList<ClassChildrenMode> listChild ;
	
	/**
	 * Nothing prevents the same list object being handed to several items; in that case a change
	 * made through one is seen by all of them.
	 */
	private ArrayList<ParentClassConItemMode> listClassContext ;
	
	private String co_name ;
	
	private String co_title ;
	
	private String android_price;
	
	private String android_onsale ;
	
	private String is_onsale ;
	
	private String ios_onsale ;
	
	private String ios_price ;
	
	private String co_subscribe_num ;
	
	private String co_cover_img_url ;
	
	/**
	 * Leaves all fields null, including both lists.
	 */
	public ParentClassChCulItemMode(){
		
	}

	/**
	 * Takes eighteen arguments in declaration order. The text ones are all Strings, so a
	 * misordered pair still compiles.
	 */
	public ParentClassChCulItemMode(String co_id, String co_aim,
			String co_introduce, String has_css, String css_begin_datetime,
			String css_end_datetime, String co_share_child,
			ArrayList<ClassChildrenMode> listChild,
			ArrayList<ParentClassConItemMode> listClassContext, String co_name,
			String co_title, String android_price, String android_onsale,
			String is_onsale, String ios_onsale, String ios_price,
			String co_subscribe_num, String co_cover_img_url) {
		super();
		this.co_id = co_id;
		this.co_aim = co_aim;
		this.co_introduce = co_introduce;
		this.has_css = has_css;
		this.css_begin_datetime = css_begin_datetime;
		this.css_end_datetime = css_end_datetime;
		this.co_share_child = co_share_child;
		this.listChild = listChild;
		this.listClassContext = listClassContext;
		this.co_name = co_name;
		this.co_title = co_title;
		this.android_price = android_price;
		this.android_onsale = android_onsale;
		this.is_onsale = is_onsale;
		this.ios_onsale = ios_onsale;
		this.ios_price = ios_price;
		this.co_subscribe_num = co_subscribe_num;
		this.co_cover_img_url = co_cover_img_url;
	}


	public String getCo_id() {
		return co_id;
	}

	public void setCo_id(String co_id) {
		this.co_id = co_id;
	}

	public String getCo_aim() {
		return co_aim;
	}

	public void setCo_aim(String co_aim) {
		this.co_aim = co_aim;
	}

	public String getCo_introduce() {
		return co_introduce;
	}

	public void setCo_introduce(String co_introduce) {
		this.co_introduce = co_introduce;
	}

	public String getHas_css() {
		return has_css;
	}

	public void setHas_css(String has_css) {
		this.has_css = has_css;
	}

	public String getCss_begin_datetime() {
		return css_begin_datetime;
	}

	public void setCss_begin_datetime(String css_begin_datetime) {
		this.css_begin_datetime = css_begin_datetime;
	}

	public String getCss_end_datetime() {
		return css_end_datetime;
	}

	public void setCss_end_datetime(String css_end_datetime) {
		this.css_end_datetime = css_end_datetime;
	}

	public String getCo_share_child() {
		return co_share_child;
	}

	public void setCo_share_child(String co_share_child) {
		this.co_share_child = co_share_child;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through it affect this object.
	 */
	public ArrayList<ClassChildrenMode> getListChild() {
		return listChild;
	}

	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list show up here.
	 */
	public void setListChild(ArrayList<ClassChildrenMode> listChild) {
		this.listChild = listChild;
	}

	public ArrayList<ParentClassConItemMode> getListClassContext() {
		return listClassContext;
	}

	public void setListClassContext(
			ArrayList<ParentClassConItemMode> listClassContext) {
		this.listClassContext = listClassContext;
	}

	public String getCo_name() {
		return co_name;
	}

	public void setCo_name(String co_name) {
		this.co_name = co_name;
	}

	public String getCo_title() {
		return co_title;
	}

	public void setCo_title(String co_title) {
		this.co_title = co_title;
	}

	public String getAndroid_price() {
		return android_price;
	}

	public void setAndroid_price(String android_price) {
		this.android_price = android_price;
	}

	public String getAndroid_onsale() {
		return android_onsale;
	}

	public void setAndroid_onsale(String android_onsale) {
		this.android_onsale = android_onsale;
	}

	public String getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(String is_onsale) {
		this.is_onsale = is_onsale;
	}

	public String getIos_onsale() {
		return ios_onsale;
	}

	public void setIos_onsale(String ios_onsale) {
		this.ios_onsale = ios_onsale;
	}

	public String getIos_price() {
		return ios_price;
	}

	public void setIos_price(String ios_price) {
		this.ios_price = ios_price;
	}

	public String getCo_subscribe_num() {
		return co_subscribe_num;
	}

	public void setCo_subscribe_num(String co_subscribe_num) {
		this.co_subscribe_num = co_subscribe_num;
	}

	public String getCo_cover_img_url() {
		return co_cover_img_url;
	}

	public void setCo_cover_img_url(String co_cover_img_url) {
		this.co_cover_img_url = co_cover_img_url;
	}

	/**
	 * Embeds both lists through ArrayList.toString, which calls each element's toString, so the
	 * output grows with the list sizes; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "ParentClassChCulItemMode [co_id=" + co_id + ", co_aim="
				+ co_aim + ", co_introduce=" + co_introduce + ", has_css="
				+ has_css + ", css_begin_datetime=" + css_begin_datetime
				+ ", css_end_datetime=" + css_end_datetime
				+ ", co_share_child=" + co_share_child + ", listChild="
				+ listChild + ", listClassContext=" + listClassContext
				+ ", co_name=" + co_name + ", co_title=" + co_title
				+ ", android_price=" + android_price + ", android_onsale="
				+ android_onsale + ", is_onsale=" + is_onsale
				+ ", ios_onsale=" + ios_onsale + ", ios_price=" + ios_price
				+ ", co_subscribe_num=" + co_subscribe_num
				+ ", co_cover_img_url=" + co_cover_img_url + "]";
	}	
	
	
	
}
