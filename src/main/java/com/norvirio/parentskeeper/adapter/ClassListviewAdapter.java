/*
 * Turns a list of RecommendData course records into rows showing the cover image, name, title,
 * subscriber count, monthly price and a subscription-status badge. The hosting Activity has to
 * implement ITFItem because the constructor casts it. Tapping a row goes back to the Activity
 * through goItemActivity. Each getView call inflates a new row and fills it from
 * strItems.get(position).
 */
package com.norvirio.parentskeeper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;

import java.util.ArrayList;

public class ClassListviewAdapter extends BaseAdapter {
	private ArrayList<RecommendData> strItems = null;
	private Activity context = null;
	private ITFItem itemListener;
	private MyBitmapLoader bitmapLoader ;
	/**
	 * Callbacks the hosting Activity supplies. Both receive the adapter's own list reference plus
	 * the row index, so the receiver can read neighbouring items.
	 */
	public interface ITFItem {
		void goItemActivity(ArrayList<RecommendData> list, int position);
		void goDingYueActivity(ArrayList<RecommendData> list, int position);
	}
	
	public ClassListviewAdapter(ArrayList<RecommendData> strItems, Activity mActivity) {
		this.strItems = strItems;
		context = mActivity;
		// The Activity is cast to ITFItem, so passing an Activity that does not implement it
		// throws ClassCastException here at construction time.
		itemListener = (ITFItem) context;
		bitmapLoader = MyBitmapLoader.create(context);
		System.out.println("======ClassListviewAdapter==this.strItems========" + this.strItems);
	}

	@Override
	public int getCount() {
		// A null list is reported as an empty list rather than failing.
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

		View view = LayoutInflater.from(context).inflate(R.layout.parents_class_item, null);
		ImageView image_rmtj = (ImageView) view.findViewById(R.id.image_rmtj);
		// The cover URL comes from getCo_cover_img_url; a bitmap built from the pc_test drawable
		// is passed as the final argument of display.
		bitmapLoader.display(image_rmtj, strItems.get(position).getCo_cover_img_url(), null,  FunctionUtil.setDrawableToBitmap(context, R.drawable.pc_test));

		TextView text_rmtj_item_title = (TextView) view.findViewById(R.id.text_rmtj_item_title);
		text_rmtj_item_title.setText(strItems.get(position).getCo_name());
		TextView text_rmtj_item_context = (TextView) view.findViewById(R.id.text_rmtj_item_context);
		text_rmtj_item_context.setText(strItems.get(position).getCo_title());
		TextView text_rmtj_item_dy = (TextView) view.findViewById(R.id.text_rmtj_item_dy);
		// The label wraps the count in fixed text meaning "N people already subscribed".
		text_rmtj_item_dy.setText("已有" + strItems.get(position).getCo_subscribe_num() + "人订阅");
		TextView btn_rmtj_item_pay = (TextView) view.findViewById(R.id.btn_rmtj_item_pay);
		// The Android price is shown with a ¥ prefix and a per-month suffix, e.g. 30 becomes
		// "¥30/月".
		btn_rmtj_item_pay.setText("¥"+strItems.get(position).getAndroid_price()+"/月");
		
		TextView btn_rmtj_item_type = (TextView) view.findViewById(R.id.btn_rmtj_item_type);
		// The type badge from the shared layout is always hidden in this list.
		btn_rmtj_item_type.setVisibility(View.GONE);
		LinearLayout ll_addHotelEvaluate = (LinearLayout) view.findViewById(R.id.ll_addHotelEvaluate);
		ll_addHotelEvaluate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// position is the final parameter captured when the row was built, so a tap
				// reports the index this row was filled from.
				itemListener.goItemActivity(strItems, position);
			}
		});

		TextView btn_rmtj_item_dy = (TextView) view.findViewById(R.id.btn_rmtj_item_dy);
		// 设置课程当前订阅状态
		// 1 已订阅  2 过期
		String isHas_css=strItems.get(position).getHas_css();
		// Status mapping: "2" gives the red "expired" badge and "1" the "subscribed" style. Any
		// other value, including null, falls through to "not subscribed". Calling equals on the
		// literal keeps a null status from throwing.
		if ("2".equals(isHas_css)) {
			btn_rmtj_item_dy.setTextColor(context.getResources().getColor(R.color.class_item_red));
			btn_rmtj_item_dy.setBackgroundResource(R.drawable.parent_class_item_red_bg);
			isHas_css="已过期";
		} else {
			if ("1".equals(isHas_css)) {
				btn_rmtj_item_dy.setTextColor(context.getResources().getColor(R.color.main_bottom_btn_text02));
				btn_rmtj_item_dy.setBackgroundResource(R.drawable.parent_class_item_btn_bg);
				isHas_css="已订阅";
			}else{
				isHas_css="未订阅";
				btn_rmtj_item_dy.setTextColor(context.getResources().getColor(R.color.class_item_yel));
				btn_rmtj_item_dy.setBackgroundResource(R.drawable.parent_class_item_btn_no_bg);
			}
		}
		// isHas_css now holds the display label, not the raw code.
		btn_rmtj_item_dy.setText(isHas_css);
		
		return view;
	}
}
