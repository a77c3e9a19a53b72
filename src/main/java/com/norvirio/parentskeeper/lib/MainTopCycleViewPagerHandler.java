/*
 * Android Handler subclass that only keeps a Context; it adds no message handling.
 */
package com.norvirio.parentskeeper.lib;

import android.content.Context;
import android.os.Handler;

public class MainTopCycleViewPagerHandler extends Handler {
	Context context;

	/**
	 * The implicit no-argument Handler constructor binds this handler to the constructing thread's
	 * Looper.
	 */
	public MainTopCycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
