/*
 * Lays out news items from FindNews in one of two styles in a single inflated row. The layout_02
 * style holds exactly three pictures; the layout_01 style holds one. The Images string decides the
 * style, and the update time is shortened to month-day. Title, time and source equal to "null" are
 * replaced with placeholder text.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.FindNews;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.LinkedList;

public class FindListViewPullToAdapter extends BaseAdapter {
	private LinkedList<FindNews> strItems = null;
	private Context context = null;

	/**
	 * One loader per picture slot of the three-picture style; imageLoader1 also serves the
	 * single-picture style.
	 */
	private MyBitmapLoader  imageLoader1;
	private  MyBitmapLoader imageLoader2;
	private  MyBitmapLoader imageLoader3;
	
	public FindListViewPullToAdapter(LinkedList<FindNews> items, Context mContext) {
		strItems = items;
		context = mContext;
		imageLoader1 = MyBitmapLoader.create(this.context);
		imageLoader2 = MyBitmapLoader.create(this.context);
		imageLoader3 = MyBitmapLoader.create(this.context);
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

		//把layout文件转换成View对象
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.listview_find_item, null);
		System.out.println("============000000000000000====1111============"+position);
		RelativeLayout layout_01 = (RelativeLayout) view.findViewById(R.id.layout_01);
		LinearLayout layout_02 = (LinearLayout) view.findViewById(R.id.layout_02);

		TextView text_title_01 = (TextView) view.findViewById(R.id.text_title_01);
		TextView text_time_01 = (TextView) view.findViewById(R.id.text_time_01);
		TextView text_soure_01 = (TextView) view.findViewById(R.id.text_soure_01);
		ImageView layout_01_image_01 = (ImageView) view.findViewById(R.id.layout_01_image_01);
		TextView view1 = (TextView) view.findViewById(R.id.text_yd_01);
		TextView view2 = (TextView) view.findViewById(R.id.text_dz_01);

		TextView text_title_02 = (TextView) view.findViewById(R.id.text_title_02);
		TextView text_time_02 = (TextView) view.findViewById(R.id.text_time_02);
		TextView text_soure_02 = (TextView) view.findViewById(R.id.text_soure_02);
		ImageView layout_02_image_01 = (ImageView) view.findViewById(R.id.layout_02_image_01);
		ImageView layout_02_image_02 = (ImageView) view.findViewById(R.id.layout_02_image_02);
		ImageView layout_02_image_03 = (ImageView) view.findViewById(R.id.layout_02_image_03);
		TextView view3 = (TextView) view.findViewById(R.id.text_yd_02);
		TextView view4 = (TextView) view.findViewById(R.id.text_dz_02);
		String title = strItems.get(position).getTitle();
		String time = strItems.get(position).getUpdateTime();
		String soure = strItems.get(position).getSource();
		//处理时间，只保留月和日
		if (time.contains(" ") && time.contains("-")) {
			String[] times = time.split(" ")[0].split("-");
			time = times[1] + "-" + times[2];
		}
		// The placeholder means "no data yet"; it also covers a literal "null" time, which has no
		// space and so skips the trimming above.
		if ("null".equals(title)) {
			title = "暂无数据";
		}
		if ("null".equals(time)) {
			time = "暂无数据";
		}
		if ("null".equals(soure)) {
			soure = "暂无数据";
		}
		String path_icon = strItems.get(position).getImages();
		System.out.println("============11111================");
		// 网络图片路径,多张图片时根据','分割
		if (path_icon.contains(",")) {
			System.out.println("============2222================");
			String[] pic_arr = path_icon.split(",");
			System.out.println("============3333================");
			// Only exactly three URLs select the three-picture style. Example: "a,b,c" fills all
			// three slots, while "a,b" or "a,b,c,d" fall back to one picture showing "a". Trailing
			// empty pieces are dropped by split, so "a,b,c," still counts as three.
			if (pic_arr.length == 3) {
				layout_01.setVisibility(View.GONE);
				layout_02.setVisibility(View.VISIBLE);
				text_title_02.setText(title);
				text_time_02.setText(time);
				text_soure_02.setText(soure);
				imageLoader1.display(layout_02_image_01, pic_arr[0]);
				imageLoader2.display(layout_02_image_02, pic_arr[1]);
				imageLoader3.display(layout_02_image_03, pic_arr[2]);
			} else {
				layout_01.setVisibility(View.VISIBLE);
				layout_02.setVisibility(View.GONE);
				text_title_01.setText(title);
				text_time_01.setText(time);
				text_soure_01.setText(soure);
				imageLoader1.display(layout_01_image_01, pic_arr[0]);
			}
		} else {
			// With no comma, the whole Images string is treated as one URL.
			layout_01.setVisibility(View.VISIBLE);
			layout_02.setVisibility(View.GONE);
			text_title_01.setText(title);
			text_time_01.setText(time);
			text_soure_01.setText(soure);
			imageLoader1.display(layout_01_image_01, path_icon);
		}

		return view;
	}

	private void showThreePic(LinearLayout layout_fun_01) {
		
	}

	private void showOnePic() {
		
	}
}
