package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map's overlay description, from which BaiduMap.addOverlay makes the
 * overlay.
 */
public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
