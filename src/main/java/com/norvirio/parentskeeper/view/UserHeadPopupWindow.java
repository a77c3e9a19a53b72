/*
 * Bottom popup offering three choices for changing a user picture: camera, photo album and cancel.
 * The constructor labels the buttons, routes all three to the caller's click listener and tags
 * each with type, so the listener can tell the calling context apart by tag. The window closes on
 * a touch released above pop_layout; the button handlers set here do not dismiss it.
 */
package com.norvirio.parentskeeper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvirio.parentskeeper.R;

public class UserHeadPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btn_take_picture, btn_phone_picture, btn_cancel;

	public UserHeadPopupWindow(Activity context, View.OnClickListener itemsOnClick,String type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.user_picture_change_dialog, null);
		btn_take_picture = (Button) mMenuView
				.findViewById(R.id.btn_take_picture);
		btn_phone_picture = (Button) mMenuView
				.findViewById(R.id.btn_phone_picture);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// Labels set in code override whatever text the layout defines.
		btn_take_picture.setText("拍照");
		btn_phone_picture.setText("手机相册");
		btn_cancel.setText("取消");
		// 设置按钮监听
		btn_take_picture.setOnClickListener(itemsOnClick);
		// The same type string is stored on all three buttons.
		btn_take_picture.setTag(type);
		btn_phone_picture.setOnClickListener(itemsOnClick);
		btn_phone_picture.setTag(type);
		btn_cancel.setOnClickListener(itemsOnClick);
		btn_cancel.setTag(type);
		// 设置UserHeadPopupWindow的View
		this.setContentView(mMenuView);
		// 设置UserHeadPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置UserHeadPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置UserHeadPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置UserHeadPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置UserHeadPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A release with y above the top of pop_layout, measured relative to mMenuView,
				// closes the window, and every touch is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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
