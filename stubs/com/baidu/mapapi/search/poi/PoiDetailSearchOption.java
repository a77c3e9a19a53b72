package com.baidu.mapapi.search.poi;

/**
 * Stand-in for a Baidu POI detail search: the uid of the place.
 */
public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
