/*
 * Shows a history of subject attempts from SubjectCountList entries, with one freshly inflated row
 * per entry holding its start date, score and attempt count. A null list yields zero rows, and
 * values are shown as read, with no placeholder for empty ones.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.SubjectCountList;

import java.util.LinkedList;

public class SubjectCountListViewPullToAdapter extends BaseAdapter {

	private LinkedList<SubjectCountList> strItems = null;
	private Context context = null;

	public SubjectCountListViewPullToAdapter(
			LinkedList<SubjectCountList> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
	}

	public int getCount() {
		return strItems == null ? 0 : strItems.size();

	}

	public Object getItem(int position) {
		return strItems == null ? null : strItems.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.subject_count_list_item, null);

		TextView text_subject_data = (TextView) view
				.findViewById(R.id.text_subject_data);
		TextView text_subject_point = (TextView) view
				.findViewById(R.id.text_subject_point);
		TextView text_subject_times = (TextView) view
				.findViewById(R.id.text_subject_times);

		// Keeps only the text before the first space of the begin time; for example, "day time"
		// gives "day". A value without a space is kept whole.
		String subject_data = strItems.get(position).getSub_count_begin_time()
				.split(" ")[0];
		String subject_point = strItems.get(position).getSub_count_score();
		String subject_times = strItems.get(position).getSub_count_times();

		text_subject_data.setText(subject_data);
		// Appends "分" (points) to the score, so a score of "90" reads "90分".
		text_subject_point.setText(subject_point+"分");
		text_subject_times.setText(subject_times);

		return view;
	}

}
