/*
 * Stores the running Application in the static app field during onCreate, so code without a
 * Context can reach it.
 */
package com.norvirio.parentskeeper;

import android.app.Application;

/**自定义Application*/
public class MyApp extends Application {
	/** 没有Context的地方(HttpRequest经FunctionUtil)由此取到应用 */
	public static MyApp app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public Application getApp() {
		return this;
	}
}
