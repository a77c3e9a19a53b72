/*
 * Holds one place search result: an address text, latitude and longitude as doubles, and a place
 * id. Values are set through the constructor or the setters and returned unchanged.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 用来关联各个点的信息
 * 
 */
public class MapPOISearchMode {

	private String address;// 地点名称
	/**
	 * Coordinates are not range checked. After the no-arg constructor they are 0.0, the same as a
	 * real point at 0, 0.
	 */
	private double latPOI;// 纬度
	private double lngPOI;// 经度
	private String idPOI;// 地点Id

	/**
	 * Latitude comes before longitude, and both are double, so swapping them compiles silently.
	 */
	public MapPOISearchMode(String address, double latPOI, double lngPOI,
			String idPOI) {
		super();
		this.address = address;
		this.latPOI = latPOI;
		this.lngPOI = lngPOI;
		this.idPOI = idPOI;
	}

	public MapPOISearchMode() {
		super();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatPOI() {
		return latPOI;
	}

	public void setLatPOI(double latPOI) {
		this.latPOI = latPOI;
	}

	public double getLngPOI() {
		return lngPOI;
	}

	public void setLngPOI(double lngPOI) {
		this.lngPOI = lngPOI;
	}

	public String getIdPOI() {
		return idPOI;
	}

	public void setIdPOI(String idPOI) {
		this.idPOI = idPOI;
	}

	@Override
	public String toString() {
		return "MapPOISearchMode [address=" + address + ", latPOI=" + latPOI
				+ ", lngPOI=" + lngPOI + ", idPOI=" + idPOI + "]";
	}

}
