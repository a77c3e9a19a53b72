/*
 * Extends the shared dialog builder with its own layout. The constructor casts the Context to
 * GetClassBuyIterFace, so building from any other Context throws. A positive click calls
 * getClassBuyAction after the button's own listener.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvirio.parentskeeper.R;

/**
 * 课程订阅提示框：确定时交给实现GetClassBuyIterFace的Activity去订阅。
 */
public class ShowClassBuyDialog {

	public interface GetClassBuyIterFace {
		void getClassBuyAction();
	}

	public static class Builder extends CustomDialog.Builder {
		private GetClassBuyIterFace gIF;

		public Builder(Context context) {
			super(context, R.layout.dialog_show_class_buy_layout);
			gIF = (GetClassBuyIterFace) context;
		}

		@Override
		protected void onButtonClick(View layout, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				gIF.getClassBuyAction();
			}
		}
	}
}
