package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a place the user taps on the Baidu map, as BaiduMap.OnMapClickListener.onMapPoiClick
 * receives it (nothing is drawn, so no tap comes by itself).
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
