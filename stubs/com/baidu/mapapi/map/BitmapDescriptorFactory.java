package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu map's marker image factory (a renderer: no image is made).
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
