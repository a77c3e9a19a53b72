/*
 * Inflates a layout with an avatar image and a time text into this LinearLayout and exposes both
 * child views, so callers fill them; this class sets no image or text itself.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 地图上孩子位置的地标：头像加时间文字，截成图片作为 marker
 */
public class LocationView extends LinearLayout {

	private ImageView avatar;
	private TextView text_time;

	public LocationView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_location, this);
		avatar = (ImageView) findViewById(R.id.location_avatar);
		text_time = (TextView) findViewById(R.id.text_time);
	}

	public ImageView getAvatarView() {
		return avatar;
	}

	public TextView getTextViewTime() {
		return text_time;
	}
}
