/*
 * Records one place: a display address, latitude and longitude as doubles, a place id, a city code
 * and a place name. Values are set through the constructor or the setters and returned unchanged
 * by the getters, with no validation.
 */
package com.norvirio.parentskeeper.mode;

/**
 * 用来关联各个点的信息
 * 
 */
public class EaraPoiMode {

	private String address;// String 地点名称
	/**
	 * Neither coordinate is range checked. After the no-arg constructor both are 0.0, which is
	 * also a valid position, so an unset point cannot be told from one at latitude 0, longitude 0.
	 */
	private double latPOI;// double 纬度
	private double lngPOI;// double 经度
	private String idPOI;// String 地点Id
	private String cityPOI;// String 城市代码
	private String namePOI; // 地点名称

	public EaraPoiMode() {

	}

	/**
	 * address and namePOI are separate parameters filled independently, and neither is derived
	 * from the other.
	 */
	public EaraPoiMode(String address, double latPOI, double lngPOI,
			String idPOI, String cityPOI, String namePOI) {
		super();
		this.address = address;
		this.latPOI = latPOI;
		this.lngPOI = lngPOI;
		this.idPOI = idPOI;
		this.cityPOI = cityPOI;
		this.namePOI = namePOI;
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

	public String getCityPOI() {
		return cityPOI;
	}

	public void setCityPOI(String cityPOI) {
		this.cityPOI = cityPOI;
	}
	public String getNamePOI() {
		return namePOI;
	}

	public void setNamePOI(String namePOI) {
		this.namePOI = namePOI;
	}

	@Override
	public String toString() {
		return "EaraPoiMode [address=" + address + ", latPOI=" + latPOI
				+ ", lngPOI=" + lngPOI + ", idPOI=" + idPOI + ", cityPOI="
				+ cityPOI + ", namePOI=" + namePOI + "]";
	}

}
