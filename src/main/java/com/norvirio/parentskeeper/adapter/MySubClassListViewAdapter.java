/*
 * Binds a list of subscribed courses to rows of R.layout.my_sub_class_item, showing each entry's
 * cover image, name, title, a recently-watched line and a status label. The Context given to the
 * constructor doubles as the click target: it is cast to ITFMySubItem, and tapping a row's
 * rl_hotelName area reports the course name and position back to it. Each call to getView inflates
 * a fresh row, so values set on one row never carry over to another.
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

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.MySubClassList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.ArrayList;

public class MySubClassListViewAdapter extends BaseAdapter {
	private ArrayList<MySubClassList> strItems = null;
	private Context context = null;
	private MyBitmapLoader bitmapLoader;
	private ITFMySubItem itemListener;

	public MySubClassListViewAdapter(ArrayList<MySubClassList> strItems,
			Context context) {
		this.strItems = strItems;
		this.context = context;
		// The Context must implement ITFMySubItem, otherwise this cast throws ClassCastException
		// while the adapter is being built.
		itemListener = (ITFMySubItem) this.context;
		bitmapLoader = MyBitmapLoader.create(this.context);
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
				R.layout.my_sub_class_item, null);
		ImageView image_rmtj = (ImageView) view.findViewById(R.id.image_rmtj);
		bitmapLoader.display(image_rmtj,
				strItems.get(position).getCo_cover_img_url(), null,FunctionUtil.setDrawableToBitmap(context, R.drawable.pc_test));
		TextView text_rmtj_item_title = (TextView) view
				.findViewById(R.id.text_rmtj_item_title);

		text_rmtj_item_title.setText(strItems.get(position).getCo_name());

		TextView text_rmtj_item_context = (TextView) view
				.findViewById(R.id.text_rmtj_item_context);

		text_rmtj_item_context.setText(strItems.get(position).getCo_title());

		TextView btn_rmtj_item_pay = (TextView) view
				.findViewById(R.id.btn_rmtj_item_pay);
		//这里加入最近观看的年级和节才行
		String chTitle = strItems.get(position).getRecent_ch_title().trim();
		String seTitle = strItems.get(position).getRecent_se_title().trim();
		// Drops any part that is the literal text "null" before joining. For example, chTitle
		// "null" and seTitle "Unit 2" give "Unit 2", which becomes "最近观看Unit 2" (recently
		// watched). If both parts are "null", the result is "" and the row shows "还未观看过" (not
		// watched yet).
		String strRead = ("null".equals(chTitle) ? "" : chTitle) + ("null".equals(seTitle) ? "" : seTitle);
		if (!"".equals(strRead) && !"null".equals(strRead)
				&& strRead != null) {
			strRead = "最近观看"+strRead;
		}else{
			strRead = "还未观看过";
		}
		btn_rmtj_item_pay.setText(strRead);
		TextView btn_rmtj_item_dy = (TextView) view
				.findViewById(R.id.btn_rmtj_item_dy);
		String isHas_css = strItems.get(position).getHas_css();
		// Only has_css "2" gets the red text and red background. Because the row is freshly
		// inflated, the other branch needs no background reset.
		if ("2".equals(isHas_css)) {
			btn_rmtj_item_dy.setTextColor(context.getResources().getColor(
					R.color.class_item_red));
			btn_rmtj_item_dy
					.setBackgroundResource(R.drawable.parent_class_item_red_bg);
		} else {
			btn_rmtj_item_dy.setTextColor(context.getResources().getColor(
					R.color.class_item_null));
		}
		LinearLayout rl_hotelName = (LinearLayout) view
				.findViewById(R.id.rl_hotelName);
		rl_hotelName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read from strItems when the click happens, so the reported name
				// matches the list as it stands at that moment.
				itemListener.goMySubItemActivity(strItems.get(position).getCo_name(), position);
			}
		});

		return view;
	}

	public interface ITFMySubItem {
		public void goMySubItemActivity(String itemName, int position);
	}

}
