/*
 * Pairs an icon bitmap with a label text in two public fields that callers read directly.
 */
package com.norvirio.parentskeeper.mode;

import android.graphics.Bitmap;

public class GridViewItem {
	public Bitmap bitmap;// 传入的图标
	public String title;// 传入的文字

	public GridViewItem() {
		super();
	}

	public GridViewItem(Bitmap bitmap, String title) {
		super();
		this.bitmap = bitmap;
		this.title = title;
	}

}
