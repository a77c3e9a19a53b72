/*
 * Binds a linked list of child records to rows with a nickname, a grade and a photo loaded through
 * MyBitmapLoader. An extra spacer view is shown under the last row only.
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
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class ChileManageListViewPullToAdapter extends BaseAdapter {

	private LinkedList<ChildsData> strItems = null;
	private Context context = null;
	private MyBitmapLoader fb;

	public ChileManageListViewPullToAdapter(LinkedList<ChildsData> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		// One loader is created per adapter and reused for every row's photo.
		fb = MyBitmapLoader.create(this.context);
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
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		convertView = layoutInflater.inflate(R.layout.listview_child_man_item, null);

		TextView text_baby_name = (TextView) convertView.findViewById(R.id.text_baby_name);
		TextView text_baby_grade = (TextView) convertView.findViewById(R.id.text_baby_grade);
		ImageView baby_pic_bg = (ImageView) convertView.findViewById(R.id.baby_pic_bg);

		System.out.println("---------strItems.size()---------->>" + strItems.size());
		System.out.println("---------position---------->>" + position);

		View view_null = (View) convertView.findViewById(R.id.view_null);

		// Only the last position shows the spacer; for five children, only position 4 matches.
		// Other rows keep the layout's default visibility, which holds because each row is
		// inflated fresh.
		if (strItems.size() - 1 == position) {
			view_null.setVisibility(View.VISIBLE);
		}

		String name = strItems.get(position).getChilds_nick_name();
		String grade = strItems.get(position).getChilds_gname();
		String pic_bg = strItems.get(position).getChilds_photo();

		if ("null".equals(name) || "".equals(name)) {
			name = "暂无数据";
		}
		if ("null".equals(grade) || "".equals(grade)) {
			grade = "暂无数据";
		}
		// A null, "null" or empty URI skips the load entirely, leaving the image view as the
		// layout defines it.
		if (pic_bg != null && !"null".equals(pic_bg) && !"".equals(pic_bg)) {
			fb.display(baby_pic_bg, pic_bg);
		}

		text_baby_name.setText(name);
		// The grade is set bare, with no label prefix. A missing grade already shows the
		// placeholder text from the check above.
		text_baby_grade.setText(grade);
		return convertView;
	}
}
