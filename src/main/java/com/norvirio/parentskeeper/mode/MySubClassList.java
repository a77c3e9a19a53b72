/*
 * Holds one course entry as nineteen text fields: titles, cover image, a date range, per-platform
 * prices and sale flags, recent_ch and recent_se id and title pairs, a has_css flag with its own
 * date range, and a subscriber count. Every value is a String, so dates, prices, counts and flags
 * arrive unparsed and the caller decides how to read them. Instances are filled either by the full
 * constructor or by setters after the empty constructor.
 */
package com.norvirio.parentskeeper.mode;

public class MySubClassList {

	private String id ;
	/**1.课程名2.出现在 首页-->最热,最新 多个接口中*/
	private String co_title ;

	private String co_name ;

	private String co_cover_img_url ;

	/**
	 * start_date and end_date are free text, and nothing checks that one precedes the other.
	 */
	private String start_date ;

	private String end_date ;

	/**
	 * Android and iOS prices are kept apart, each with its own onsale field beside the shared
	 * is_onsale. Nothing here ties them together, so a caller showing a price must pick the
	 * platform field itself.
	 */
	private String android_price ;

	private String ios_price ;

	private String is_onsale ;
	
	private String android_onsale ;
	
	private String ios_onsale ;
	
	private String recent_ch_title ;
	
	private String recent_se_title ;
	
	private String recent_ch_id;
	
	private String recent_se_id;
	
	/**
	 * has_css is a String flag kept separately from css_begin_datetime and css_end_datetime, and
	 * the dates can be set whatever its value.
	 */
	private String has_css ;
	
	/**
	 * Subscriber count as text; adding to it requires parsing, and a null here stays null.
	 */
	private String co_subscribe_num ;
	/**辅导开始日期*/
	private String css_begin_datetime ;
	/**辅导结束日期*/
	private String css_end_datetime ;
	
	
	/**
	 * Creates an entry with every field null.
	 */
	public MySubClassList(){
		
	}

	/**
	 * Takes nineteen String parameters in declaration order. Because all share one type, a swapped
	 * pair such as start_date and end_date compiles and shows up only in the stored values.
	 */
	public MySubClassList(String id, String co_title, String co_name,
			String co_cover_img_url, String start_date, String end_date,
			String android_price, String ios_price, String is_onsale,
			String android_onsale, String ios_onsale, String recent_ch_title,
			String recent_se_title, String recent_ch_id, String recent_se_id,
			String has_css, String co_subscribe_num,
			String css_begin_datetime, String css_end_datetime) {
		super();
		this.id = id;
		this.co_title = co_title;
		this.co_name = co_name;
		this.co_cover_img_url = co_cover_img_url;
		this.start_date = start_date;
		this.end_date = end_date;
		this.android_price = android_price;
		this.ios_price = ios_price;
		this.is_onsale = is_onsale;
		this.android_onsale = android_onsale;
		this.ios_onsale = ios_onsale;
		this.recent_ch_title = recent_ch_title;
		this.recent_se_title = recent_se_title;
		this.recent_ch_id = recent_ch_id;
		this.recent_se_id = recent_se_id;
		this.has_css = has_css;
		this.co_subscribe_num = co_subscribe_num;
		this.css_begin_datetime = css_begin_datetime;
		this.css_end_datetime = css_end_datetime;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCo_title() {
		return co_title;
	}

	public void setCo_title(String co_title) {
		this.co_title = co_title;
	}

	public String getCo_name() {
		return co_name;
	}

	public void setCo_name(String co_name) {
		this.co_name = co_name;
	}

	public String getCo_cover_img_url() {
		return co_cover_img_url;
	}

	public void setCo_cover_img_url(String co_cover_img_url) {
		this.co_cover_img_url = co_cover_img_url;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getAndroid_price() {
		return android_price;
	}

	public void setAndroid_price(String android_price) {
		this.android_price = android_price;
	}

	public String getIos_price() {
		return ios_price;
	}

	public void setIos_price(String ios_price) {
		this.ios_price = ios_price;
	}

	public String getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(String is_onsale) {
		this.is_onsale = is_onsale;
	}

	public String getAndroid_onsale() {
		return android_onsale;
	}

	public void setAndroid_onsale(String android_onsale) {
		this.android_onsale = android_onsale;
	}

	public String getIos_onsale() {
		return ios_onsale;
	}

	public void setIos_onsale(String ios_onsale) {
		this.ios_onsale = ios_onsale;
	}

	public String getRecent_ch_title() {
		return recent_ch_title;
	}

	public void setRecent_ch_title(String recent_ch_title) {
		this.recent_ch_title = recent_ch_title;
	}

	public String getRecent_se_title() {
		return recent_se_title;
	}

	public void setRecent_se_title(String recent_se_title) {
		this.recent_se_title = recent_se_title;
	}

	public String getRecent_ch_id() {
		return recent_ch_id;
	}

	public void setRecent_ch_id(String recent_ch_id) {
		this.recent_ch_id = recent_ch_id;
	}

	public String getRecent_se_id() {
		return recent_se_id;
	}

	public void setRecent_se_id(String recent_se_id) {
		this.recent_se_id = recent_se_id;
	}

	public String getHas_css() {
		return has_css;
	}

	public void setHas_css(String has_css) {
		this.has_css = has_css;
	}

	public String getCo_subscribe_num() {
		return co_subscribe_num;
	}

	public void setCo_subscribe_num(String co_subscribe_num) {
		this.co_subscribe_num = co_subscribe_num;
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

	/**
	 * Joins fields in declaration order, so an entry with only id set to 3 begins MySubClassList
	 * [id=3, co_title=null.
	 */
	@Override
	public String toString() {
		return "MySubClassList [id=" + id + ", co_title=" + co_title
				+ ", co_name=" + co_name + ", co_cover_img_url="
				+ co_cover_img_url + ", start_date=" + start_date
				+ ", end_date=" + end_date + ", android_price=" + android_price
				+ ", ios_price=" + ios_price + ", is_onsale=" + is_onsale
				+ ", android_onsale=" + android_onsale + ", ios_onsale="
				+ ios_onsale + ", recent_ch_title=" + recent_ch_title
				+ ", recent_se_title=" + recent_se_title + ", recent_ch_id="
				+ recent_ch_id + ", recent_se_id=" + recent_se_id + ", has_css="
				+ has_css + ", co_subscribe_num=" + co_subscribe_num
				+ ", css_begin_datetime=" + css_begin_datetime
				+ ", css_end_datetime=" + css_end_datetime + "]";
	}



	
	
	
}
