/*
 * Shows the stops of a location trail, each row with its time of day, an address and how long the
 * stay lasted. Empty or literal "null" strings are replaced by defaults. Every row view is
 * inflated fresh, and convertView is ignored.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.LoveTrail;

import java.util.LinkedList;

/**
 * 描述 : 运动轨迹 adapter
 */
public class LoveTrailListViewAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private LinkedList<LoveTrail> strItems = null;
    private Context context = null;

    public LoveTrailListViewAdapter(LinkedList<LoveTrail> strItems, Context context) {
        this.strItems = strItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strItems == null ? 0 : strItems.size();
    }

    @Override
    public Object getItem(int position) {
        return strItems == null ? null : strItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so no per-row state carries over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.love_trail_listview_item, null);
        TextView text_data_time = (TextView) view.findViewById(R.id.text_data_time);
        TextView text_address = (TextView) view.findViewById(R.id.text_address);
        TextView text_location_time = (TextView) view.findViewById(R.id.text_location_time);
        String address = strItems.get(position).getLove_poi();
        String data_time = strItems.get(position).getLove_time();
        String location_time = strItems.get(position).getLove_time_length();
        // Empty or "null" shows "00:00". Any other value must contain a space followed by a time:
        // if the second token is "14:05:33", the row shows "14:05". A value with no space or no
        // colon throws ArrayIndexOutOfBoundsException.
        if ("".equals(data_time) || "null".equals(data_time)) {
            data_time = "00:00";
        } else {
            String[] time_hour_arr = data_time.split(" ")[1].split(":");
            data_time = time_hour_arr[0] + ":" + time_hour_arr[1];
        }
        text_data_time.setText(data_time);

        // Uses a placeholder text when no address came back.
        if ("null".equals(address) || "".equals(address)) {
            address = "暂无地址";
        }
        text_address.setText(address);
        // A blank stay length leaves only the label.
        if ("null".equals(location_time) || "".equals(location_time)) {
            location_time = "";
        }
        text_location_time.setText("停留时间：" + location_time);
        return view;
    }
}
