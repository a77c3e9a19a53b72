package com.norvirio.parentskeeper;

import android.app.Application;

/**自定义Application*/
public class MyApp extends Application {
	/**
	 * Returns this same instance, typed as the plain Application class.
	 */
	public Application getApp() {
		return this;
	}
}
