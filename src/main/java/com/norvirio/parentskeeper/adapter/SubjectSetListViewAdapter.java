/*
 * Supplies rows for a LinkedList of subject-set entries and reports zero rows when the list is
 * null. Each call to getView inflates a new row from subject_set_list_item and looks up the row's
 * three text views.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.SubjectSetList;

import java.util.LinkedList;

public class SubjectSetListViewAdapter extends BaseAdapter {

	private LinkedList<SubjectSetList> strItems = null;
	private Context context = null;

	public SubjectSetListViewAdapter(LinkedList<SubjectSetList> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return strItems == null ? 0 : strItems.size();
	}

	@Override
	public Object getItem(int position) {
		// On a LinkedList, get(position) walks the nodes from the nearer end, so each lookup takes
		// time proportional to the list's length.
		return strItems == null ? null : strItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every request builds a new row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.subject_set_list_item, null);
		TextView title = (TextView) view.findViewById(R.id.text_subject_title);
		TextView answerchild = (TextView) view
				.findViewById(R.id.text_subject_answerchild);
		TextView answer = (TextView) view.findViewById(R.id.text_subject_answer);
		return view;
	}
}
