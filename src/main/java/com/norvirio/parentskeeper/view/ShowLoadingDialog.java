/*
 * Keeps at most one loading dialog in a static field. Showing a new one first dismisses the
 * previous one, and dismissDialog clears the field whether or not the dialog was still showing.
 */
package com.norvirio.parentskeeper.view;

import android.app.Dialog;
import android.content.Context;

import com.norvirio.parentskeeper.R;

/**
 * 网络请求时显示的加载框，同一时间只有一个
 */
public class ShowLoadingDialog {

	/**
	 * Static, so it keeps the dialog and its Context referenced until dismissDialog runs.
	 */
	private static Dialog mDialog;

	/**
	 * @param layout 加载框的布局
	 * @param cancelable 返回键能否关闭
	 * @param canceledOnTouchOutside 点击外部能否关闭
	 */
	public static void showRoundProcessDialog(Context mContext, int layout,
			boolean cancelable, boolean canceledOnTouchOutside) {
		dismissDialog();
		mDialog = new Dialog(mContext, R.style.Dialog);
		mDialog.setContentView(layout);
		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mDialog.show();
	}

	public static void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
