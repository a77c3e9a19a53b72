/*
 * Wraps the shared dialog builder with its own layout and reports which button was pressed to the
 * Context. The Context must implement GetChangeValueIterFace, or the constructor's cast throws
 * ClassCastException. The positive button gives true and any other button gives false.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvirio.parentskeeper.R;

/**
 * 功能说明框：确定交回true，取消交回false，交给实现GetChangeValueIterFace的Activity。
 */
public class DealStateDialog {

	public interface GetChangeValueIterFace {
		void getChangeValueAction(boolean isFinsh);
	}

	public static class Builder extends CustomDialog.Builder {
		private GetChangeValueIterFace gcIF;

		public Builder(Context context) {
			super(context, R.layout.dialog_deal_state_layout);
			gcIF = (GetChangeValueIterFace) context;
		}

		@Override
		protected void onButtonClick(View layout, int which) {
			gcIF.getChangeValueAction(which == DialogInterface.BUTTON_POSITIVE);
		}
	}
}
