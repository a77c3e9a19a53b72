/*
 * Backs a list of timed network rules (ClocksData), one row each, showing the start-end time, an
 * on/off style, the rule name followed by the enabled weekdays, and a selection mark. The
 * constructor casts the Context to IntClockIterFace, so the hosting Activity has to implement it.
 * Taps on a row's right-hand area go to setSwishAction, but only when the static
 * InternetClockActivity.isChoose flag is off; that same flag shows the left selection column.
 * Selection marks come from list_delete, read by position. The static isSelected map is replaced
 * and filled with false by every new instance.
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

/**
 * @描述 ：网络定时adapter
 */
public class InternetClockAdapter extends BaseAdapter {
    private ArrayList<ClocksData> list_clock = null;
    private LayoutInflater inflater = null;
    /**
     * Holder of the row most recently bound; getView overwrites it on every call, so nothing that
     * runs later may read it.
     */
    private ViewHolder holder = null;
    private Context context;
    /**
     * Read by position alongside list_clock, so it needs an entry for every row; "0" means
     * unchecked and any other value means checked.
     */
    private ArrayList<String> list_delete;
    private IntClockIterFace icif;
    /**
     * Static, so all instances share one map, and each constructor replaces it.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public InternetClockAdapter(ArrayList<ClocksData> list, ArrayList<String> list_delete_map, Context c) {
        super();
        this.context = c;
        this.list_clock = list;
        this.list_delete = list_delete_map;
        inflater = LayoutInflater.from(c);
        // Throws ClassCastException if the Context passed in does not implement IntClockIterFace.
        icif = (IntClockIterFace) context;
        isSelected = new HashMap<Integer, Boolean>();
        // Must run after isSelected is created, because initDate writes into it through
        // getIsSelected.
        initDate();
    }

    /**
     * Sets false for each position that exists at construction time; rows added to list_clock
     * later get no entry.
     */
    private void initDate() {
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
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its stored ViewHolder, so every field below must be set again on
        // each bind.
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
        // In choose mode the content loses its left padding and the selection column appears;
        // otherwise it gets 15 px of left padding and the column is GONE.
        if (InternetClockActivity.isChoose) {
            holder.layout_min.setPadding(0, 0, 0, 0);
            holder.layout_left.setVisibility(View.VISIBLE);
        } else {
            holder.layout_min.setPadding(15, 0, 0, 0);
            holder.layout_left.setVisibility(View.GONE);
        }
        // Each branch sets the mark explicitly so that a recycled row does not keep the previous
        // row's state.
        if ("0".equals(list_delete.get(position))) {
            holder.cb.setChecked(false);
        } else {
            holder.cb.setChecked(true);
        }
        // For example, begin "08:00" and end "12:00" show as "08:00-12:00".
        holder.tv.setText(list_clock.get(position).getClock_begintime() + "-" + list_clock.get(position).getClock_endtime());
        // State "1" means on: on icon, white background, switch checked. Any other value,
        // including null, gives the off icon, the clock_item_bg colour and an unchecked switch.
        if ("1".equals(list_clock.get(position).getClock_state())) {
            Drawable left = context.getResources().getDrawable(R.drawable.clock_on_pic);
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            holder.layout_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.cb_switch.setChecked(true);
        } else {
            Drawable left = context.getResources().getDrawable(R.drawable.clock_off_pic);
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            holder.layout_item.setBackgroundColor(context.getResources().getColor(R.color.clock_item_bg));
            holder.cb_switch.setChecked(false);
        }
        // The name is followed by four spaces, then each day whose flag is "1" is added in
        // Monday-to-Sunday order with a trailing space; mon="1" and wed="1" give "name    一 三 ".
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
        // Final local copy, so the listener keeps this row's switch even after the shared holder
        // field moves on to other rows.
        final CheckBox rowSwitch = holder.cb_switch;
        // Setting a new listener on every bind replaces the one on a recycled view, so the
        // captured position always matches the row shown.
        holder.layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // While choose mode is on, taps here do nothing.
                if (InternetClockActivity.isChoose) {
                    return;
                } else {
                    icif.setSwishAction(position, rowSwitch);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public TextView text_dis;
        public CheckBox cb_switch;
        public ChooseView cb;
        public RelativeLayout layout_left, layout_right;
        public LinearLayout layout_item, layout_min;
    }

    /**
     * @描述 ： 回调接口，由activity实现，供adapter调用
     */
    public interface IntClockIterFace {
        void setdeleteAction(int position);

        /**
         * Receives the row position and that row's own switch, so the implementer can change its
         * checked state.
         */
        void setSwishAction(int position, CheckBox checkBox);
    }

    /**
     * Returns the shared static map itself, not a copy.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map for every adapter instance at once.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        InternetClockAdapter.isSelected = isSelected;
    }
}
