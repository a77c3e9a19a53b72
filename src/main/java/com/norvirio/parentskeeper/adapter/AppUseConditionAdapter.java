/*
 * Adapts a list of AppUseConditionData records to ListView rows, showing each record's last-use
 * time, app name and formatted duration. Every row inflates the same layout, which holds two
 * styled halves, and even and odd positions fill different halves so consecutive entries alternate
 * in look. The caller's list is kept by reference, so getView reads whatever it holds when the
 * list redraws.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.AppUseConditionData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;

import java.util.LinkedList;

public class AppUseConditionAdapter extends BaseAdapter {
    /**
     * Backing rows, which may be null: getCount then reports 0 and getItem returns null, so no row
     * is ever built.
     */
    private LinkedList<AppUseConditionData> strItems = null;
    private Context context = null;
    private ImageLoader mImageLoader;
    private MyBitmapLoader bitmapLoader;
    private RoundImageViewUtil roundImageViewUtil;

    /**
     * Keeps the caller's list instead of copying it, so later edits to it change what getView
     * reads on the next redraw.
     */
    public AppUseConditionAdapter(LinkedList<AppUseConditionData> list,
                                  Context context) {
        this.strItems = list;
        this.context = context;
        bitmapLoader=MyBitmapLoader.create(this.context);
        System.out.println("==============strItems======="+list);
    }

    @Override
    public int getCount() {
        return (strItems == null ? 0 : strItems.size());
    }

    @Override
    public Object getItem(int position) {
        return (strItems == null ? null : strItems.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the id of a given record shifts when items are inserted
        // or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater main;
        main = LayoutInflater.from(this.context);
        view = main.inflate(R.layout.listview_app_use_condition_item, null);

        LinearLayout layout_top=(LinearLayout) view
                .findViewById(R.id.layout_top);
        TextView textTimeDate = (TextView) view
                .findViewById(R.id.textTimeDate);
        ImageView image_pic=(ImageView) view.findViewById(R.id.image_pic);
        TextView textVName = (TextView) view.findViewById(R.id.textVName);
        TextView textTime = (TextView) view.findViewById(R.id.textTime);

        LinearLayout layout_bom=(LinearLayout) view
                .findViewById(R.id.layout_bom);
        TextView textTimeDate_bom = (TextView) view
                .findViewById(R.id.textTimeDate_bom);
        ImageView image_pic_bom=(ImageView) view.findViewById(R.id.image_pic_bom);
        TextView textVName_bom = (TextView) view.findViewById(R.id.textVName_bom);
        TextView textTime_bom = (TextView) view.findViewById(R.id.textTime_bom);

        // Keeps only the token after the first space, so "day 10:15" becomes "10:15" and "a b c"
        // keeps just "b". An empty value, or one with no space, shows a fixed placeholder instead.
        // The value must not be null, since only the empty string is checked before contains is
        // called.
        String last_time = strItems.get(position).getUser_last_time();
        if(!"".equals(last_time) && last_time.contains(" ")) {
            last_time = last_time.split(" ")[1];
        }else{
            last_time = "时间";
        }

        String timelength = strItems.get(position).getUser_timelength();
        System.out.println("===1111===timelength======"+timelength);
        // The duration must be a decimal integer string. Anything else, including an empty string,
        // makes Integer.valueOf throw NumberFormatException. What is shown is the text
        // FunctionUtil.secToTime returns.
        timelength = FunctionUtil.secToTime(Integer.valueOf(timelength));
        System.out.println("===222===timelength======"+timelength);

        String app_name = strItems.get(position).getUser_app_name();

        // Even rows use the top layout, odd rows the bottom one
        if (position % 2 == 0) {
            layout_top.setVisibility(View.VISIBLE);
            layout_bom.setVisibility(View.GONE);

            textTimeDate.setText(last_time);
            textVName.setText(app_name);
            textTime.setText(timelength);
        } else {
            layout_top.setVisibility(View.GONE);
            layout_bom.setVisibility(View.VISIBLE);

            textTimeDate_bom.setText(last_time);
            textVName_bom.setText(app_name);
            textTime_bom.setText(timelength);
        }

        return view;
    }

}
