package com.baidu.mapapi.map;

/**
 * Stand-in for a Baidu map overlay: something the code put on a BaiduMap (nothing is drawn).
 */
public class Overlay {

	/** 从地图上移除 */
	public void remove() {
	}
}
