/*
 * Turns a list of OrderItemMode entries into rows of R.layout.parents_class_item. Each row is
 * inflated fresh and shows the layout's own contents, because no entry data is written into it.
 * The Context must implement ReceiveOrderIterFace, since the constructor casts it to that callback
 * type.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.OrderItemMode;

import java.util.LinkedList;

public class PareantsClassChCultureAdapter extends BaseAdapter {

	private LinkedList<OrderItemMode> strItems = null;
	private Context context = null;
	private ReceiveOrderIterFace recordIT;

	public PareantsClassChCultureAdapter(LinkedList<OrderItemMode> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
		recordIT = (ReceiveOrderIterFace) context;
	}

	public int getCount() {
		return strItems == null ? 0 : strItems.size();

	}

	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.parents_class_item, null);

		return view;
	}

	/**
	 * Callback the host implements to open the entry at a given list position.
	 */
	public interface ReceiveOrderIterFace {
		public void goItemActivity(int position);
	}

}
