/*
 * Image view used as a two-state toggle: each constructor calls setChecked with the false default,
 * so a new view shows the off drawable until setChecked is called.
 */
package com.norvirio.parentskeeper.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvirio.parentskeeper.R;

public class ChooseView extends ImageView {

	private boolean checked = false;

	public ChooseView(Context context) {
		super(context);
		setChecked(checked);
	}

	public ChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChecked(checked);
	}

	public ChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(checked);
	}

	/**
	 * Stores the state and swaps the background drawable; isChecked reads only the flag.
	 */
	public void setChecked(boolean ischosed) {
		this.checked = ischosed;
		if (ischosed) {
			setBackgroundResource(R.drawable.clock_choose_on);
		} else {
			setBackgroundResource(R.drawable.clock_choose_off);
		}
	}

	public boolean isChecked() {
		return this.checked;
	}
}
