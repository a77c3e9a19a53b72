/*
 * Lists safe areas with a name and an address. Empty or literal "null" fields get placeholder
 * texts, and every row is inflated fresh without recycling convertView.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.MapSafeEreaList;

import java.util.LinkedList;

/**
 * 描述 : 安全区域adapter
 */
public class MapSafeEreaListAdapter extends BaseAdapter {

    /**
     * A null list shows as zero rows.
     */
    private LinkedList<MapSafeEreaList> strItems = null;
    private Context context = null;

    public MapSafeEreaListAdapter(LinkedList<MapSafeEreaList> strItems, Context context) {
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
        // Inflated anew on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_map_safe_erea_item, null);
        TextView text_name = (TextView) view.findViewById(R.id.text_name);
        TextView text_address = (TextView) view.findViewById(R.id.text_address);
        String text_name_str = strItems.get(position).getSafearea_safearea_name();
        String text_address_str = strItems.get(position).getSafearea_safearea_address();
        // An empty or "null" name falls back to a generic name label.
        if ("".equals(text_name_str) || "null".equals(text_name_str)) {
            text_name_str = "名称";
        }
        text_name.setText(text_name_str);
        // An address that is not set shows a prompt to set it, after the address prefix.
        if ("".equals(text_address_str) || "null".equals(text_address_str)) {
            text_address_str = "点击设置";
        }
        text_address.setText("地址：" + text_address_str);
        return view;
    }

    /**
     * Declares no methods.
     */
    public interface ITFChooseAction {


    }
}
