/*
 * Compound LinearLayout that inflates view_safe_eara_location into itself and exposes its
 * text_time TextView for callers to fill. Each of the three standard view constructors calls init.
 * That way the child view exists however the view is created: from code, or from XML with or
 * without a default style.
 */
package com.norvirio.parentskeeper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

public class Safe_Eara_LocationView extends LinearLayout {

	private TextView text_time;

	@SuppressLint("NewApi")
	public Safe_Eara_LocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Safe_Eara_LocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Safe_Eara_LocationView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating with this as the root attaches the layout's views as children of this
		// LinearLayout. That is why findViewById finds text_time right after.
		LayoutInflater.from(getContext()).inflate(R.layout.view_safe_eara_location,
				this);
		text_time = (TextView) findViewById(R.id.text_time);
	}

	public TextView getTextViewTime() {
		return text_time;
	}
}
