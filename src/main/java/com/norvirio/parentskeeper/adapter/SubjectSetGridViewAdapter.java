/*
 * Binds a list of subject-set entries to grid cells and builds a new cell for every position. Each
 * cell shows the entry's name and description, an on/off toggle image and an icon chosen by
 * matching the name against string resources. The Context passed in must implement
 * SubjectIterFace. A tap on a cell's toggle image is passed to that interface with the cell's
 * position.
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
import com.norvirio.parentskeeper.mode.GridViewItem;
import com.norvirio.parentskeeper.mode.SubjectSetList;

import java.util.ArrayList;

public class SubjectSetGridViewAdapter extends BaseAdapter {

	private ArrayList<SubjectSetList> ssl_list = null;
	private Context context = null;
	private LayoutInflater layoutInflater;
	private GridViewItem tempGridViewItem;
	private SubjectIterFace sjIF;

	public SubjectSetGridViewAdapter(Context context,
			ArrayList<SubjectSetList> ssl_lists) {
		this.context = context;
		this.ssl_list = ssl_lists;
		layoutInflater = LayoutInflater.from(context);
		// The cast throws ClassCastException at construction if the Context does not implement
		// SubjectIterFace, so the host must implement it before creating the adapter.
		sjIF = (SubjectIterFace) context;
	}

	@Override
	public int getCount() {
		return ssl_list.size();
	}

	@Override
	public Object getItem(int position) {
		return ssl_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (layoutInflater != null) {
			// A new view is inflated on every call and convertView is ignored, so each cell gets
			// fresh views and a listener bound to its own position.
			view = layoutInflater.inflate(R.layout.subject_set_gridview_item,
					null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			final TextView title = (TextView) view.findViewById(R.id.title);
			TextView context = (TextView) view.findViewById(R.id.context);
			ImageView btn_image = (ImageView) view.findViewById(R.id.btn_image);
			View layout_bom_null = view.findViewById(R.id.layout_bom_null);
			View layout_right_null = view.findViewById(R.id.layout_right_null);
			String title_str = ssl_list.get(position).getSub_set_name();
			title.setText(title_str);

			context.setText(ssl_list.get(position).getSub_set_des());
			title.setText(ssl_list.get(position).getSub_set_name());
			// Only the exact type "0" shows the off image; any other value, including null, shows
			// the on image.
			if ("0".equals(ssl_list.get(position).getSub_set_type())) {
				btn_image.setBackgroundResource(R.drawable.study_set_off);
			} else {
				btn_image.setBackgroundResource(R.drawable.study_set_sure_on);
			}
			btn_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sjIF.setSureAction(position);
				}
			});
			// Only the last entry shows the bottom spacer, so a list of 5 shows it at position 4
			// alone.
			if (position == ssl_list.size() - 1) {
				layout_bom_null.setVisibility(View.VISIBLE);
			} else {
				layout_bom_null.setVisibility(View.GONE);
			}
			// Even positions hide the right spacer and odd positions show it, so position 3 shows
			// it and position 4 hides it.
			if (position % 2 == 0) {
				layout_right_null.setVisibility(View.GONE);
			} else {
				layout_right_null.setVisibility(View.VISIBLE);
			}
			// Here `context` is the local TextView, which shadows the field, so the strings come
			// from that view's resources. A name that matches none of the five titles falls back
			// to the same icon as the first title.
			if (context.getResources().getString(R.string.study_title_yylx)
					.equals(title_str)) {
				image.setBackgroundResource(R.drawable.study_set_yylx);
			} else if (context.getResources().getString(
					R.string.study_title_zlkf).equals(title_str)) {
				image.setBackgroundResource(R.drawable.study_set_zlkf);
			} else if (context.getResources().getString(
					R.string.study_title_qwsx).equals(title_str)) {
				image.setBackgroundResource(R.drawable.study_set_kptd);
			} else if (context.getResources().getString(
					R.string.study_title_asxl).equals(title_str)) {
				image.setBackgroundResource(R.drawable.study_set_shcs);
			} else if (context.getResources().getString(
					R.string.study_title_gxwh).equals(title_str)) {
				image.setBackgroundResource(R.drawable.study_set_gxwh);
			} else {
				image.setBackgroundResource(R.drawable.study_set_yylx);
			}
		}
		return view;
	}

	/**
	 * Implemented by the hosting Context, which receives the grid position of the tapped toggle
	 * image.
	 */
	public interface SubjectIterFace {
		public void setSureAction(int itemPosition);
	}
}
