/*
 * Shows activity push messages, each row with its text and time. An image is hidden when the type
 * is "1". Empty or literal "null" strings show a no-data placeholder, and every row is inflated
 * fresh without reusing convertView.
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
import com.norvirio.parentskeeper.mode.MyPushMes;

import java.util.LinkedList;

/**
 * 描述 : 活动消息
 */
public class MyPushMesListViewPullToAdapter extends BaseAdapter {

    /**
     * A null list shows as zero rows.
     */
    private LinkedList<MyPushMes> strItems = null;
    private Context context = null;

    public MyPushMesListViewPullToAdapter(LinkedList<MyPushMes> strItems, Context context) {
        super();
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
        // A new view on every call, so setting visibility only has to handle this row.
        View view = LayoutInflater.from(context).inflate(R.layout.my_pushmes_listview_find_item, null);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_time = (TextView) view.findViewById(R.id.text_time);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        String type = strItems.get(position).getType();
        strItems.get(position).getAcid();
        strItems.get(position).getPid();
        String create_time = strItems.get(position).getCreate_time();
        String log_text = strItems.get(position).getLog_text();
        // An empty or "null" text shows the no-data placeholder.
        if ("null".equals(log_text) || "".equals(log_text)) {
            log_text = "暂无数据";
        }
        text_title.setText(log_text);
        // An empty or "null" time also shows the placeholder.
        if ("null".equals(create_time) || "".equals(create_time)) {
            create_time = "暂无数据";
        }
        text_time.setText(create_time);
        // Type "1" hides the image; any other value, including null, shows it.
        if ("1".equals(type)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
