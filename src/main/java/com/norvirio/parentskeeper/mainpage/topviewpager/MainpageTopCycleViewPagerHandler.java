/*
 * Android Handler subclass holding a Context and overriding no message handling.
 */
package com.norvirio.parentskeeper.mainpage.topviewpager;

import android.content.Context;
import android.os.Handler;

public class MainpageTopCycleViewPagerHandler extends Handler {
	Context context;

	/**
	 * Through the implicit super(), the handler attaches to the calling thread's Looper.
	 */
	public MainpageTopCycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
