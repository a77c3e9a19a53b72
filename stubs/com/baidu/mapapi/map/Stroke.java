package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map's outline style (width and colour; nothing is drawn, so nothing is
 * kept).
 */
public class Stroke {

	public Stroke(int width, int color) {
	}
}
