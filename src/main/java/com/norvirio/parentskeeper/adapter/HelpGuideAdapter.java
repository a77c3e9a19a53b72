/*
 * Lists HelpGuide entries by their phone type, using the view-holder pattern. Recycled rows keep
 * their looked-up TextView in the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.HelpGuide;

import java.util.ArrayList;

public class HelpGuideAdapter extends BaseAdapter {

	private ArrayList<HelpGuide> list_helpG = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept as a field but rewritten on every getView call, so it only holds the holder of the row
	 * last bound.
	 */
	private ViewHolder holder = null;
	public HelpGuideAdapter(ArrayList<HelpGuide> list_helpG,Context context){
		this.list_helpG = list_helpG;
		inflater =LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		// The list is read directly, so the constructor must receive a non-null list.
		return list_helpG.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list_helpG.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available. A new one is inflated and its
		// holder attached; otherwise the holder is recovered from the tag set earlier.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_helpguide_item,null);
			holder.phone_name = (TextView) convertView.findViewById(R.id.phone_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String phoneName = list_helpG.get(position).getPhone_type();
		holder.phone_name.setText(phoneName);
		
		return convertView;
	}
	/**
	 * Static so holders carry no reference to the adapter.
	 */
	public static class ViewHolder{
		public TextView phone_name;
	}

	

}
