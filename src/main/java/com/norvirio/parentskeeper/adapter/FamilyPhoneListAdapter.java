/*
 * Shows FamilyPhoneList entries as name/number rows, inflating a fresh row per getView call. Blank
 * or missing values are replaced by a placeholder before display.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.FamilyPhoneList;

import java.util.LinkedList;

public class FamilyPhoneListAdapter extends BaseAdapter {
	private LinkedList<FamilyPhoneList> strItems = null;
	private Context context = null;

	public interface ITFChooseAction {
	}

	public FamilyPhoneListAdapter(LinkedList<FamilyPhoneList> items, Context mContext) {
		strItems = items;
		context = mContext;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (strItems == null) ? 0 : strItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (strItems == null) ? null : strItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.listview_family_phone_item, null);
		TextView text_name = (TextView) view.findViewById(R.id.text_name);
		TextView text_phone = (TextView) view.findViewById(R.id.text_phone);
		
		String text_name_str = strItems.get(position).getPhone_name();
		String text_phone_str = strItems.get(position).getFamilyphone();
		// Both the empty string and the literal text "null" (as it can arrive from serialized
		// data) become the placeholder meaning "no data yet".
		if("".equals(text_name_str ) || "null".equals(text_name_str)){
			text_name_str = "暂无数据";
		}
		if("".equals(text_phone_str ) || "null".equals(text_phone_str)){
			text_phone_str = "暂无数据";
		}
		text_name.setText(text_name_str);
		text_phone.setText(text_phone_str);
		
		return view;
	}
}
