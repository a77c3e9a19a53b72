/*
 * Renders chapter titles of ParentsClassExpMode items as a selectable list, using each item's
 * isChooseItem flag to decide the highlight. A red marker appears only when the static
 * ParentsClassExperienceListActivity.isHas_css equals "0" and the item reports isHasFreeZhang. Row
 * taps are forwarded to the hosting Activity, which must implement ITFItem, with the chapter title
 * and index.
 */
package com.norvirio.parentskeeper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.ParentsClassExperienceListActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ParentsClassExpMode;

import java.util.LinkedList;

public class ClassTitleListviewAdapter extends BaseAdapter {
	private LinkedList<ParentsClassExpMode> strItems = null;
	private Activity context = null;
	private ITFItem itemListener;

	public interface ITFItem {
		void goItemActivity( String id,int position);
	}

	public ClassTitleListviewAdapter(LinkedList<ParentsClassExpMode> strItems, Activity mActivity) {
		this.strItems = strItems;
		context = mActivity;
		// The cast fails with ClassCastException if the Activity does not implement ITFItem.
		itemListener = (ITFItem) context;
	}

	@Override
	public int getCount() {
		return (strItems == null) ? 0 : strItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (strItems == null) ? null : strItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.parents_class_title_item, null);
		TextView text_class_title = (TextView) view.findViewById(R.id.text_class_title);
		text_class_title.setText(strItems.get(position).getCh_title());
		LinearLayout rl_hotelName = (LinearLayout) view.findViewById(R.id.rl_hotelName);
		View view_line = view.findViewById(R.id.view_line);
		// The chosen item gets a white background and a visible underline; all others get the
		// class_item_bg_yes background and no line.
		if (strItems.get(position).isChooseItem()) {
			view_line.setVisibility(View.VISIBLE);
			text_class_title.setBackgroundResource(R.color.white);
		} else {
			text_class_title.setBackgroundResource(R.color.class_item_bg_yes);
			view_line.setVisibility(View.GONE);
		}
		ImageView image_red = (ImageView) view.findViewById(R.id.image_red);
		// Reads shared static state from the list Activity, so changing that field changes every
		// row the next time it is drawn.
		if ("0".equals(ParentsClassExperienceListActivity.isHas_css)) {
			if (strItems.get(position).isHasFreeZhang()) {
				image_red.setVisibility(View.VISIBLE);
			} else {
				image_red.setVisibility(View.GONE);
			}
		} else {
			image_red.setVisibility(View.GONE);
		}
		rl_hotelName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The title, not an id, is passed as the first argument, even though the parameter
				// is named id.
				itemListener.goItemActivity( strItems.get(position).getCh_title(), position);
			}
		});
		return view;
	}
}
