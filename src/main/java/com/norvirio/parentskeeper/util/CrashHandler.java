package com.norvirio.parentskeeper.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的界面：界面在 onCreate 中加入，在 onDestroy 中移除
 */
public class CrashHandler {

	public static List<Activity> activitys = new ArrayList<Activity>();
}
