/*
 * Reports connectivity as true only when an active network exists and is connected; with no active
 * network, getActiveNetworkInfo gives null and the result is false.
 */
package com.norvirio.parentskeeper.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkCheck {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
