/*
 * Adapter for a search field's suggestion list, showing each POI's name and address. Its filter
 * never narrows anything: every pass reports the whole list and just refreshes the rows.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.EaraPoiMode;

import java.util.List;

/**
 * 安全区域检索框的下拉列表：每行一个 POI 的名称和地址。
 * 列表已是按输入的关键字检索出来的结果，过滤时原样保留。
 */
public class EaraPoiAdapter extends BaseAdapter implements Filterable {

	private List<EaraPoiMode> list;
	private Context context;

	public EaraPoiAdapter(List<EaraPoiMode> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.eara_poi_item, null);
		((TextView) view.findViewById(R.id.text_name)).setText(list.get(position).getNamePOI());
		((TextView) view.findViewById(R.id.text_address)).setText(list.get(position).getAddress());
		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread; the constraint is ignored and the shared
				// list object is returned as is.
				FilterResults results = new FilterResults();
				results.values = list;
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
