package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client (a device: there is no positioning here).
 * It reports no fix by itself. A run plays the device with handIn(location), which gives the fix to
 * the listeners of every client between start() and stop().
 */
public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started.contains(this)) {
			started.add(this);
		}
	}

	public void stop() {
		started.remove(this);
	}

	/** 由运行方交入一次定位结果 */
	public static void handIn(BDLocation location) {
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
