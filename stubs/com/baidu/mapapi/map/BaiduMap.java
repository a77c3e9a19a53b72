package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map controller (a renderer: nothing is drawn).
 * addOverlay makes the overlay the options describe; what the code sets on the map only matters to
 * a renderer, so nothing of it is kept.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.createOverlay();
	}

	/** 清除所有覆盖物 */
	public void clear() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
