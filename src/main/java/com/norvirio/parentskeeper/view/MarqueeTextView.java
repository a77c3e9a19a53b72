/*
 * TextView whose isFocused always returns true, because TextView runs marquee scrolling only for
 * focused or selected views.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：总是当作有焦点，单行 marquee 的文字不用点击就一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
