package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map's circle description. Colours and stroke only matter to a renderer,
 * which this is not, so they are not kept.
 */
public class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int radius;

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Circle(center, radius);
	}
}
