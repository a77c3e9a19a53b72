/*
 * Shows a bottom popup with the score, start time, and right and wrong counts of one
 * SubjectCountList entry. The constructor inflates home_dialog and fills its text views from the
 * entry at index type. It gives both buttons the caller's click listener and stores type as their
 * tag, so one listener can tell which entry was acted on. A touch released above the
 * pop_layout_study panel closes the window.
 */
package com.norvirio.parentskeeper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.SubjectCountList;

import java.util.LinkedList;

public class HomePopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_pp_cencl,text_pp_sure,text_pp_point,text_pp_data,text_pp_zdt,text_pp_zct;

	public HomePopupWindow(Activity context, View.OnClickListener itemsOnClick,int type,LinkedList<SubjectCountList> mListItemstrs) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.home_dialog, null);
		
		text_pp_cencl = (TextView) mMenuView.findViewById(R.id.text_pp_cencl);
		text_pp_sure = (TextView) mMenuView.findViewById(R.id.text_pp_sure);
		text_pp_point = (TextView) mMenuView.findViewById(R.id.text_pp_point);
		text_pp_data = (TextView) mMenuView.findViewById(R.id.text_pp_data);
		text_pp_zdt = (TextView) mMenuView.findViewById(R.id.text_pp_zdt);
		text_pp_zct = (TextView) mMenuView.findViewById(R.id.text_pp_zct);
		// type is used directly as a list index, so it must lie between 0 and the list size minus
		// one, or get throws.
		text_pp_point.setText(mListItemstrs.get(type).getSub_count_score());
		text_pp_data.setText(mListItemstrs.get(type).getSub_count_begin_time());
		// Counts get a space and a unit suffix appended, so a right count of 8 shows as "8 题".
		text_pp_zdt.setText(mListItemstrs.get(type).getSub_count_right_num()+" 题");
		text_pp_zct.setText(mListItemstrs.get(type).getSub_count_error_num()+" 题");
		text_pp_cencl.setOnClickListener(itemsOnClick);
		// The tag carries the entry index, boxed as an Integer, to the shared listener.
		text_pp_cencl.setTag(type);
		text_pp_sure.setOnClickListener(itemsOnClick);
		text_pp_sure.setTag(type);
		// 设置HomePopupWindow的View
		this.setContentView(mMenuView);
		// 设置HomePopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置HomePopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置HomePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置HomePopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置HomePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// y is relative to mMenuView, so a release above the top of pop_layout_study, in
				// the part of the layout before that panel, dismisses the window. Every touch is
				// reported as consumed.
				int height = mMenuView.findViewById(R.id.pop_layout_study).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
