/*
 * Turns grouped messages into one flat list for a list view. Each MyMessageInfo.Data group has a
 * time label and its messages. While flattening, only the first message of a group gets the group
 * time in showTime, and getView shows that message's time, avatar and name as a group header.
 * setData has to run before the adapter is attached, because list stays null until then. addData
 * appends further groups and refreshes the view.
 */
package com.norvirio.parentskeeper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.MyMessageInfo;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter {
    /**
     * Null until setData runs, so getCount would throw NullPointerException before that.
     */
    private ArrayList<MyMessageInfo.Messages> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        Holder holder;
        if (arg1 == null) {
            holder = new Holder();
            arg1 = LayoutInflater.from(arg2.getContext()).inflate(R.layout.view_mymessage_item, null);
            holder.time = (TextView) arg1.findViewById(R.id.mymessage_item_showtime);
            holder.avatar = (ImageView) arg1.findViewById(R.id.mymessage_item_avatar);
            holder.name = (TextView) arg1.findViewById(R.id.mymessage_item_name);
            holder.title = (TextView) arg1.findViewById(R.id.mymessage_item_title);
            holder.h = (ImageView) arg1.findViewById(R.id.mymessage_item_h);
            holder.content = (TextView) arg1.findViewById(R.id.mymessage_item_content);
            holder.today_time = (TextView) arg1.findViewById(R.id.mymessage_item_today_time);
            arg1.setTag(holder);
        } else holder = (Holder) arg1.getTag();
        // A non-empty showTime marks the first message of a group. Otherwise the avatar becomes
        // INVISIBLE, so it still takes up space, while the time and name become GONE.
        if (list.get(arg0).showTime.length() > 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(list.get(arg0).showTime);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.GONE);
        }
        // Type 1 is a system message and hides the h icon; any other type is shown as a tappable
        // activity message.
        if (list.get(arg0).type == 1) {
            holder.h.setVisibility(View.INVISIBLE);
            holder.title.setText("系统消息");
        } else {
            holder.h.setVisibility(View.VISIBLE);
            holder.title.setText("【点击打开】活动消息");
        }
        // Keeps only the part after the first space; for example, a value whose second token is
        // "09:30:00" shows "09:30:00". Empty or "null" values are shown unchanged.
        String create_time = list.get(arg0).create_time;
        if (!"".equals(create_time) && !"null".equals(create_time)) {
            create_time = create_time.split(" ")[1];
        }
        holder.today_time.setText(create_time);
        holder.content.setText(list.get(arg0).log_text);
        return arg1;
    }

    /**
     * Replaces the whole list and writes showTime into the passed-in message objects, but it does
     * not call notifyDataSetChanged.
     */
    public void setData(MyMessageInfo myMessageInfo) {
        list = new ArrayList<MyMessageInfo.Messages>();
        for (MyMessageInfo.Data data : myMessageInfo.data) {
            for (int i = 0; i < data.messages.size(); i++) {
                // The first message of each group takes the group time and the rest get "", which
                // is what getView uses to decide where headers go.
                if (i == 0) {
                    data.messages.get(i).showTime = data.time;
                } else {
                    data.messages.get(i).showTime = "";
                }
                list.add(data.messages.get(i));
            }
        }
    }

    /**
     * Adds to the list that setData built; each new group again gets its own header on its first
     * message.
     */
    public void addData(MyMessageInfo myMessageInfo) {
        for (MyMessageInfo.Data data : myMessageInfo.data) {
            for (int i = 0; i < data.messages.size(); i++) {
                if (i == 0) {
                    data.messages.get(i).showTime = data.time;
                } else {
                    data.messages.get(i).showTime = "";
                }
                list.add(data.messages.get(i));
            }
        }

        // Refreshes the list after appending, which setData leaves to its caller.
        this.notifyDataSetChanged();
    }

    private class Holder {
        private TextView time;
        private ImageView avatar;
        private TextView name;
        private TextView title;
        private ImageView h;
        private TextView content;
        private TextView today_time;
    }


}
