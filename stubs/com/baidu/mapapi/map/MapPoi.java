package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a place the user taps on the Baidu map. A run that plays such a tap makes one and
 * hands it to BaiduMap.OnMapClickListener.onMapPoiClick.
 */
public class MapPoi {
	private final LatLng position;

	public MapPoi(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
