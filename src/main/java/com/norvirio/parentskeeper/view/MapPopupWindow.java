/*
 * Bottom popup with one text field and one confirm button, for entering or editing a string. The
 * constructor casts the hosting Activity to MyDialogIterFace, so only an Activity that implements
 * it can open this window. The button passes the field's current text to dialogSureAction, and the
 * click handler does not dismiss the window. The window closes when a release lands above
 * pop_layout.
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
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norvirio.parentskeeper.R;

public class MapPopupWindow extends PopupWindow {

	private View mMenuView;
	private EditText edt_dialog;
	private Button btn_cancel;
	private MyDialogIterFace mdIF;

	/**
	 * Callback the host Activity implements to receive the entered text on confirm.
	 */
	public interface MyDialogIterFace {
		void dialogSureAction(String edtStr);
	}

	public MapPopupWindow(Activity context, String type, String edtStr) {
		super(context);
		// Throws ClassCastException during construction if the Activity does not implement
		// MyDialogIterFace.
		this.mdIF = (MyDialogIterFace) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.map_popup_dialog, null);
		edt_dialog = (EditText) mMenuView.findViewById(R.id.edt_dialog);
		// A type of "0" leaves the field as the layout defines it. Any other type, including null,
		// pre-fills the field with edtStr.
		if (!"0".equals(type)) {
			edt_dialog.setText(edtStr);
		}
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// The button label set here replaces whatever text the layout gives it.
		btn_cancel.setText("确定");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text at click time, so edits made after opening are included; an empty
				// field sends an empty string.
				String str=edt_dialog.getText().toString();
				mdIF.dialogSureAction(str);
			}
		});
		// 设置MapPopupWindow的View
		this.setContentView(mMenuView);
		// 设置MapPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置MapPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置MapPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置MapPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置MapPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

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
