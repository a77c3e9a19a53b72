package cn.smssdk;

import android.content.Context;

/**
 * Stand-in for the SMSSDK SMS verification service. The app asks it for no code (its codes come
 * from its own server, business/msg/msgvalidate), so no event ever follows: registered handlers
 * are never called.
 */
public class SMSSDK {

	public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
	}

	public static void registerEventHandler(EventHandler handler) {
	}

	public static void unregisterEventHandler(EventHandler handler) {
	}
}
