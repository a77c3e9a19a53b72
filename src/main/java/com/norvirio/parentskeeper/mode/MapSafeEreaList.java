/*
 * Holds one record of named location fields, each kept as text. It is built either empty and
 * filled through setters, or all at once through the nine-argument constructor. No method checks
 * or converts a value: getters return exactly what was last stored, and toString joins every field
 * into one bracketed line.
 */
package com.norvirio.parentskeeper.mode;

public class MapSafeEreaList {

	private String safearea_id ;

	private String safearea_fence_id ;

	/**
	 * Radius is stored as a String, so any arithmetic needs the caller to parse it first, and a
	 * null or non-numeric value reaches the caller as it is.
	 */
	private String safearea_safearea_radius ;

	/**
	 * Latitude and longitude are separate String fields with no pairing check, so setting one
	 * without the other leaves a half-updated position.
	 */
	private String safearea_safearea_latitude ;

	private String safearea_safearea_name ;

	private String safearea_create_date ;

	private String safearea_safearea_longitude ;

	private String safearea_login_name ;
	
	private String safearea_safearea_address ;

	/**
	 * Leaves every field null until its setter is called; toString then prints null for each unset
	 * field.
	 */
	public MapSafeEreaList(){}
	

	/**
	 * All nine parameters are Strings, so passing them in the wrong order still compiles. The
	 * order is id, fence id, radius, latitude, name, create date, longitude, login name, address,
	 * with longitude placed after the date rather than beside latitude.
	 */
	public MapSafeEreaList(String safearea_id, String safearea_fence_id,
			String safearea_safearea_radius,
			String safearea_safearea_latitude, String safearea_safearea_name,
			String safearea_create_date, String safearea_safearea_longitude,
			String safearea_login_name, String safearea_safearea_address) {
		super();
		this.safearea_id = safearea_id;
		this.safearea_fence_id = safearea_fence_id;
		this.safearea_safearea_radius = safearea_safearea_radius;
		this.safearea_safearea_latitude = safearea_safearea_latitude;
		this.safearea_safearea_name = safearea_safearea_name;
		this.safearea_create_date = safearea_create_date;
		this.safearea_safearea_longitude = safearea_safearea_longitude;
		this.safearea_login_name = safearea_login_name;
		this.safearea_safearea_address = safearea_safearea_address;
	}


	public String getSafearea_id() {
		return safearea_id;
	}

	public void setSafearea_id(String safearea_id) {
		this.safearea_id = safearea_id;
	}

	public String getSafearea_fence_id() {
		return safearea_fence_id;
	}

	public void setSafearea_fence_id(String safearea_fence_id) {
		this.safearea_fence_id = safearea_fence_id;
	}

	public String getSafearea_safearea_radius() {
		return safearea_safearea_radius;
	}

	public void setSafearea_safearea_radius(String safearea_safearea_radius) {
		this.safearea_safearea_radius = safearea_safearea_radius;
	}

	public String getSafearea_safearea_latitude() {
		return safearea_safearea_latitude;
	}

	public void setSafearea_safearea_latitude(String safearea_safearea_latitude) {
		this.safearea_safearea_latitude = safearea_safearea_latitude;
	}

	public String getSafearea_safearea_name() {
		return safearea_safearea_name;
	}

	public void setSafearea_safearea_name(String safearea_safearea_name) {
		this.safearea_safearea_name = safearea_safearea_name;
	}

	public String getSafearea_create_date() {
		return safearea_create_date;
	}

	public void setSafearea_create_date(String safearea_create_date) {
		this.safearea_create_date = safearea_create_date;
	}

	public String getSafearea_safearea_longitude() {
		return safearea_safearea_longitude;
	}

	public void setSafearea_safearea_longitude(String safearea_safearea_longitude) {
		this.safearea_safearea_longitude = safearea_safearea_longitude;
	}

	public String getSafearea_login_name() {
		return safearea_login_name;
	}

	public void setSafearea_login_name(String safearea_login_name) {
		this.safearea_login_name = safearea_login_name;
	}

	public String getSafearea_safearea_address() {
		return safearea_safearea_address;
	}

	public void setSafearea_safearea_address(String safearea_safearea_address) {
		this.safearea_safearea_address = safearea_safearea_address;
	}

	/**
	 * Prints fields in declaration order; an object with only safearea_id set to 7 starts
	 * MapSafeEreaList [safearea_id=7, safearea_fence_id=null.
	 */
	@Override
	public String toString() {
		return "MapSafeEreaList [safearea_id=" + safearea_id
				+ ", safearea_fence_id=" + safearea_fence_id
				+ ", safearea_safearea_radius=" + safearea_safearea_radius
				+ ", safearea_safearea_latitude=" + safearea_safearea_latitude
				+ ", safearea_safearea_name=" + safearea_safearea_name
				+ ", safearea_create_date=" + safearea_create_date
				+ ", safearea_safearea_longitude="
				+ safearea_safearea_longitude + ", safearea_login_name="
				+ safearea_login_name + ", safearea_safearea_address="
				+ safearea_safearea_address + "]";
	}

}
