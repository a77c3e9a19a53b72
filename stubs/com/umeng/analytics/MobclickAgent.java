package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service: it records and sends nothing.
 */
public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}
}
