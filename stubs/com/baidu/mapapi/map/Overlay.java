package com.baidu.mapapi.map;

/**
 * Stand-in for a Baidu map overlay: something the code put on a BaiduMap.
 */
public class Overlay {
	BaiduMap map;

	/** 从地图上移除 */
	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
