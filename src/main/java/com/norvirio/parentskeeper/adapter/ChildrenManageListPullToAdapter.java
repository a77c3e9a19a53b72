/*
 * Binds a linked list of child records to list rows. Each row shows a nickname, a grade, a gender
 * icon, a photo fetched through Universal Image Loader and a selection marker. A static flag on
 * ChildrenManageListActivity decides whether the right-hand action area is shown. A tap on that
 * area is handed back to the hosting context through ITFChildList, along with the row's position.
 * Rows read the flag only when they are bound, so a change appears only after the list redraws.
 */
package com.norvirio.parentskeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.ChildrenManageListActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.RoundImageView;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;

import java.util.LinkedList;

public class ChildrenManageListPullToAdapter extends BaseAdapter {

	private ImageLoader mImageLoader;

	private LinkedList<ChildsData> strItems = null;
	private Context context = null;

	public ChildrenManageListPullToAdapter(LinkedList<ChildsData> strItems, Context context) {
		this.strItems = strItems;
		this.context = context;
		RoundImageViewUtil rivu = new RoundImageViewUtil();
		// The loader returned here serves every row. The field is still null when it is passed in,
		// because nothing assigns it before this line.
		mImageLoader = rivu.initImageLoader(context, mImageLoader, "test");
		// The context must implement ITFChildList, or this cast throws ClassCastException when the
		// adapter is built. The same object receives every delete tap.
		intEd = (ITFChildList) this.context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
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
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// A fresh row is inflated on each call and the recycled convertView is ignored, which is
		// what the ViewHolder lint suppression above covers. Anything the code below leaves
		// untouched keeps the layout's default.
		convertView = layoutInflater.inflate(R.layout.listview_children_man_list_item, null);

		TextView text_baby_name = (TextView) convertView.findViewById(R.id.text_baby_name);
		TextView text_baby_grade = (TextView) convertView.findViewById(R.id.text_baby_grade);
		final RoundImageView baby_pic_bg = (RoundImageView) convertView
				.findViewById(R.id.baby_pic_bg);
		final ImageView image_sex = (ImageView) convertView.findViewById(R.id.image_sex);
		RelativeLayout layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
		ImageView cb_switch_img = (ImageView) convertView.findViewById(R.id.cb_switch);

		System.out.println("---------strItems.size()---------->>" + strItems.size());
		System.out.println("---------position---------->>" + position);

		String name = strItems.get(position).getChilds_nick_name();
		String grade = strItems.get(position).getChilds_gname();
		String pic_bg = strItems.get(position).getChilds_photo();
		String sex = strItems.get(position).getChilds_sex();
		boolean isChoose = strItems.get(position).isChoose();

		// The literal text "null" and the empty string both stand for a missing value and are
		// replaced by the placeholder text. A Java null name is not caught here and goes straight
		// to setText.
		if ("null".equals(name) || "".equals(name)) {
			name = "暂无数据";
		}
		if ("null".equals(grade) || "".equals(grade)) {
			grade = "暂无数据";
		}
		System.out.println("======pic_bg========" + pic_bg);
		// The load is asynchronous, and its callbacks run after getView has returned. They reach
		// the row only through the final view captured above. On failure or cancel, the photo
		// keeps whatever the layout supplies.
		mImageLoader.loadImage(pic_bg, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				System.out.println("===========onLoadingFailed=======显示本地图片=======");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				System.out.println("===========onLoadingComplete=======显示网路图片=======");
				// Once the bitmap has loaded, the same URI is passed to displayImage to put it
				// into this row's round image view.
				mImageLoader.displayImage(imageUri, baby_pic_bg);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				System.out.println("===========onLoadingCancelled=======显示本地图片=======");
			}
		});
		text_baby_name.setText(name);

		// For a Java null sex, both checks pass and "1" does not match, so the girl icon is set.
		// The values "null" or "" leave the icon unset; "1" gives the boy icon.
		if (!"null".equals(sex) && !"".equals(sex)) {
			if ("1".equals(sex)) {
				image_sex.setBackgroundResource(R.drawable.child_list_boy);
			} else {
				image_sex.setBackgroundResource(R.drawable.child_list_girl);
			}
		}

		text_baby_grade.setText("年级：" + grade);

		// isOpen is a static field read at bind time, so toggling it needs a redraw of the list to
		// show or hide the action area.
		if (ChildrenManageListActivity.isOpen) {
			layout_right.setVisibility(View.VISIBLE);
		} else {
			layout_right.setVisibility(View.GONE);
		}
		if (isChoose) {
			cb_switch_img.setBackgroundResource(R.drawable.choose_on);
		} else {
			cb_switch_img.setBackgroundResource(R.drawable.choose_off);
		}

		layout_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the final parameter captured at bind time, so the host gets the
				// index in strItems of the row that was tapped.
				intEd.setDeleteAction(position);
			}
		});
		return convertView;
	}

	public interface ITFChildList {
		public void setDeleteAction(int position);
	}

	private ITFChildList intEd;

}
