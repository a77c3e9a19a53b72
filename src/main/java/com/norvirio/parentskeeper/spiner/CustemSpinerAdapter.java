/*
 * Specializes AbstractSpinerAdapter for CustemObject items, passing the context straight to the
 * base constructor.
 */
package com.norvirio.parentskeeper.spiner;

import android.content.Context;

/**
 * 自定义泛型 SpinerAdapter
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {
	public CustemSpinerAdapter(Context context) {
		super(context);
	}
}
