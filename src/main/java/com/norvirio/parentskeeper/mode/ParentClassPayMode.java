/*
 * Holds one payment option for a course: its own id, the co_id it belongs to, a name and
 * description, package and package_onsale numbers, a month count, and prices with sale flags for
 * each platform. All twelve fields are Strings stored as given, so numbers such as how_month or a
 * price need parsing by the caller.
 */
package com.norvirio.parentskeeper.mode;

/** <学校课程付费区的多个Tab对象>  */
public class ParentClassPayMode {

	private String id ;
	/** co_id主键编号  */
	private String co_id ;
	
	private String fee_name ;
	
	private String descripe ;
	
	private String package_no ;
	
	/**
	 * how_month is text, so a caller computing a period must parse it, and a null or non-numeric
	 * value fails only at that point.
	 */
	private String how_month ;
	
	private String ios_price ;
	
	private String android_price ;
	
	private String is_onsale ;
	
	private String ios_onsale ;
	
	private String android_onsale ;
	
	private String package_onsale_no ;
	
	/**
	 * Leaves all twelve fields null.
	 */
	public ParentClassPayMode(){
		
	}

	/**
	 * Takes twelve String arguments. ios_price comes before android_price, and ios_onsale before
	 * android_onsale, so callers must match that order because swapped values still compile.
	 */
	public ParentClassPayMode(String id, String co_id, String fee_name,
			String descripe, String package_no, String how_month,
			String ios_price, String android_price, String is_onsale,
			String ios_onsale, String android_onsale, String package_onsale_no) {
		super();
		this.id = id;
		this.co_id = co_id;
		this.fee_name = fee_name;
		this.descripe = descripe;
		this.package_no = package_no;
		this.how_month = how_month;
		this.ios_price = ios_price;
		this.android_price = android_price;
		this.is_onsale = is_onsale;
		this.ios_onsale = ios_onsale;
		this.android_onsale = android_onsale;
		this.package_onsale_no = package_onsale_no;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCo_id() {
		return co_id;
	}

	public void setCo_id(String co_id) {
		this.co_id = co_id;
	}

	public String getFee_name() {
		return fee_name;
	}

	public void setFee_name(String fee_name) {
		this.fee_name = fee_name;
	}

	public String getDescripe() {
		return descripe;
	}

	public void setDescripe(String descripe) {
		this.descripe = descripe;
	}

	public String getPackage_no() {
		return package_no;
	}

	public void setPackage_no(String package_no) {
		this.package_no = package_no;
	}

	public String getHow_month() {
		return how_month;
	}

	public void setHow_month(String how_month) {
		this.how_month = how_month;
	}

	public String getIos_price() {
		return ios_price;
	}

	public void setIos_price(String ios_price) {
		this.ios_price = ios_price;
	}

	public String getAndroid_price() {
		return android_price;
	}

	public void setAndroid_price(String android_price) {
		this.android_price = android_price;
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

	public String getAndroid_onsale() {
		return android_onsale;
	}

	public void setAndroid_onsale(String android_onsale) {
		this.android_onsale = android_onsale;
	}

	public String getPackage_onsale_no() {
		return package_onsale_no;
	}

	public void setPackage_onsale_no(String package_onsale_no) {
		this.package_onsale_no = package_onsale_no;
	}

	/**
	 * Lists fields in declaration order; with id 1 and co_id 5 the text starts ParentClassPayMode
	 * [id=1, co_id=5.
	 */
	@Override
	public String toString() {
		return "ParentClassPayMode [id=" + id + ", co_id=" + co_id
				+ ", fee_name=" + fee_name + ", descripe=" + descripe
				+ ", package_no=" + package_no + ", how_month=" + how_month
				+ ", ios_price=" + ios_price + ", android_price="
				+ android_price + ", is_onsale=" + is_onsale + ", ios_onsale="
				+ ios_onsale + ", android_onsale=" + android_onsale
				+ ", package_onsale_no=" + package_onsale_no + "]";
	}	
	
	
	
}
