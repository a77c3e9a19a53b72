/*
 * Displays AppWhiteList items as rows with the app name, its icon loaded by MyBitmapLoader from
 * the item's icon string, and a check image reflecting isApp_open_type. No click handling is
 * attached, so a row changes only when its item changes and the list redraws.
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
import com.norvirio.parentskeeper.mode.AppWhiteList;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class AppWhiteAddPullToAdapterOld extends BaseAdapter {
    /**
     * Caller's list, held by reference; null yields an empty list because getCount then returns 0.
     */
    private LinkedList<AppWhiteList> strItems = null;
    private Context context = null;
    private MyBitmapLoader bitmapLoader;

    public AppWhiteAddPullToAdapterOld(LinkedList<AppWhiteList> list,
                                           Context context) {
        this.strItems = list;
        this.context = context;
        bitmapLoader=MyBitmapLoader.create(this.context);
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
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater main;
        main = LayoutInflater.from(this.context);
        view = main.inflate(R.layout.listview_app_white_list_add_item_old, null);

        TextView text_name=(TextView) view.findViewById(R.id.text_name);
        ImageView image_icon=(ImageView) view.findViewById(R.id.image_icon);
        ImageView image_choose=(ImageView) view.findViewById(R.id.image_choose);

        String text_name_str = strItems.get(position).getApp_name();
        String image_icon_str = strItems.get(position).getApp_icon();
        boolean image_choose_b = strItems.get(position).isApp_open_type();

        // Both an empty name and the literal string "null" fall back to the placeholder text.
        if("".equals(text_name_str)||"null".equals(text_name_str)){
            text_name_str="暂无数据";
        }

        text_name.setText(text_name_str);

        // A true isApp_open_type shows the checked image and false shows the unchecked one.
        if(image_choose_b){
            image_choose.setBackgroundResource(R.drawable.white_list_check_y);
        }else{
            image_choose.setBackgroundResource(R.drawable.white_list_check_n);
        }
        // The icon string is handed straight to MyBitmapLoader.display for this row's ImageView.
        // Since the row is new, there is no image left over from a recycled view to clear first.
        bitmapLoader.display(image_icon, image_icon_str);

        return view;
    }

}
