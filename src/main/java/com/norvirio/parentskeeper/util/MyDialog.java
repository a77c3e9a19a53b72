/*
 * Offers one static method per app dialog; each one builds its dialog, shows it at once and wires
 * the buttons it sets to the shared DISMISS listener. The builder runs a button's listener before
 * its onButtonClick hook. So for the subclassed builders, a tap closes the dialog and then passes
 * the result to the Context. That Context must implement the matching interface, or the builder's
 * cast fails.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;

import com.norvirio.parentskeeper.R;

/**
 * 各页面用的提示框。带回调的框要求传入的Context实现对应的接口。
 */
public class MyDialog {

	/**
	 * One stateless listener serves all dialogs; it only closes the dialog it is given.
	 */
	private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/** 帮助说明，只有一个知道了按钮 */
	public static void showHelpDialog(Context context, String title, String text) {
		new CustomDialog.Builder(context, R.layout.dialog_show_help_layout).setTitle(title).setMessage(text)
				.setPositiveButton("知道了", DISMISS).create().show();
	}

	/** 开通VIP成功 */
	public static void showVIPDialog(Context context, String title, String text) {
		new CustomDialog.Builder(context, R.layout.dialog_show_vip_layout).setTitle(title).setMessage(text)
				.setPositiveButton("确定", DISMISS).create().show();
	}

	/** 选择家长身份(爸爸/妈妈)，选择交给ParentsSFDialog.GetParentValueIterFace */
	public static void showParentSFDialog(Context context, String text) {
		new ParentsSFDialog.Builder(context, text).create().show();
	}

	public static void showClassBuyDialog(Context context, String title, String text, String sure, String cancel) {
		new ShowClassBuyDialog.Builder(context).setTitle(title).setMessage(text)
				.setPositiveButton(sure, DISMISS).setNegativeButton(cancel, DISMISS).create().show();
	}

	public static void showDataPlayDialog(Context context, String title, String text, String sure, String cancel) {
		new ShowDataPlayDialog.Builder(context).setTitle(title).setMessage(text)
				.setPositiveButton(sure, DISMISS).setNegativeButton(cancel, DISMISS).create().show();
	}

	public static void showDealStateDialog(Context context, String text) {
		// Both buttons dismiss the dialog, and DealStateDialog then reports true for 我知道了 and
		// false for 取消.
		new DealStateDialog.Builder(context).setTitle("温馨提示").setMessage(text)
				.setPositiveButton("我知道了", DISMISS).setNegativeButton("取消", DISMISS).create().show();
	}

	public static void showEaraAddDialog(Context context, String title, String id, String name) {
		// No message is set, so the message view, if the layout has one, is hidden.
		new EaraAddDialog.Builder(context, id, name).setTitle(title)
				.setPositiveButton("确定", DISMISS).setNegativeButton("取消", DISMISS).create().show();
	}

	/** 课程评价：评分、内容和是否匿名由提交按钮交给ClassItemDialog.GetClassChValueIterFace */
	public static void ClassItemPLDialog(Context context, String title, int num) {
		new ClassItemDialog.Builder(context, title, num).setTitle(title)
				.setPositiveButton("取消", DISMISS).setNegativeButton("提交", DISMISS).create().show();
	}
}
