package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (the map is a renderer, not rebuilt here).
 * There is no native engine and no key check to start, so this does nothing.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
