package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map's marker image. Nothing is drawn here, so it holds no pixels.
 */
public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
