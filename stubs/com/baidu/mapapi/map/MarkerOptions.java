package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map's marker description. Icon and dragging only matter to a renderer,
 * which this is not, so only the position is kept.
 */
public class MarkerOptions extends OverlayOptions {

	/** 标记出现时的动画 */
	public enum MarkerAnimateType {
		drop
	}

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	/** Nothing is drawn, so the animation is not shown. */
	public MarkerOptions animateType(MarkerAnimateType type) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Marker(position);
	}
}
