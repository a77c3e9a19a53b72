/*
 * Fills a grid of course sections from a list of CourseSectionData, using a view holder so that
 * recycled cells skip the findViewById lookups. Each cell shows a cover image, the section title
 * and a watched/not-watched label. A free badge also appears, depending on the static
 * ParentsClassExperienceListActivity.isHas_css and the section's free flag. The Context is cast to
 * ITFParentClassGridviewItem, and tapping a cell hands the selected CourseSectionData and its
 * position to it.
 */
package com.norvirio.parentskeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.ParentsClassExperienceListActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.CourseSectionData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.ArrayList;

public class ParentsClassExpGridViewsAdapter extends BaseAdapter {
	private ArrayList<CourseSectionData> list_CourseSectionData = null;
	private ITFParentClassGridviewItem gridItemListener;
	private MyBitmapLoader bitmapLoader;
	Context context;

	public ParentsClassExpGridViewsAdapter(Context mContext,
			ArrayList<CourseSectionData> list_CourseSectionData) {
		context = mContext;
		gridItemListener = (ITFParentClassGridviewItem) context;
		this.list_CourseSectionData = list_CourseSectionData;
		bitmapLoader = MyBitmapLoader.create(context);
	}

	@Override
	public int getCount() {
		return list_CourseSectionData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder vh = null;
		// 装载布局文件
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.parents_class_exp_gridview_item, null);
			vh = new viewholder();

			vh.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.image_free = (ImageView) convertView
					.findViewById(R.id.image_free);
			vh.text_context = (TextView) convertView
					.findViewById(R.id.text_context);
			vh.text_title = (TextView) convertView
					.findViewById(R.id.text_title);

			convertView.setTag(vh);
		} else {
			vh = (viewholder) convertView.getTag();
		}

		// Any exception from the image request is caught and ignored, so the title, labels and
		// click binding below still run.
		try {
			bitmapLoader.display(vh.image,
					list_CourseSectionData.get(position).getSe_cover_img_url(),
					null, FunctionUtil.setDrawableToBitmap(context,
							R.drawable.pc_test));
		} catch (Exception e) {
		}
		// Every branch sets the badge visibility explicitly, because a recycled cell keeps the
		// state of its last item. isHas_css "0" or "2" together with se_free "1" shows the badge;
		// any other combination hides it.
		if ("0".equals(ParentsClassExperienceListActivity.isHas_css)
				|| "2".equals(ParentsClassExperienceListActivity.isHas_css)) {
			if ("1".equals(list_CourseSectionData.get(position).getSe_free())) {
				vh.image_free.setVisibility(View.VISIBLE);
			} else {
				vh.image_free.setVisibility(View.GONE);
			}
		} else {
			vh.image_free.setVisibility(View.GONE);
		}
		// Read "1" shows "已观看" (watched); any other value shows "未观看" (not watched). The text is
		// set in both cases so that recycled cells are overwritten.
		if ("1".equals(list_CourseSectionData.get(position).getRead())) {
			vh.text_context.setText("已观看");
		} else {
			vh.text_context.setText("未观看");
		}
		vh.text_title.setText(list_CourseSectionData.get(position)
				.getSe_title());

		// A new listener is attached on each bind, so a recycled cell reports its current position
		// rather than the one it first held.
		vh.layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				gridItemListener.goGridViewItemActivity(
						list_CourseSectionData.get(position), position);
			}
		});
		return convertView;
	}

	class viewholder {
		ImageView image, image_free;
		TextView text_title, text_context;
		LinearLayout layout_item;
	}

	public interface ITFParentClassGridviewItem {
		public void goGridViewItemActivity(CourseSectionData selectedData,
				int position);
	}
}
