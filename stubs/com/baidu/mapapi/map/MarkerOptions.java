package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map's marker description. Position, icon, dragging and animation only
 * matter to a renderer, which this is not, so none is kept.
 */
public class MarkerOptions extends OverlayOptions {

	/** 标记出现时的动画 */
	public enum MarkerAnimateType {
		drop
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Marker();
	}
}
