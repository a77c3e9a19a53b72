/*
 * Builds feedback-thread rows from FeedBackList entries. getFeed_pid decides whether a row is an
 * answer or a question, and a spacer view separates entries and closes off the list. Empty or
 * "null" fields are replaced with placeholder text before display.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.FeedBackList;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class FeedBackPullToAdapter extends BaseAdapter {
	private LinkedList<FeedBackList> strItems = null;
	private Context context = null;
	private  MyBitmapLoader bitmapLoader ;

	
	public FeedBackPullToAdapter(LinkedList<FeedBackList> items, Context mContext) {
		strItems = items;
		context = mContext;
		// The bitmap loader is created here but rows contain only text.
		bitmapLoader = MyBitmapLoader.create(this.context);
	}

	@Override
	public int getCount() {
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
		View view = LayoutInflater.from(context).inflate(R.layout.listview_feed_back_item, null);
		
		TextView feed_text_name = (TextView) view.findViewById(R.id.feed_text_name);
		TextView feed_text_type = (TextView) view.findViewById(R.id.feed_text_type);
		TextView feed_text_time = (TextView) view.findViewById(R.id.feed_text_time);
		TextView feed_text_context = (TextView) view.findViewById(R.id.feed_text_context);
		View feed_null_view = (View) view.findViewById(R.id.feed_null_view);
		
		String text_name_str = strItems.get(position).getFeed_phone();
		String text_type_str = strItems.get(position).getFeed_pid();
		String text_time_str = strItems.get(position).getFeed_create_time();
		String text_context_str = strItems.get(position).getFeed_feedback_text();
		// A missing phone becomes the text meaning "none", used only in the asker label.
		if("".equals(text_name_str ) || "null".equals(text_name_str)){
			text_name_str = "无";
		}
		// pid "0" marks a reply: it is labelled with the fixed answerer text and followed by the
		// spacer. Any other pid is shown as "Asker: <phone>" without the spacer.
		if("0".equals(text_type_str)){
			feed_text_name.setText("回答人：示例助手");
			feed_null_view.setVisibility(View.VISIBLE);
		}else{
			feed_null_view.setVisibility(View.GONE);
			feed_text_name.setText("提问人："+text_name_str);
		}
		// The type field is always cleared.
		feed_text_type.setText("");
		if("".equals(text_time_str ) || "null".equals(text_time_str)){
			text_time_str = "暂无数据";
		}
		feed_text_time.setText(text_time_str);
		if("".equals(text_context_str ) || "null".equals(text_context_str)){
			text_context_str = "暂无数据";
		}
		feed_text_context.setText(text_context_str);
		
		// The last row always shows the spacer, whatever its pid. Example: with 5 items, position
		// 4 gets it even when pid is not "0".
		if(position ==  this.getCount()-1){
			feed_null_view.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
