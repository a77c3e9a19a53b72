/*
 * Lists time-window entries in recycled rows that hold a ViewHolder. Each row shows the begin-end
 * time, an on/off icon and background taken from the entry's state, and the entry's name followed
 * by the labels of its active weekdays. The static flag WhiteListActivity.isChoose switches every
 * row between normal and edit mode. list_delete, which runs parallel to list_clock by position,
 * sets each checkbox. A tap on a row's left area calls the Context's setdeleteAction with that
 * position.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.WhiteListActivity;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.zxing.view.ChooseView;

import java.util.ArrayList;
import java.util.HashMap;

public class WhiteListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<ClocksData> list_clock;
	private IntClockIterFace icif;

	/**
	 * Matched to list_clock by index: "0" means unchecked and any other value means checked. It
	 * must be at least as long as list_clock, or getView throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> list_delete;

	private Context context;

	/**
	 * A single field that is reassigned on every getView call. The click listener captures
	 * position rather than holder.
	 */
	private ViewHolder holder = null;

	public static class ViewHolder {
		public ChooseView cb;
		public TextView tv;
		public TextView text_dis;
		public LinearLayout layout_item;
		public RelativeLayout layout_left;
		public RelativeLayout layout_right;
		public LinearLayout layout_min;
	}

	/**
	 * Static, so it is shared by every instance. Each constructor replaces it with a fresh map,
	 * and the static accessors also reach it.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public WhiteListAdapter(ArrayList<ClocksData> list_clock,
			ArrayList<String> list_delete, Context context) {
		this.context = context;
		this.list_clock = list_clock;
		this.list_delete = list_delete;
		this.inflater = LayoutInflater.from(context);
		// The cast throws ClassCastException at construction if the Context does not implement
		// IntClockIterFace.
		icif = (IntClockIterFace) context;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		// Maps keys 0 to size-1 to false. An empty list leaves the map empty.
		for (int i = 0; i < list_clock.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list_clock.size();
	}

	@Override
	public Object getItem(int position) {
		return list_clock.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows are inflated once and their holder is stored in the tag, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_white_list_item,
					null);
			holder.layout_left = (RelativeLayout) convertView
					.findViewById(R.id.layout_left);
			holder.layout_right = (RelativeLayout) convertView
					.findViewById(R.id.layout_right);
			holder.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			holder.layout_min = (LinearLayout) convertView
					.findViewById(R.id.layout_min);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.text_dis = (TextView) convertView.findViewById(R.id.text_dis);
			holder.cb = (ChooseView) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// setPadding takes pixels. Edit mode removes the 15 px left padding and shows the left
		// area that starts a delete.
		if (WhiteListActivity.isChoose) {
			holder.layout_min.setPadding(0, 0, 0, 0);
			holder.layout_left.setVisibility(View.VISIBLE);
		} else {
			holder.layout_min.setPadding(15, 0, 0, 0);
			holder.layout_left.setVisibility(View.GONE);
		}

		// 根据list_delete来设置checkbox的选中状况
		if ("0".equals(list_delete.get(position))) {
			holder.cb.setChecked(false);
		} else {
			holder.cb.setChecked(true);
		}
		holder.tv.setText(list_clock.get(position).getClock_begintime() + "-"
				+ list_clock.get(position).getClock_endtime());
		// Only the state "1" gets the on icon and white background; any other value, including
		// null, gets the off styling.
		if ("1".equals(list_clock.get(position).getClock_state())) {
			Drawable drawable_on = context.getResources().getDrawable(
					R.drawable.clock_on_pic);
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(drawable_on, null, null, null);
			holder.layout_item.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		} else {
			Drawable drawable_off = context.getResources().getDrawable(
					R.drawable.clock_off_pic);
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(drawable_off, null, null, null);
			holder.layout_item.setBackgroundColor(context.getResources()
					.getColor(R.color.clock_item_bg));
		}

		// For a name of "A" with only Monday and Wednesday set to "1", the text becomes "A    一 三
		// ". The labels always follow Monday-to-Sunday order.
		String text_d = list_clock.get(position).getClock_clock_name() + "    ";
		String mon = list_clock.get(position).getClock_mon();
		String tues = list_clock.get(position).getClock_tues();
		String wed = list_clock.get(position).getClock_wed();
		String thur = list_clock.get(position).getClock_thur();
		String fri = list_clock.get(position).getClock_fri();
		String sat = list_clock.get(position).getClock_sat();
		String sun = list_clock.get(position).getClock_sun();
		if ("1".equals(mon)) {
			text_d = text_d + "一 ";

		}
		if ("1".equals(tues)) {
			text_d = text_d + "二 ";
		}
		if ("1".equals(wed)) {
			text_d = text_d + "三 ";
		}
		if ("1".equals(thur)) {
			text_d = text_d + "四 ";
		}
		if ("1".equals(fri)) {
			text_d = text_d + "五 ";
		}
		if ("1".equals(sat)) {
			text_d = text_d + "六 ";
		}
		if ("1".equals(sun)) {
			text_d = text_d + "日 ";
		}
		holder.text_dis.setText(text_d);

		// The listener is set again on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.layout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				icif.setdeleteAction(position);
			}
		});
		return convertView;
	}

	public interface IntClockIterFace {
		public void setdeleteAction(final int position);
	}

	/**
	 * Returns the static map filled by initDate, which belongs to the most recently constructed
	 * adapter unless setIsSelected has replaced it.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		WhiteListAdapter.isSelected = isSelected;
	}

}
