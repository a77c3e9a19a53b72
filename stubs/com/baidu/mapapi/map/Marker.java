package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for a Baidu map marker (nothing is drawn, so neither its point nor its icon is kept).
 */
public class Marker extends Overlay {

	public void setPosition(LatLng position) {
	}
}
