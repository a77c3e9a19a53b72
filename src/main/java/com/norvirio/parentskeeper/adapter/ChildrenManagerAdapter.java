/*
 * Binds a list of clock schedules to rows showing the time range, an on/off state, the weekdays it
 * repeats on and a selection checkbox. A second list of strings, indexed in step with the clocks,
 * marks which rows are checked for deletion. The static flag InternetClockActivity.isChoose
 * switches between two modes. In selection mode a left column is shown and taps on the right area
 * are ignored. In normal mode those taps go to the hosting context through IntClockIterFace. A
 * static position-to-boolean map is reset by every constructor call.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.InternetClockActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.zxing.view.ChooseView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildrenManagerAdapter extends BaseAdapter {

	private ArrayList<ClocksData> list_clock;
	private ArrayList<String> list_delete;
	private Context context;
	/**
	 * This field is static, so every instance shares it, and it is replaced whenever a new adapter
	 * is constructed. Its keys are row positions.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	private IntClockIterFace icif;

	private LayoutInflater inflater = null;
	/**
	 * Holds the holder of the row bound most recently and is overwritten on each getView call.
	 * Per-row code must therefore copy out what it needs before the next bind.
	 */
	private ViewHolder holder = null;

	public ChildrenManagerAdapter(ArrayList<ClocksData> list_clock,
			ArrayList<String> list_delete, Context context) {
		this.context = context;
		this.list_clock = list_clock;
		this.list_delete = list_delete;
		inflater = LayoutInflater.from(context);
		// The context must implement IntClockIterFace, or this cast throws ClassCastException.
		icif = (IntClockIterFace) context;

		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		// Fills positions 0 to size minus one with false; for three clocks the map becomes
		// {0=false, 1=false, 2=false}. Clocks added later get no entry until a new adapter is
		// built.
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse their holder from the tag. Every view state set below must therefore
		// be set in both branches of each condition, or a recycled row keeps the previous row's
		// value.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_internet_clock_item, null);
			holder.cb_switch = (CheckBox) convertView.findViewById(R.id.cb_switch);
			holder.layout_left = (RelativeLayout) convertView.findViewById(R.id.layout_left);
			holder.layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.layout_min = (LinearLayout) convertView.findViewById(R.id.layout_min);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.text_dis = (TextView) convertView.findViewById(R.id.text_dis);
			holder.cb = (ChooseView) convertView.findViewById(R.id.item_cb);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (InternetClockActivity.isChoose) {
			holder.layout_min.setPadding(0, 0, 0, 0);
			holder.layout_left.setVisibility(View.VISIBLE);
		} else {
			// With the selection column hidden, 15 pixels of left padding keep the content off the
			// edge. In selection mode the visible column supplies that space instead.
			holder.layout_min.setPadding(15, 0, 0, 0);
			holder.layout_left.setVisibility(View.GONE);
		}

		// list_delete must have at least as many entries as list_clock. "0" means unchecked; any
		// other value, including null, means checked.
		if ("0".equals(list_delete.get(position))) {
			holder.cb.setChecked(false);
		} else {
			holder.cb.setChecked(true);
		}
		String text = list_clock.get(position).getClock_begintime() + "-"
				+ list_clock.get(position).getClock_endtime();
		
		holder.tv.setText(text);
		// State "1" shows the on icon, a white background and a checked switch. Any other value,
		// null included, shows the off icon, the clock item background and an unchecked switch.
		if ("1".equals(list_clock.get(position).getClock_state())) {
			Drawable drawable_on = context.getResources().getDrawable(R.drawable.clock_on_pic);
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(drawable_on, null, null, null);
			holder.layout_item.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.cb_switch.setChecked(true);
		} else {
			Drawable drawable_off = context.getResources().getDrawable(R.drawable.clock_off_pic);
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(drawable_off, null, null, null);
			holder.layout_item.setBackgroundColor(context.getResources().getColor(
					R.color.clock_item_bg));
			holder.cb_switch.setChecked(false);
		}
		// 重复时间
		String text_d = list_clock.get(position).getClock_clock_name() + "    ";
		String mon = list_clock.get(position).getClock_mon();
		String tues = list_clock.get(position).getClock_tues();
		String wed = list_clock.get(position).getClock_wed();
		String thur = list_clock.get(position).getClock_thur();
		String fri = list_clock.get(position).getClock_fri();
		String sat = list_clock.get(position).getClock_sat();
		String sun = list_clock.get(position).getClock_sun();

		// Each day whose flag is exactly "1" appends its one-character name and a space, in
		// Monday-to-Sunday order. For a clock named A with only Monday and Friday set, the text is
		// "A    一 五 ".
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

		// this row's switch, not whichever holder was bound last
		final CheckBox cb_switch = holder.cb_switch;
		holder.layout_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In selection mode, taps on the switch area do nothing, so the on/off state
				// cannot change while rows are being picked.
				if (!InternetClockActivity.isChoose) {
					icif.setSwishAction(position, cb_switch);
				}
			}
		});

		return convertView;
	}

	/**
	 * Returns the shared static map itself, not a copy, so changes made by callers are seen
	 * through every adapter instance.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChildrenManagerAdapter.isSelected = isSelected;
	}

	public static class ViewHolder {
		public CheckBox cb_switch;
		public RelativeLayout layout_left;
		public RelativeLayout layout_right;
		public LinearLayout layout_item;
		public LinearLayout layout_min;
		public ChooseView cb;
		public TextView tv;
		public TextView text_dis;

	}

	public interface IntClockIterFace {
		void setSwishAction(int postion, CheckBox cb_switch);

		void setdeleteAction(int postion);

	}

}
