/*
 * Builds a name-entry dialog whose Context must implement GetEditTextValueIterFace. create
 * pre-fills the text field, a positive click passes the trimmed entry back, and the negative
 * button reports nothing.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.norvirio.parentskeeper.R;

/**
 * 给安全区域起名的框：确定时把输入交给实现GetEditTextValueIterFace的Activity。
 */
public class EaraAddDialog {

	public interface GetEditTextValueIterFace {
		void getEditTextAction(String editStr);
	}

	public static class Builder extends CustomDialog.Builder {
		private GetEditTextValueIterFace etIF;
		private String name;

		/** id为"0"是新围栏，否则是修改，输入框先填上原来的名称 */
		public Builder(Context context, String id, String name) {
			super(context, R.layout.dialog_earaadd_layout);
			etIF = (GetEditTextValueIterFace) context;
			// An id of "0" starts the field empty; any other id shows the given name, e.g. id "12"
			// with name "School" pre-fills "School".
			this.name = "0".equals(id) ? "" : name;
		}

		@Override
		public CustomDialog create() {
			CustomDialog dialog = super.create();
			((EditText) dialog.findViewById(R.id.edt_dialog)).setText(name);
			return dialog;
		}

		@Override
		protected void onButtonClick(View layout, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				etIF.getEditTextAction(((EditText) layout.findViewById(R.id.edt_dialog)).getText().toString().trim());
			}
		}
	}
}
