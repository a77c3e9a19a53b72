package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for one place (POI) in a Baidu search answer. There is no map data here: a run that
 * plays the search service makes these and hands them to PoiSearch.handedIn.
 */
public class PoiInfo {
	public String uid;
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public LatLng location;
}
