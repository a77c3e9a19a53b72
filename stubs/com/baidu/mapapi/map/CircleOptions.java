package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map's circle description. Centre, radius, colours and stroke only matter
 * to a renderer, which this is not, so none is kept.
 */
public class CircleOptions extends OverlayOptions {

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions center(LatLng center) {
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		return this;
	}

	public CircleOptions radius(int radius) {
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Circle();
	}
}
