/*
 * Adapter over an AppUseConditionData list that returns one inflated row per position without
 * binding any record fields. Every row therefore shows only the layout's static contents. Count,
 * item and id follow the same null-tolerant rules as the other list adapters.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.AppUseConditionData;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class AppUseConditionAdapters extends BaseAdapter {
    /**
     * May be null, in which case getCount returns 0 and no rows are requested.
     */
    private LinkedList<AppUseConditionData> strItems = null;
    private Context context = null;
    private MyBitmapLoader bitmapLoader;

    public AppUseConditionAdapters(LinkedList<AppUseConditionData> list,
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater main;
        main = LayoutInflater.from(this.context);
        // The recycled view is ignored and a new row is inflated on every call. Because the parent
        // is null, the layout root's own layout parameters are not resolved against the list.
        view = main.inflate(R.layout.listview_app_use_condition_item, null);

        System.out.println("============000000000000000================"+position);
        return view;
    }

}
