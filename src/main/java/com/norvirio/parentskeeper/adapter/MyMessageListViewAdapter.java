/*
 * Shows message log rows with a child name, the message text and a time. An icon is picked by
 * searching the text for keywords. A spacer is shown above the first row only. Empty or literal
 * "null" fields show a no-data placeholder, and every row is inflated fresh.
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
import com.norvirio.parentskeeper.mode.MyMessageMod;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

/**
 * 描述 : 我的消息adapter
 */
public class MyMessageListViewAdapter extends BaseAdapter {

    /**
     * A null list shows as zero rows.
     */
    private LinkedList<MyMessageMod> strItems = null;
    private Context context = null;
    private MyBitmapLoader imageLoader;

    public MyMessageListViewAdapter(LinkedList<MyMessageMod> strItems, Context context) {
        super();
        this.strItems = strItems;
        this.context = context;
        imageLoader = MyBitmapLoader.create(this.context);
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
        // Inflated anew on every call, so the spacer and icon start from the layout defaults for
        // each row.
        View view = LayoutInflater.from(this.context).inflate(R.layout.listview_my_mes_item, null);
        System.out.println("-----我的消息-----" + position + "==" + strItems.get(position));
        TextView text_name = (TextView) view.findViewById(R.id.text_name);
        TextView text_context = (TextView) view.findViewById(R.id.text_context);
        TextView text_time = (TextView) view.findViewById(R.id.text_time);
        TextView text_kong = (TextView) view.findViewById(R.id.text_kong);
        ImageView image_top = (ImageView) view.findViewById(R.id.image_top);
        String name = strItems.get(position).getChildname();
        String time = strItems.get(position).getCreate_time();
        // This local String hides the context field for the rest of getView.
        String context = strItems.get(position).getLog_text();
        // Only the first row shows the spacer; because each view is new, the other rows keep the
        // layout default.
        if (position == 0) {
            text_kong.setVisibility(View.VISIBLE);
        }
        // Checks run in order: text containing "绑定" comes first, then "解绑", then any "线". The
        // contains checks already cover the equality checks, and text that matches none keeps the
        // layout's default background.
        if ("绑定成功".equals(context) || context.contains("绑定")) {
            image_top.setBackgroundResource(R.drawable.my_messages_yes);
        } else if ("已解绑".equals(context) || context.contains("解绑")) {
            image_top.setBackgroundResource(R.drawable.my_message_yes);
        } else if ("不在线".equals(context) || context.contains("线")) {
            image_top.setBackgroundResource(R.drawable.my_messages_no);
        }
        // Placeholders are applied only after the icon is chosen, so the no-data text never
        // affects which icon is used.
        if ("null".equals(context) || "".equals(context)) {
            context = "暂无数据";
        }
        if ("null".equals(name) || "".equals(name)) {
            name = "暂无数据";
        }
        if ("null".equals(time) || "".equals(time)) {
            time = "暂无数据";
        }
        text_name.setText(name);
        text_context.setText(context);
        text_time.setText(time);
        return view;
    }
}
