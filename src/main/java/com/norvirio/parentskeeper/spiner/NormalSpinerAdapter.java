/*
 * Specializes AbstractSpinerAdapter for plain String items, passing the context straight to the
 * base constructor.
 */
package com.norvirio.parentskeeper.spiner;

import android.content.Context;

/**
 *  内置 普通 SpinerAdapter
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
	
}
