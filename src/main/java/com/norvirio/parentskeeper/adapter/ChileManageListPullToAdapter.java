/*
 * Binds a linked list of child records to plain list rows showing a nickname, a labelled grade, a
 * gender icon and a round photo. The photo is requested through Universal Image Loader. When the
 * load fails or is cancelled, a bundled default picture takes its place. Every row is inflated
 * fresh, so any value not set here comes from the layout.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.RoundImageView;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;

import java.util.LinkedList;

public class ChileManageListPullToAdapter extends BaseAdapter {

	private ImageLoader mImageLoader;

	private LinkedList<ChildsData> strItems = null;
	private Context context = null;

	public ChileManageListPullToAdapter(LinkedList<ChildsData> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		RoundImageViewUtil rivu = new RoundImageViewUtil();
		// The loader returned by the utility serves every row. The field is still null when it is
		// passed in.
		mImageLoader = rivu.initImageLoader(context, mImageLoader, "test");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// convertView is always replaced by a new inflation, so no state from a recycled row
		// carries over to another position.
		convertView = layoutInflater.inflate(R.layout.listview_child_man_list_item, null);

		TextView text_baby_name = (TextView) convertView.findViewById(R.id.text_baby_name);
		TextView text_baby_grade = (TextView) convertView.findViewById(R.id.text_baby_grade);
		final RoundImageView baby_pic_bg = (RoundImageView) convertView
				.findViewById(R.id.baby_pic_bg);
		final ImageView image_sex = (ImageView) convertView.findViewById(R.id.image_sex);

		System.out.println("---------strItems.size()---------->>" + strItems.size());
		System.out.println("---------position---------->>" + position);

		String name = strItems.get(position).getChilds_nick_name();
		String grade = strItems.get(position).getChilds_gname();
		String pic_bg = strItems.get(position).getChilds_photo();
		String sex = strItems.get(position).getChilds_sex();

		// The string "null" and the empty string are treated as missing and replaced with the
		// placeholder text. The grade still gets its label prefix further down.
		if ("null".equals(name) || "".equals(name)) {
			name = "暂无数据";
		}
		if ("null".equals(grade) || "".equals(grade)) {
			grade = "暂无数据";
		}
		System.out.println("==========1111======pic_bg=================" + pic_bg);
		// Callbacks arrive after getView returns and reach the row through the captured final
		// view. Since each call inflates its own view, the captured view always belongs to this
		// position.
		mImageLoader.loadImage(pic_bg, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				System.out.println("===========onLoadingFailed=======显示本地图片=======");
				// Failure and cancellation both fall back to the bundled default picture, so a row
				// whose photo cannot be loaded still shows an image.
				baby_pic_bg.setImageResource(R.drawable.child_list_one);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				System.out.println("===========onLoadingComplete=======显示网路图片=======");
				mImageLoader.displayImage(imageUri, baby_pic_bg);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				System.out.println("===========onLoadingCancelled=======显示本地图片=======");
				baby_pic_bg.setImageResource(R.drawable.child_list_one);
			}
		});
		text_baby_name.setText(name);

		// A Java null sex passes both checks and shows the girl icon, while "null" and "" leave
		// the layout's default. "1" shows the boy icon; any other value shows the girl icon.
		if (!"null".equals(sex) && !"".equals(sex)) {
			if ("1".equals(sex)) {
				image_sex.setBackgroundResource(R.drawable.child_list_boy);
			} else {
				image_sex.setBackgroundResource(R.drawable.child_list_girl);
			}
		}

		text_baby_grade.setText("年级：" + grade);
		return convertView;
	}
}
