/*
 * Binds a list of class comments to rows showing the author name or an anonymous label, the
 * comment text, a shortened timestamp and a row of star views. The hosting activity must implement
 * ITFClassItemPL, because the constructor casts it to that interface.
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

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ClassListItemPLData;

import java.util.ArrayList;

public class ClassItemPLlistAdapter extends BaseAdapter {
    /** 数据 */

    private ArrayList<ClassListItemPLData> strItems = null;
    private Activity context = null;

    public ClassItemPLlistAdapter(ArrayList<ClassListItemPLData> strItems, Activity mActivity) {
        this.strItems = strItems;
        this.context = mActivity;
        // An activity that does not implement the interface makes this cast throw
        // ClassCastException when the adapter is created.
        intEd = (ITFClassItemPL) context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater factory = LayoutInflater.from(context);
        convertView = factory.inflate(R.layout.class_pl_item, null);

        ImageView headImage = (ImageView) convertView.findViewById(R.id.item_image_head);

        TextView item_text_name = (TextView) convertView.findViewById(R.id.item_text_name);
        // An anonymous flag of exactly "1" replaces the nickname with a fixed label. Any other
        // value shows the nickname.
        if ("1".equals(strItems.get(position).getAnonymous())) {
            item_text_name.setText("匿名");
        } else {
            item_text_name.setText(strItems.get(position).getPu_nick_name());
        }

        TextView item_text_context = (TextView) convertView.findViewById(R.id.item_text_context);
        item_text_context.setText(strItems.get(position).getContent());

        TextView item_text_time = (TextView) convertView.findViewById(R.id.item_text_time);
        String time = strItems.get(position).getCreate_time();
        // Only times with more than three colon-separated parts are cut back to the first three.
        // So "10:20:30:45" becomes "10:20:30", while "10:20:30" stays whole. A null time throws
        // NullPointerException at contains.
        if (time.contains(":")) {
            String[] strTime = time.split(":");
            if (strTime.length > 3) {
                time = strTime[0] + ":" + strTime[1] + ":" + strTime[2];
            }
        }
        item_text_time.setText(time);
        LinearLayout addHotelNameView_rmtj = (LinearLayout) convertView
                .findViewById(R.id.item_ll_addView_rmtj);

        // Integer.valueOf throws NumberFormatException for non-numeric text. The count is capped
        // at 5 and a zero is raised to 1, so "7" draws five stars and "0" draws one. A negative
        // value draws none.
        int startNum = Integer.valueOf(strItems.get(position).getStar());
        if (startNum > 5) {
            startNum = 5;
        }
        if (startNum == 0) {
            startNum = 1;
        }
        for (int i = 0; i < startNum; i++) {

            // Each star is a separately inflated view appended to the container. The container
            // starts empty because the row itself is inflated fresh on every call.
            View hotelEvaluateView = View.inflate(context, R.layout.class_pl_item_start, null);

            addHotelNameView_rmtj.addView(hotelEvaluateView);
        }

        return convertView;
    }

    private void setItemData(int i) {
    }

    public interface ITFClassItemPL {

        public void goItemActivity(String note_id, int position);

    }

    private ITFClassItemPL intEd;

}
