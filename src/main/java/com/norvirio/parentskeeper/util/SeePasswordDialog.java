/*
 * Reads a password typed into its own layout and reports it to the Context, which must implement
 * SeePasswordIterFace or the constructor's cast throws; only the positive button reports.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.norvirio.parentskeeper.R;

/**
 * 输入家长登录密码的框：确定时先调确定按钮的监听器，再把输入交给实现SeePasswordIterFace的Activity。
 */
public class SeePasswordDialog {

	public interface SeePasswordIterFace {
		void setSeePassAction(String mim_text);
	}

	public static class Builder extends CustomDialog.Builder {
		private SeePasswordIterFace spIF;

		public Builder(Context context) {
			super(context, R.layout.dialog_see_password_layout);
			spIF = (SeePasswordIterFace) context;
		}

		@Override
		protected void onButtonClick(View layout, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The text is not trimmed, so leading or trailing spaces stay part of what is
				// reported.
				spIF.setSeePassAction(((EditText) layout.findViewById(R.id.edt_dialog)).getText().toString());
			}
		}
	}
}
