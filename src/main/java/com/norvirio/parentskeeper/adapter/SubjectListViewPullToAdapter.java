/*
 * Shows answered questions from SubjectAnswerList entries, with one freshly inflated row per entry
 * holding the question, the reference answer and the child's answer. Empty or literal "null" texts
 * are replaced by placeholders, and a wrong answer is drawn in red.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.SubjectAnswerList;

import java.util.LinkedList;

public class SubjectListViewPullToAdapter extends BaseAdapter {

	private LinkedList<SubjectAnswerList> strItems = null;
	private Context context = null;

	public SubjectListViewPullToAdapter(LinkedList<SubjectAnswerList> strItems,
			Context context) {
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
				R.layout.subject_list_item, null);

		TextView text_subject_title = (TextView) view
				.findViewById(R.id.text_subject_title);
		TextView text_subject_answerchild = (TextView) view
				.findViewById(R.id.text_subject_answerchild);
		TextView text_subject_answer = (TextView) view
				.findViewById(R.id.text_subject_answer);

		String subject_title = strItems.get(position).getSub_title();
		String subject_answer = strItems.get(position).getSub_answer();
		String subject_answerchild = strItems.get(position)
				.getSub_answerchild();
		boolean subject_is_right = strItems.get(position).isSub_is_right();

		// An empty or "null" title becomes "暂无题目" (no question yet); empty or "null" answers below
		// become "暂无答案" (no answer yet).
		if ("".equals(subject_title) || "null".equals(subject_title)) {
			subject_title = "暂无题目";
		}
		text_subject_title.setText(subject_title );
		if ("".equals(subject_answer) || "null".equals(subject_answer)) {
			subject_answer = "暂无答案";
		}
		text_subject_answer.setText(subject_answer);
		if ("".equals(subject_answerchild) || "null".equals(subject_answerchild)) {
			subject_answerchild = "暂无答案";
		}
		text_subject_answerchild.setText(""+subject_answerchild);
		// Only wrong answers change color, while correct ones keep the layout's default. Because
		// each row is newly inflated, no red carries over from another item.
		if (!subject_is_right) {
			text_subject_answerchild.setTextColor(Color.RED);
		}
		return view;
	}

}
