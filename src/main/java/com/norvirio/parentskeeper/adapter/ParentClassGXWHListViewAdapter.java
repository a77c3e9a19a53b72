/*
 * Adapts a list of ParentsClassGXWH entries by inflating one R.layout.parents_class_item row per
 * position. getCount and getItem accept a null list, reporting zero rows and null items. getView
 * looks up the row's image and text views but writes nothing to them, so each row shows the layout
 * defaults.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ParentsClassGXWH;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class ParentClassGXWHListViewAdapter extends BaseAdapter {

	private LinkedList<ParentsClassGXWH> strItems = null;
	private Context context = null;
	private MyBitmapLoader imageLoader;
	private MyBitmapLoader secondImageLoader;
	private MyBitmapLoader thirdImageLoader;

	public ParentClassGXWHListViewAdapter(
			LinkedList<ParentsClassGXWH> strItems2, Context context) {
		this.strItems = strItems2;
		this.context = context;
		imageLoader = MyBitmapLoader.create(this.context);
		secondImageLoader = MyBitmapLoader.create(this.context);
		thirdImageLoader = MyBitmapLoader.create(this.context);
	}

	public int getCount() {
		return strItems == null ? 0 : strItems.size();

	}

	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	public long getItemId(int position) {

		// Uses the position itself as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates with a null parent, so the layout parameters on the row's root are not resolved
		// against the list. Every call builds a new row instead of reusing convertView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.parents_class_item, null);
		System.out.println("============000000000000000====1111============"
				+ position);
		ImageView image_rmtj = (ImageView) view.findViewById(R.id.image_rmtj);
		TextView text_rmtj_item_title = (TextView) view
				.findViewById(R.id.text_rmtj_item_title);
		TextView text_rmtj_item_context = (TextView) view
				.findViewById(R.id.text_rmtj_item_context);
		TextView text_rmtj_item_dy = (TextView) view
				.findViewById(R.id.text_rmtj_item_dy);
		TextView btn_rmtj_item_pay = (TextView) view
				.findViewById(R.id.btn_rmtj_item_pay);
		TextView btn_rmtj_item_type = (TextView) view
				.findViewById(R.id.btn_rmtj_item_type);
		return view;
	}

}
